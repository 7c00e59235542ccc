/*
 * Loads a map file chosen in the main frame's combo box into the project's map data. The file is
 * parsed into a static tile grid and a list of dynamic tiles. A map prototype is then picked by
 * name, or created from the closest-sized one, and resized to twice the cell count. Its map-index
 * entries are filled with tile ids offset by the location's start. Entry 0 of the combo refreshes
 * the list of files in the maps folder instead of loading.
 */
package packer2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import packer2.entity.IndexesPrototype;
import packer2.forms.JFrameGreate;

public final class MapManage
{
    /**
     * These are the type and param codes of the param view (Manage.getArr/setArr): O_ selects the
     * object type, I_ the field.
     */
    private byte O_LOCATION = 12;
    private byte O_MAP = 14;
    private byte O_MAP_INDEX = 15;
    private byte I_COUNT = 16;
    private byte I_CUR = 17;
    private byte I_W = 3;
    private byte I_H = 4;
    private byte I_LOCATION_ID = 5;
    private byte S_CONSTANT_NAME = 1;
    private byte I_S = 1;
    private byte I_ID = 0;
    private byte I_PASS = 3;
    
    private Manage manage;
    private JFrameGreate frameGreate;
    private String project_patch;
    /**
     * Indices from 1 name map files, because initMapList puts Refresh at combo position 0.
     */
    public int map_add_index;   //индекс в списке карт; 0 - обновление списка

    public MapManage(Manage manage)
    {
        this.manage = manage;
        this.frameGreate = manage.frameGreate;
        // Captured once here; initMapList uses this copy, while loadMapFromCombo reads
        // Upload.project_patch on each call.
        this.project_patch = Upload.project_patch;
    }
    
