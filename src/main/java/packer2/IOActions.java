/*
 * Loads a saved project file as a GZIP-compressed stream. The stream's first int is a version
 * number, which is stored on the Manage singleton. The rest of the stream is handed, with that
 * version, to the Director singleton to load. Returns true on success. It returns false for a
 * missing file, for version 104, for a GZIP stream that cannot be opened, or when loading fails.
 */
package packer2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import packer2.entity.Director;

public final class IOActions
{
    public static boolean loadData(String fileName)
    {
        try
        {
            // Считываем данные
            File file = new File(fileName);

            // Opening this plain stream first makes a missing file throw FileNotFoundException,
            // which the outer catch logs before returning false.
            FileInputStream is = new FileInputStream(file);
            DataInputStream dis = null;

            int version = 0;

            try
            {
                dis = new DataInputStream(new GZIPInputStream(new FileInputStream(fileName)));
                version = dis.readInt();
                Manage.getInstace().version = version;
            }
            catch (IOException e)
            {
            }
            // dis stays null only when the GZIP stream could not be built; version 104 is turned
            // away in the same way.
            if (version == 104 || dis == null)
            {
                is.close();
                return false;
            }
            Manage.getInstace().log("Загрузка данных проекта. v" + version);
            
            Director.getInstance().load(dis,version);
            
            dis.close();
            is.close();
            Manage.getInstace().log("Проект загружен.");
            return true;
        }
        catch (Exception e)
        {
            Manage.getInstace().logException(e);
        }
        return false;
    }
    
}
