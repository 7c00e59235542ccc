/*
 * Packs project images into binary files. Each image becomes a record: a three-byte big-endian
 * length followed by the file's bytes. The record is empty when the image is excluded for the
 * chosen language, and each file ends with a 0xff byte. Images come from the Director's list 0,
 * optionally split into ranges or into packets by each image's I_PACKET value. The packeted
 * constructor writes twenty packet files and appends Java source text describing them to
 * Upload.graph_arr_const. The other constructor only prepares a packer for the public upload
 * methods.
 */
package packer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import packer2.entity.Director;
import packer2.entity.PImage;

/**
 * Упаковка изображений
 */
public final class UploadImg
{
    /**
     * It is 1 only when built by the packeted constructor, which turns on packet filtering and the
     * recording of IMG_INDEX and IMG_LEN.
     */
    private byte packets_type = 0;
            //0-no packets;
            //1-packets
    private byte PACKETS_MAX = 20;
    private Manage manage;
    private byte project_cur;
    /**
     * Packet id of each image, filled while packet 0 is written.
     */
    private int[] IMG_INDEX;
    /**
     * Largest record length of each packet, indexed by packet id.
     */
    private int[] IMG_LEN;
    /**
     * The packet being written. It is a field because uploadImages reads it, and it stays 0 for
     * packers made by the other constructor.
     */
    private byte packet_id;
    
    /**
     * Создание упаковщика разделенных изображений.
     */
    public UploadImg(Manage manage, byte project_cur)
    {
        this(manage);
        packets_type = 1;
        this.project_cur = project_cur;
        // Left null here; writing packet 0 allocates it with one slot per image.
        IMG_INDEX = null;
        IMG_LEN = new int[PACKETS_MAX];
        // Writes port_patch/i0 through i19, each over the whole image list with the ru port bits.
        // images_dir_list[2] is the source when port_img_mult is x2, otherwise images_dir_list[0].
        for (packet_id = 0; packet_id < PACKETS_MAX; packet_id++)
        {
            if (Upload.getInstance().port_img_mult.equals("x2"))
            {
                uploadImages(Upload.project_patch + "/" + Manage.images_dir_list[2] + "/", Upload.port_patch + "/i" + packet_id, 1, 0, "ru");
            }
            else
            {
                uploadImages(Upload.project_patch + "/" + Manage.images_dir_list[0] + "/", Upload.port_patch + "/i" + packet_id, 1, 0, "ru");
            }
        }

        //Конструктор для инфы о IMG_INDEX
        String arr_str = "\n//structure of packeting images\n     final static byte[] IMG_INDEX = {";
        // For IMG_INDEX {0,2,1} this emits "final static byte[] IMG_INDEX = {0,2,1};", then a
        // getter, then IMG_LEN listed the same way.
        for (int i = 0; i < IMG_INDEX.length; i++)
        {
            arr_str += IMG_INDEX[i];
            if (i < IMG_INDEX.length - 1)
            {
                arr_str += ",";
            }
        }
        arr_str += "};\n";

        arr_str += "    static public int getIMG_INDEX(int i) {\n        return IMG_INDEX[i];\n    };\n";

        arr_str += "     final static int[] IMG_LEN = {";
        for (int i = 0; i < PACKETS_MAX; i++)
        {
            arr_str += IMG_LEN[i];
            if (i < PACKETS_MAX - 1)
            {
                arr_str += ",";
            }
        }
        arr_str += "};\n";
        // The generated source is appended to the shared Upload.graph_arr_const string rather than
        // written to a file here.
        Upload.graph_arr_const += arr_str;
    }
     
    /**
     * Создание упаковщика изображений без разделения.
     */
    public UploadImg(Manage manage)
    {
        this.manage = manage;
        this.project_cur = manage.project_cur;
    }

    /**
     * Создание общей упаковки тремя чанками.
     */
    public final void uploadImages(String img_patch, String out_patch, int items)
    {
        // Writes out_patch0, out_patch1 and out_patch2, one for each part of the fixed three-way
        // split.
        for (int i = 0; i < 3; i++)
        {
            uploadImages(img_patch, out_patch + i, 3, i, "ru");
        }
    }