    /**
     * Загрузка карты в поле текущей карты.
     */
    final void loadMapFromCombo()
    {
        try
        {
            if (map_add_index == 0)
            {
                initMapList();
                return;
            }
            //Build map path.
            String map_name = frameGreate.getjComboBoxMap(map_add_index);
            String map_path = Upload.project_patch + "/maps/" + map_name;
            //Read file.
            File map = new File(map_path);
            FileInputStream is = new FileInputStream(map);
            DataInputStream dis = new DataInputStream(is);
            byte map_w, map_h, map_location_id;
            short map_static[];
            short map_dynamic[][];
            // File layout: one byte each for width, height and location id, then width*height
            // unsigned tile bytes. A short count of dynamic tiles follows, and for each one an
            // unsigned short tile less 128, then unsigned x and y bytes.
            map_w = dis.readByte();
            map_h = dis.readByte();
            map_location_id = dis.readByte();
            //Read map trasformation.
            String tr_out = "Load " + map_path + "; " + map_w + "x" + map_h + " location:" + map_location_id + " static: ";
            map_static = new short[map_w * map_h];
            try
            {
                for (int i = 0; i < map_w * map_h; i++)
                {
                    // Example: a 3x2 map carries 6 tile bytes, read row by row into map_static.
                    map_static[i] = (short) (dis.readByte() & 0xff);
                    tr_out += map_static[i] + ", ";
                }
                manage.log(tr_out);
                short dynamic_c = dis.readShort();
                map_dynamic = new short[dynamic_c][3];
                tr_out = " dynamic: " + dynamic_c + " ";
                for (int i = 0; i < dynamic_c; i++)
                {
                    // A stored value of 130 becomes tile 2.
                    short int_temp = (short) ((dis.readShort() & 0xffff) - 128);
                    short int_temp_x = (short) (dis.readByte() & 0xff);
                    short int_temp_y = (short) (dis.readByte() & 0xff);
                    map_dynamic[i][0] = int_temp;
                    map_dynamic[i][1] = int_temp_x;
                    map_dynamic[i][2] = int_temp_y;
                    tr_out += int_temp + "(" + int_temp_x + "," + int_temp_y + ") ";
                }
                manage.log(tr_out);
            }
            catch (Exception ex)
            {
                // A truncated or malformed body stops the load before the model is touched.
                manage.showMessage("Ошибка формата карты! " + ex, false);
                is.close();
                return;
            }
            is.close();
            dis.close();

            // Scans the maps. The first one with the smallest |width difference|+|height
            // difference| becomes the template. A map whose constant name equals the file name is
            // chosen outright, made current, and ends the scan.
            int map_find_index = 0,
                map_find_dif = 1000;
            manage.listingReload(O_MAP);
            boolean find_name = false;
            for (int i = 0, cnt = manage.director.getCount(O_MAP); i < cnt; i++)
            {
                int dif = Math.abs(manage.getArr(O_MAP, I_W, i) - map_w) + Math.abs(manage.getArr(O_MAP, I_H, i) - map_h);
                if (dif < map_find_dif)
                {
                    map_find_dif = dif;
                    map_find_index = i;
                }
                if (map_name.equals(manage.director.getConstant(O_MAP, i)))
                {
                    find_name = true;
                    map_find_index = i;
                    manage.director.setPrototypeСur(O_MAP, i);
                    break;
                }
            }
            int map_index = map_find_index;
            int map_count = manage.director.getCount(O_MAP);
            // If no map has that name, o_add is asked to create one from the closest-sized map,
            // and the new current prototype becomes the target. A failed add is reported and the
            // load stops.
            if (!find_name)
            {
                manage.msgWait(true);
                if (!manage.o_add(O_MAP, map_index, map_count, false))
                {
                    manage.msgWait(false);
                    manage.showMessage(" Карта " + map_name + " не загружена!", false);
                    return;
                }
                map_index = manage.director.getPrototypeCur(O_MAP);
                manage.msgWait(false);
            }
            manage.setArr(O_MAP, I_LOCATION_ID, map_index, map_location_id);
            manage.director.getPrototype(O_MAP, map_index).setConstant(map_name);
            // The map takes the loaded size: a static and a dynamic row of map_w cells per map row.
            IndexesPrototype map_cells = manage.director.getPrototype(O_MAP, map_index);
            while (map_cells.getIndexesCount() < (map_w * map_h) << 1) map_cells.copy(0);
            while (map_cells.getIndexesCount() > (map_w * map_h) << 1) map_cells.remove(0);
            manage.setArr(O_MAP, I_W, map_index, map_w);
            manage.setArr(O_MAP, I_H, map_index, map_h);
            manage.mapChangeWH();
            manage.mapChangeWH();
            //ТРАНСФОРМАЦИЯ В MAP_INDEX
            int location_pos_start = manage.getArr(O_LOCATION, I_S, map_location_id);
            int map_start = manage.getArr(O_MAP, I_S, map_index);

            // Cells are stored as pairs of rows. For cell j at column j%w and row j/w, the static
            // slot is map_start+col+2*row*w, and its dynamic slot sits w further on. Example with
            // w=4, j=5: column 1, row 1, static slot map_start+9, dynamic slot map_start+13. The
            // static slot gets pass 0, and the dynamic slot is set to -1.
            for (int j = 0; j < map_static.length; j++)
            {
                manage.setArr(O_MAP_INDEX, I_ID, map_start + (j % map_w) + ((j / map_w) << 1) * map_w, location_pos_start + map_static[j]);
                manage.setArr(O_MAP_INDEX, I_PASS, map_start + (j % map_w) + ((j / map_w) << 1) * map_w, 0);
                manage.setArr(O_MAP_INDEX, I_ID, map_start + (j % map_w) + ((j / map_w) << 1) * map_w + map_w, -1);
            }
            try
            {
                // Dynamic tiles overwrite dynamic slots at map_start+w+x+2*y*w. Any exception ends
                // this loop with a message, while the static layout already written is kept.
                for (int j = 0; j < map_dynamic.length; j++)
                {
                    manage.setArr(O_MAP_INDEX, I_ID, map_start + map_w + map_dynamic[j][1] + ((map_dynamic[j][2] * map_w) << 1), location_pos_start + map_dynamic[j][0]);
                }
            }
            catch (Exception e)
            {
                manage.showMessage("Карта содержит ошибки!", false);
            }
            manage.listingReload(-1);
            manage.listingRechangePos(-1);
            manage.log(" Карта установлена!");
        }
        catch (Exception e)
        {
            manage.logException(e);
        }
    }
    
    final void initMapList()
    {
        try
        {
            // A missing maps folder makes File.list return null, and the resulting exception is
            // only logged.
            File f = new File(project_patch + "/maps");
            String[] strings_temp = f.list();
            String[] strings = new String[strings_temp.length + 1];
            // File names fill combo positions from 1, matching how map_add_index is read.
            strings[0] = "Refresh";
            for (int i = 0; i < strings_temp.length; i++)
            {
                strings[i + 1] = strings_temp[i];
            }

            frameGreate.setjComboBoxMap(strings);
        }
        catch (Exception e)
        {
            manage.logException(e);
        }
    }
}