    /**
     * Упаковка изображений по выборке.
     * Заполняет IMG_LEN[packet_id] максимальной длиной, если packets_type = 1.
     * @param img_path
     * @param out_path
     * @param items
     * @param item_cur
     * @param lang
     */
    public final void uploadImages(String img_path, String out_path, int items, int item_cur, String lang)
    {
        try
        {
            String message = "Упаковка картинок из " + img_path + " в " + out_path;

            // Images are the prototypes of Director list 0, addressed by position.
            int images_count = Director.getInstance().getPrototypeDirector(0).getCount();
            int maxLen = 0;
            int total_len = 0;
            // Packet 0, and every call from the unpacketed uploader where packet_id stays 0,
            // reallocates IMG_INDEX for all images, before the file is opened.
            if (packet_id == 0)
            {
                IMG_INDEX = new int[images_count];
            }

            // An existing output file is truncated and rewritten.
            File img = new File(out_path);
            img.createNewFile();
            FileOutputStream os = new FileOutputStream(img);
            int area = 0;
            int i_start, i_end;
            // With items 2 the ranges are [0,20) and [20,count). With items 3 they are [0,17),
            // [17,32) and [32,count). These fixed bounds need at least 20 or 32 images.
            if (items == 2)
            {
                if (item_cur == 0)
                {
                    i_start = 0;
                    i_end = 20;
                }
                else
                {
                    i_start = 20;
                    i_end = images_count;
                }
            }
            else if (items == 3)
            {
                if (item_cur == 0)
                {
                    i_start = 0;
                    i_end = 17;
                }
                else if (item_cur == 1)
                {
                    i_start = 17;
                    i_end = 32;
                }
                else
                {
                    i_start = 32;
                    i_end = images_count;
                }
            }
            else
            {
                // Example: 10 images in 4 parts gives a chunk of 2 and the ranges [0,2), [2,4),
                // [4,6) and [6,10).
                if (items > 1)
                {
                    // Each part is one chunk long, and the last one also takes the remainder.
                    i_start = (images_count / items) * item_cur;
                    i_end = item_cur == items - 1 ? images_count : (images_count / items) * (item_cur + 1);
                }
                else
                {
                    i_start = 0;
                    i_end = images_count;
                }
            }
            for (int i = i_start; i < i_end; i++)
            {
                PImage prototype = (PImage) Director.getInstance().getPrototype(0, i);
                // isPort marks an image whose record is written empty. For ru that is when bit 9
                // of its port value is clear, and for en when bit 10 is clear. Other languages
                // exclude nothing.
                boolean isPort = false;
                if (lang.equals("ru"))
                {
                    if (((prototype.getPort() >> 9) & 0x1) != 1)
                    {
                        isPort = true;
                    }
                }
                if (lang.equals("en"))
                {
                    if (((prototype.getPort() >> 10) & 0x1) != 1)
                    {
                        isPort = true;
                    }
                }

                // In packet mode, packet 0 keeps a record for every image in range but empties
                // those belonging to another packet, so record positions match image indices.
                // Other packets skip foreign images entirely and write records only for their own.
                if (packets_type == 1)
                {
                    if (packet_id == 0)
                    {
                        if (prototype.I_PACKET != 0)
                        {
                            isPort = true;
                        }
                    }
                    else if (packet_id > 0)
                    {
                        if (prototype.I_PACKET != packet_id)
                        {
                            continue;
                        }
                    }
                    if (packet_id == 0)
                    {
                        // IMG_INDEX is filled only on the packet 0 pass, which visits every image.
                        IMG_INDEX[i] = prototype.I_PACKET;
                    }
                }
                int temp_len = 0;
                int temp_len_aws = 0;
                String name = prototype.getName();
                
                // Example: 23456.png becomes 23000.png. 12345.png, names of other lengths and
                // non-numeric names are left as they are.
                if (project_cur == 1)
                {
                    // Имена вида NNNNN.png от 20000 сводятся к кратным 1000
                    try {
                        int temp_i;
                        if (name.length() == 9
                              && (temp_i = Integer.valueOf(name.replace(".png", ""))) >= 20000)
                        {
                            name = String.valueOf((temp_i / 1000) * 1000) + ".png";
                        }
                    } catch (Exception e) { }
                }
                
                // maxLen and total_len count only data bytes; an excluded image adds 0.
                temp_len = writeImage(img_path + name, os, isPort);
                if (temp_len > maxLen)
                {
                    maxLen = temp_len;
                }
                total_len += temp_len;
                // With PROJ_SET_AOWS, each image gets a second record read from its name with XXXX
                // appended.
                if (Manage.PROJ_SET_AOWS)
                {
                    temp_len_aws = writeImage(img_path + name + "XXXX", os, isPort);
                }
                if (!isPort)
                {
                    message += "\n" + i + "\t " + name + "\t len:" + temp_len + "+" + temp_len_aws + " [" + prototype.getW() + "," + prototype.getH() + "]";
                }
                if (!isPort)
                {
                    if (temp_len == 0)
                    {
                        // A missing image is reported only when it is not excluded and its
                        // prototype position is below PImage.ELEMENT_LINE.
                        if (prototype.getPrototypePos() < PImage.ELEMENT_LINE)
                        {
                            msgError("Отсутствует Image " + name, false);
                        }
                    }
                }
                // Area counts every image that was not skipped, excluded ones included.
                area += (prototype.getW() * prototype.getH());
            }
            if (area > 0)
            {
                message += "\n" + "Общая площадь: " + area;
                log(message);
            }
            os.write(0xff);
            os.close();
            // A file holding only empty records is deleted after it has been fully written.
            if (total_len == 0)
            {
                img.delete();
            }
            if (packets_type == 1)
            {
                // Stored after the file is closed, under the packet currently being written.
                this.IMG_LEN[packet_id] = maxLen;
            }
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * Упаковка png + alfa.
     * @param img_path
     * @param alpha_path
     * @param out_path
     * @param portLang 
     */
    public final void uploadAlfaImages(String img_path, String alpha_path, String out_path, String portLang)
    {
        try
        {
            log("Упаковка картинок из " + img_path + " и " + alpha_path + " в " + out_path);
            File img = new File(out_path);
            img.createNewFile();
            FileOutputStream os = new FileOutputStream(img);

            // The last five images (the drawn primitives) are not packed, and a null name stops the
            // loop.
            int images_count = Director.getInstance().getCount(0) - 5;  //убрать хвост
            int area = 0;

            // Each image writes two records in a row: the colour file from img_path, then the
            // alpha file of the same name from alpha_path.
            for (int i = 0; i < images_count; i++)
            {
                String name = Director.getInstance().getImage(i).getName();
                if (name == null)
                {
                    log("Error PNG! img:" + i);
                    break;
                }

                boolean isPort = false;
                if (portLang.equals("ru"))
                {
                    // Here the port bits come from parameter 11 of type 0, under the same bit 9
                    // (ru) and bit 10 (en) rule. Width and height come from parameters 3 and 4.
                    if (((manage.getArr(0, 11, i) >> 9) & 0x1) != 1)
                    {
                        isPort = true;
                    }
                }
                if (portLang.equals("en"))
                {
                    if (((manage.getArr(0, 11, i) >> 10) & 0x1) != 1)
                    {
                        isPort = true;
                    }
                }
                int temp_len = writeImage(img_path + name, os, isPort);
                int temp_len_alpha = writeImage(alpha_path + name, os, isPort);

                log(i + "\t" + name + "\t" + "len:" + temp_len + "+" + temp_len_alpha + "(alfa)" + " [" + manage.getArr(0, 3, i) + "," + manage.getArr(0, 4, i) + "]");
                if (!isPort)
                {
                    // Only a missing colour file is reported; an empty alpha record is not.
                    if (temp_len == 0)
                    {
                        msgError("Отсутствует Image " + name, false);
                    }
                }
                area += (manage.getArr(0, 3, i) * manage.getArr(0, 4, i));
            }
            log("Общая площадь: " + area);
            os.write(0xff);
            os.close();
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * Запись длины (3 байта) и содержимого файла; при isPort пишется пустая запись.
     * @return записанная длина
     */
    private int writeImage(String _img_path, FileOutputStream _os, boolean isPort)
    {
        int temp_len = 0;
        try
        {
            File img_temp = new File(_img_path);
            // File.length is 0 for a missing file, so that case writes an empty record with no
            // exception or message.
            temp_len = (int) img_temp.length();
            if (isPort)
            {
                temp_len = 0;
            }
            byte[] temp = new byte[temp_len];
            if (temp_len > 0)
            {
                FileInputStream is = new FileInputStream(img_temp);
                is.read(temp, 0, temp_len);
                is.close();
            }
            // Length in three big-endian bytes: 70000 (0x011170) is written as 0x01, 0x11, 0x70.
            _os.write((temp_len >> 16) & 0xff);
            _os.write((temp_len >> 8) & 0xff);
            _os.write(temp_len & 0xff);
            _os.write(temp);
        }
        catch (Exception e)
        {
            // A file that cannot be read gets an empty record, so the records stay in step.
            msgError("Файл не найден - " + _img_path, false);
            temp_len = 0;
            try
            {
                _os.write(new byte[3]);
            }
            catch (Exception ex)
            {
                logException(ex);
            }
        }
        return temp_len;
    }
    
    /**
     * Вывод лога.
     */
    private void log(String str)
    {
        manage.log(str);
    }
    
    /**
     * Вывод exception.
     */
    private void logException(Exception e)
    {
        manage.logException(e);
    }
    
    /**
     * Вывод сообщения об ошибке.
     */
    private void msgError(String string, boolean b)
    {
        manage.showMessage(string, false);
    }
}
