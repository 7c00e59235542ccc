/*
 * Exports the project held by the shared Manage and Director objects into one output folder per
 * port. Each folder gets a binary data file d0, image sets and a generated Graph.java. Projects
 * with PROJ_SET_AOWS also get one binary file per server mission. uploadPortList drives the run:
 * for each port it fills d0 through three uploadData passes, one per value width, and those passes
 * collect constant declarations in graph_arr_const for uploadGraph to print. getInstance must run
 * before any upload, because it sets the static manage and director that every method relies on,
 * including the static write helpers.
 */
package packer2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import packer2.entity.Director;
import packer2.entity.GaiDirector;
import packer2.entity.Index;
import packer2.entity.IndexesPrototype;
import packer2.entity.PColor;
import packer2.entity.PImage;
import packer2.forms.JFrameGreate;

public final class Upload
{
 /**
  * When true, uploadData logs each list's name and length, together with the values that write
  * appended to write_log.
  */
 private boolean DEBUG = true;
 /**
  * Root folder; each port gets its own packer_<port name> folder below it.
  */
 public static String project_patch;
 /**
  * Folder of the port being written; uploadPortList resets it for each port and uploadMissionsAOW2
  * extends it with /res_server_maps, after which it no longer points at the port root.
  */
 public static String port_patch;
 /**
  * Largest list length written to the current port's d0, emitted as PARAM_MAX_SIZE.
  */
 private int arr_max_len;
 /**
  * Running id given to each list written to d0; it carries on across the byte, short and int
  * passes, so the ids of one width form a contiguous block.
  */
 private byte const_id;
 private String write_log;
 /**
  * Number of values passed through write since the current list started; uploadData resets it for
  * each list.
  */
 private int write_counter;
 private static Upload upload;
 private static Manage manage;
 private static Director director;

 /**
  * Writes every type and parameter whose entry in Manage.upload_arr_limits equals type_load: for
  * each, a short holding the list length, then the list's values, plus one constant line appended
  * to graph_arr_const. Types without a prototype director are index lists: their length comes from
  * getPrototypeIndexDirector and their data from the prototype director one type lower. An
  * exception is logged and ends the pass, leaving d0 partly written.
  */
 private void uploadData(DataOutputStream dos, byte type_load)//запись основных данных объектов
 {

  try
  {
   write_log = "";
   int type_length;
   for(int type = 0; type < Manage.upload_arr_list.length; type++)//цикл типов объектов
   {
    int director_type = type;
    if (director.getPrototypeDirector(type) == null)//если периодически создаваемые списки
    {
     director_type--;
     type_length = director.getPrototypeIndexDirector(type).getIndexesCountAll();
    }
    else//если глобальный список
    {
     type_length = director.getCount(type);
    }

    //выгружаем все данные для типа
    for(int ii = 0; ii < Manage.upload_arr_list[type].length; ii++)
    {
     if (Manage.upload_arr_limits[type][ii] == type_load)//если тип данных совпадает с выгружаемым
     {
      // The length goes out before the values so a reader knows how many entries follow; as a
      // short, lengths above 0xffff draw a warning from writeShort.
      writeShort(dos, type_length);
      if(type_length > arr_max_len)
      {
       arr_max_len = type_length;
      }

      // Spaces in the type name become underscores: a type "Big Map" with param name "W", const_id
      // 3 and length 20 gives "final static public byte Big_Map_W = 3;//20".
      graph_arr_const += "    final static public byte " + Manage.O_NAME_LIST[type].replaceAll(" ", "_") + "_" + Manage.PARAM_NAME[Manage.upload_arr_list[type][ii]] + " = " + const_id + ";" + "//" + type_length + "\n";

      write_log = Manage.O_NAME_LIST[type] + " " + Manage.PARAM_NAME[Manage.upload_arr_list[type][ii]] + "(" + type_length + ")";

      write_counter = 0;

      int param = Manage.upload_arr_list[type][ii];
      // Older tables name an element's first and last index by its params 1 and 2, which the
      // directors write under 15 and 16, and its other values by the param view. Frames write
      // their own.
      if (director_type == type && type != 1 && param < 15)
      {
       if (param == 1 || param == 2)
       {
        director.getPrototypeDirector(director_type).portUpload(dos, 0, param + 14, type_load);
       }
       else
       {
        // Values are read one position at a time through manage.getArr and written with the width
        // of the current pass.
        for(int pos = 0; pos < type_length; pos++)
        {
         write(dos, manage.getArr(type, param, pos), type_load);
        }
       }
      }
      else
      {
       // Index lists, type 1 and params 15 and up are written by the prototype director itself,
       // with the param number unchanged.
       director.getPrototypeDirector(director_type).portUpload(dos, 0, param, type_load);
      }

      // Incremented once per written list, whichever path wrote it, so the ids follow the order of
      // the lists in d0.
      const_id++;

      if(DEBUG)
      {
       Main.log(write_log);
      }
     }

    }
   }
  }
  catch (Exception e)
  {
   // The failure is only logged; the remaining types of this pass are skipped, but uploadPortList
   // still runs the next pass.
   manage.logException(e);
  }

 }

 /**
  * Picks the width from type_write: 0 writes one byte, 2 a short, 3 an int. Any other code writes
  * nothing, yet the value is still logged and counted. Narrow widths keep only the low bits, so
  * 300 as a byte writes 44 and raises a warning; negative values are written without a warning.
  */
 public final void write(DataOutputStream dos, int value, byte type_write)
 {
  try
  {
   switch(type_write)
   {
    case 0:
     dos.writeByte((byte) value);
     if(value > 0xff)
     {
      manage.showMessage("Записываемое значение превышает Byte : " + value,false);
     }
     break;
    case 2:
     dos.writeShort((short) value);
     if(value > 0xffff)
     {
      manage.showMessage("Записываемое значение превышает Short : " + value,false);
     }
     break;
    case 3:
     dos.writeInt(value);
     break;
   }
   if(DEBUG)
   {
    write_log += "," + value;
   }
   // An exception skips this, so only writes that did not throw are counted.
   write_counter++;
  }
  catch (Exception e)
  {
   // Logged, not rethrown, so the caller goes on with its following values.
   manage.logException(e);
  }
 }

 /**
  * Writes Graph.java into the current port folder: a header with path, time and manage.version,
  * then the collected error text, the counts, the prototype constants, the COLOR table and the d0
  * constants from graph_arr_const. It must follow the d0 passes of the same port, since
  * graph_arr_const is reset at the start of each port.
  */
 private void uploadGraph()//запись файла Graph.java
 {
  try
  {
   PrintWriter pw = new PrintWriter(new File(port_patch + "/Graph.java"));
   pw.println("//" + port_patch);
   // %tc prints the full date and time; Locale.ENGLISH keeps the month and day names in English
   // whatever the system locale is.
   pw.println("//" + String.format(Locale.ENGLISH, "%tc ", Calendar.getInstance()) + ", version: " + manage.version);
   pw.println(graph_error_text);
   // Cleared once printed, so each collected error appears in one generated file only; errors
   // found later by the mission upload go into the next Graph.java written.
   graph_error_text = "";
   pw.println("package app;");

   pw.println("\npublic class Graph {\n");

   pw.println();
   pw.println("    final static public byte IMG_COUNT = " + (director.getCount(0) - 5) + ";");
   
   //Отрисовка
   pw.println("    final static public byte ELEMENT_LINE = " + PImage.ELEMENT_LINE + ";");
   pw.println("    final static public byte ELEMENT_RECT = " + PImage.ELEMENT_RECT + ";");
   pw.println("    final static public byte ELEMENT_FILLRECT = " + PImage.ELEMENT_FILLRECT + ";");
   pw.println("    final static public byte ELEMENT_FILLRECT_x4 = " + PImage.ELEMENT_FILLRECT_x4 + ";");
   pw.println("    final static public byte ELEMENT_ARC = " + PImage.ELEMENT_ARC + ";");


   pw.println("    final static public int FRAMES_COUNT = " + manage.frameDirector.getCount() + ";");
   pw.println("    final static public int SPR_COUNT = " + manage.spriteDirector.getCount() + ";");
   pw.println("    final static public int ANIM_COUNT = " + manage.animationDirector.getCount() + ";");
   pw.println("    final static public int UNIT_COUNT = " + manage.unitDirector.getCount() + ";");
   pw.println("    final static public int UNITS_COUNT = " + manage.unitScriptDirector.getCount() + ";");
   pw.println("    final static public int AFFINES_COUNT = " + manage.affineDirector.getCount() + ";");

   // Holds every constant emitted so far across all types, so a name reused in another type is
   // caught too.
   HashSet<String> list = new HashSet<String>();

   for(int i = 0; i < Manage.O_NAME_LIST.length; i++)
   {
    if (director.getPrototypeDirector(i) != null)
    {
     pw.println("//" + Manage.O_NAME_LIST[i]);

     for(IndexesPrototype v : director.getPrototypeDirector(i).getList())
     {
      String cnst = v.getConstant();
      // The test needs more than two characters, so one- and two-character constants are skipped
      // along with empty ones.
      if(cnst.length() > 2)//если константа не пустая
      {

        // Types 14, 11, 3, 15, 13 and 7 are never exported here, and constants starting with "//"
        // are skipped.
        if(i != 14 && i != 11 && i != 3 && i != 15 && i != 13 && i != 7 &&
        !cnst.substring(0,2).equals("//"))
        {
         // HashSet.add returns false for a name already present; that later entry is reported and
         // left out, while the first one stays.
         if(!list.add(cnst))
         {
          manage.showMessage("Константа " + cnst + " не уникальна.\n(" + v.toString() + ", не выгружена)", false);
         }
         else
         {
          String line;
          // The value is the prototype's position; up to 127 it fits a Java byte, so 127 is
          // emitted as byte and 128 as short.
          int int_v = v.getPrototypePos();
          if(int_v <= 127)
          {
           line = "    final static public byte " + cnst + " = " + int_v + ";";
          }
          else
          {
           line = "    final static public short " + cnst + " = " + int_v + ";";
          }
          pw.println(line);
         }
      }
     }
    }
   }
   }

   pw.print("     final static int[] COLOR = {");
   for (IndexesPrototype colorPrototype : director.getPrototypes(16))
   {
	   // Every type-16 prototype must be a PColor with an entry. Any other kind throws and ends the
	   // file through the catch below.
	   pw.print(((PColor) colorPrototype).getColor()+"");
	   pw.print(", ");
   }
   // The loop leaves a comma before the closing brace, which Java array initializers accept.
   pw.println("};");
   pw.println("    static public int getCOLOR(int i){return COLOR[i];};\n");

   if (graph_arr_const != null)
   {
    pw.println(graph_arr_const);
   }


   pw.println("\n    public Graph() {\n/*ObjC uncomment*///return self;\n    }\n\n}");


   // Closing flushes the remaining buffered text to the file.
   pw.close();
  }
  catch (Exception e)
  {
   manage.logException(e);
  }
 }

 /**
  * Creates the single instance on first use, but reloads manage and director on every call, so the
  * static fields hold what Manage.getInstace returns at the time of the call.
  */
 public static synchronized Upload getInstance()
 {
  if (upload == null)
  {
   upload = new Upload();
  }
  manage = Manage.getInstace();
  director = manage.director;
  return upload;
 }

 /**
  * Multiplier part of the current port name ("x2" or empty), read from the fourth
  * underscore-separated part inside the port loop.
  */
 String port_img_mult = "";
 /**
  * Index of the port's size in JFrameGreate.PORT_SIZE, or -1 while unresolved; before the loop it
  * briefly holds the size combo's selected index.
  */
 private int port_size;
 /**
  * Index of the port's cast in JFrameGreate.PORT_CAST, or -1 while unresolved.
  */
 private int port_cast;
 private String port_cast_name;

 /**
  * Uploads either every port from manage.loadPortList, when the size combo is on its first entry,
  * or the single port built from the form's size, cast and multiplier. The autosave and change
  * flags are saved first and restored at the end, so any change to them during the upload is
  * undone.
  */
 final void uploadPortList()//запуск цикла выгрузки портов
 {
  // Refuses to start while a save is still running.
  if (manage.save_activated)
  {
   manage.showMessage("Подождите завершения сохранения данных.",false);
   return;
  }

  boolean last_set_change_autosave = manage.set_change_autosave, last_set_change = manage.set_change;

  Vector port_list = new Vector();//список портов для выгрузки
  port_size = manage.frameGreate.jComboBoxPortSize.getSelectedIndex();
  if(port_size == 0)
  {
   port_list = manage.loadPortList();
  }
  else
  {
   port_cast_name = manage.frameGreate.portGetUploadCast();
   port_img_mult = manage.frameGreate.portGetUploadMult();

   // The single port name is size, "_", cast, and then "_x2" only when the multiplier is x2.
   port_list.addElement(manage.frameGreate.portGetUploadSize() + "_" + port_cast_name + (port_img_mult.equals("x2") ? "_x2" : ""));
  }

  // The wait indicator stays on until all ports and missions are written.
  manage.msgWait(true);

  for(int port_i = 0; port_i < port_list.size(); port_i++)//цикл выгрузки портов
  {
   // Reset to -1 so a name whose parts match no table entry is caught below.
   port_cast = port_size = -1;
   if(port_list.elementAt(port_i) == null)
   {
    continue;
   }
   String port_n = port_list.elementAt(port_i).toString();

   // The cast is split part 2 and the optional multiplier part 3.
   port_cast_name = port_n.split("_")[2];
   if (port_n.split("_").length > 3)
   {
    port_img_mult = port_n.split("_")[3];
   }
   else
   {
    port_img_mult = "";
   }
   //Определяем размер и тип выводимых данных
   int ds = port_n.indexOf("_", 6);
   for(int i = 0; i < JFrameGreate.PORT_SIZE.length; i++)
   {
    if(JFrameGreate.PORT_SIZE[i].equals(port_n.substring(0, ds)))
    {
     port_size = i;
     break;
    }
   }
   for(int i = 0; i < JFrameGreate.PORT_CAST.length; i++)
   {
    if(JFrameGreate.PORT_CAST[i].equals(port_n.split("_")[2]))
    {
     port_cast = i;
     break;
    }
   }

   // A port with an unknown size or cast is skipped and no folder is made for it.
   if(port_size == -1 || port_cast == -1)
   {
    continue;
   }

   //Запись данных порта
   port_patch = project_patch + "/packer_" + port_n;
   manage.log("Выгрузка порта " + port_patch);

   File f = new File(port_patch);
   // mkdir creates only the last folder level, so project_patch must already exist; an existing
   // folder is kept.
   f.mkdir();

   try
   {
    f = new File(port_patch + "/d0");
    manage.log("Выгрузка данных в " + port_patch + "/d0");

    // An existing d0 is not replaced here, but the FileOutputStream below truncates it.
    f.createNewFile();

    FileOutputStream fos = new FileOutputStream(f);
    DataOutputStream dos = new DataOutputStream(fos);

    // Reset for each port so Graph.java holds only this port's constants.
    graph_arr_const = "//Links\n";

    arr_max_len = 0;
    const_id = 0;

    // The passes run byte, short, int in that order: with 5 byte lists, 3 short and 2 int, ids are
    // 0-4, 5-7 and 8-9, and the three counts come out as 5, 3 and 2.
    uploadData(dos, (byte)0);
    graph_arr_const += "    final static public byte PARAM_BYTE_COUNT = " + const_id + ";" + "\n";

    // The first short id is kept so the short count is the difference from it.
    byte start_short = const_id;
    graph_arr_const += "\n";
    manage.log("");
    uploadData(dos, (byte)2);
    graph_arr_const += "    final static public byte PARAM_SHORT_COUNT = " + (const_id - start_short) + ";" + "\n";

    byte start_int = const_id;
    graph_arr_const += "\n";
    manage.log("");
    uploadData(dos, (byte)3);
    graph_arr_const += "    final static public byte PARAM_INT_COUNT = " + (const_id - start_int) + ";" + "\n";
//добавление константы максимального размера массива
    graph_arr_const += "    final static public int PARAM_MAX_SIZE = " + arr_max_len + ";//getCount of maximum array" + "\n";


    dos.close();
    fos.close();
   }
   catch(Exception e)
   {
    manage.logException(e);
   }

   UploadImg upload_img = new UploadImg(manage);

   // Under PROJ_SET_AOWS the source is picked per port. The PORT_SIZE[8] size uses
   // images_dir_list[2] with mode 3, "cast" ports use entry 1, x2 ports entry 2, and the rest
   // entry 0 plus separate RGB and alpha sets. Every branch except the first writes one set for
   // "ru" and one for "en".
   if(Manage.PROJ_SET_AOWS)
   {
   // Only the first seven characters of the port name are compared with the PORT_SIZE entry.
   if(port_n.substring(0, 7).equals(JFrameGreate.PORT_SIZE[8]))
   {
    upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[2] + "/", port_patch + "/i", 3);
   }
   else if(port_cast_name.equals("cast"))
   {
    upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[1] + "/", port_patch + "/i0", 1, 0, "ru");
    upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[1] + "/", port_patch + "/i0_en", 1, 0, "en");
   }
   else if(port_img_mult.equals("x2"))
   {
    upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[2] + "/", port_patch + "/i0", 1, 0, "ru");//x2
    upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[2] + "/", port_patch + "/i0_en", 1, 0, "en");//x2
   }
   else//на общую директорию
    {
     upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[0] + "/", port_patch + "/i0", 1, 0, "ru");
     upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[0] + "/", port_patch + "/i0_en", 1, 0, "en");

     upload_img.uploadAlfaImages(port_patch + "/" + "images_rgb/", port_patch + "/" + "images_a/", port_patch + "/ir0", "ru");
     upload_img.uploadAlfaImages(port_patch + "/" + "images_rgb/", port_patch + "/" + "images_a/", port_patch + "/ir0_en", "en");
    }
   }
   else
   {
   if(manage.project_cur == 3)
   {
    if(port_n.substring(0, 7).equals(JFrameGreate.PORT_SIZE[8]) ||
     port_n.substring(0, 7).equals(JFrameGreate.PORT_SIZE[10]))
    {
     upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[2] + "/", port_patch + "/i0", 1, 0, "ru");
    }
    else
    {
     if(port_cast_name.equals("cast"))
     {
      upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[1] + "/", port_patch + "/i0", 1, 0, "ru");
     }
     else//на общую директорию
     {
      upload_img.uploadImages(port_patch + "/" + Manage.images_dir_list[0] + "/", port_patch + "/i0", 1, 0, "ru");
     }
    }
   }
   else
   {
    // Other projects only construct UploadImg with the project number; no image upload method is
    // called here.
    upload_img = new UploadImg(manage, manage.project_cur);
   }
   }

   uploadGraph();//запуск записи файла Graph.java
   // Images are reloaded after each port.
   manage.initImages();
  }

  Thread.yield();
  // Missions are written once, after all ports, into the folder of the last port processed, since
  // port_patch still holds it.
  if(Manage.PROJ_SET_AOWS)
  {
   manage.log("Выгрузка серверных миссий..");
   // A fresh list, so map ids from an earlier run are not carried over.
   maps_up_list = new Vector();
   uploadMissionsAOW2(true);//AOW Upload
  }

  manage.log("Выгрузка завершена!");
  manage.msgWait(false);
  // Restores the flags saved at the start.
  manage.set_change_autosave = last_set_change_autosave;
  manage.set_change = last_set_change;
 }

 /**
  * Errors found while exporting missions and maps, printed and cleared by uploadGraph.
  */
 private String graph_error_text = "";
 /**
  * Constant declarations for the d0 lists; static, so all instances share it.
  */
 static String graph_arr_const = "";
 /**
  * Map ids of the missions in the order handled; uploadMapsAOW2 loops over it.
  */
 private Vector maps_up_list;

 /**
  * Writes one file mi<i> per type-20 entry into res_server_maps. Each file holds a 0xFF marker,
  * the mission's map, the type-7 buildings, capped groups for each of types 0-6 on bases 0-2, then
  * the extra units. The type-20 entry's param 1 is a position in type 21, holding the map id there
  * and the gai value at the next position.
  */
 private void uploadMissionsAOW2(boolean upload_built)//запуск цикла выгрузки серверных миссий
 {
  try
  {
   // port_patch is changed for good here, so anything after this sees the mission folder.
   port_patch = port_patch + "/res_server_maps";
   new File(port_patch).mkdir();
   for(int i = 0; i < director.getCount(20); i++)
   {
    File f = new File(port_patch + "/mi" + i);
    f.createNewFile();
    FileOutputStream fos = new FileOutputStream(f);
    DataOutputStream dos = new DataOutputStream(fos);

    int arr_maps_pos = manage.getArr(20, 1, i);

    int map_n = manage.getArr(21, 0, arr_maps_pos);//ID карты миссии
    maps_up_list.addElement(map_n);
    int gai = manage.getArr(21, 0, arr_maps_pos + 1);

    // -1 is written as the byte 0xFF.
    writeByte(dos, -1);
    // The map goes into this same stream, which uploadMapsAOW2 leaves open.
    uploadMapsAOW2(true, map_n, dos);

    String res = " building: ";
    int miss_build_cnt = 0;
    // Buildings are counted first because their count precedes them in the file.
    for(Index index : director.getIndexes(18, gai))
    {
     if(index.getGaiType() == 7)
     {
      miss_build_cnt++;
     }
    }
    writeByte(dos, miss_build_cnt);

    //здания
    for(Index index : director.getIndexes(18, gai))
    {
     if(index.getGaiType() == 7)
     {
      // Four bytes per building: p1, x, y and pbase.
      writeByte(dos, index.getP1());//type
      writeByte(dos, index.getX());//x
      writeByte(dos, index.getY());//y
      writeByte(dos, index.getPBase());//pl
      res += index.getPBase() + "," + index.getP1() + "(" + index.getX() + "," + index.getY() + ") ";
     }
    }

    // Per-type caps, indexed by GAI type; 0 for types 7 and up.
    int unit_max[] = {
     5, 5, 10, 10, 10, 4, 2, 0, 0, 0,
     0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Bytes per entry, used for the length byte of types other than 4.
    int unit_size[] = {1, 1, 1, 1, 10, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Twenty-one groups, types 0-6 times bases 0-2, each with its own header even when empty.
    for(int unit = 0; unit < 7; unit++)
    {
     for(int g = 0; g < 3; g++)
     {
      res += " " + GaiDirector.gai_name_list[unit] + " base:" + g;

      miss_build_cnt = 0;//считаю
      int points_cnt = 0;
      for(Index index : director.getIndexes(18, gai))
      {
       if(index.getGaiType() != 7 && index.getGaiType() == unit && index.getPBase() == g)
       {
        miss_build_cnt++;
        // only the entries within the limit are written, and their points counted
        if(miss_build_cnt > unit_max[unit])
        {
         continue;
        }
        // A position counts as one point and each pair with both values nonzero adds one; an entry
        // with P1,P2 and P5,P6 set counts 3.
        points_cnt++;

        if(index.getP2() != 0 && index.getP1() != 0)//если второй крест
        {
         points_cnt++;
        }

        if(index.getP4() != 0 && index.getP3() != 0)//если 3крест
        {
         points_cnt++;
        }

        if(index.getP6() != 0 && index.getP5() != 0)//если 4крест
        {
         points_cnt++;
        }

        if(index.getP8() != 0 && index.getP7() != 0)//если 5крест
        {
         points_cnt++;
        }
       }
      }

      // An over-limit count is cut to the limit in the header and added to the text printed at the
      // top of Graph.java; the entries past it are not written.
      if(miss_build_cnt > unit_max[unit])
      {
       miss_build_cnt = unit_max[unit];
       String err = "Ошибка! Количество элементов ГАИ превышает допустимое значение!\n" + "GAI:" + gai + " BASE:" + g + " type:" + GaiDirector.gai_name_list[unit] + " max:" + unit_max[unit] + "\nГАИ выгружено не полностью.";
       graph_error_text += err + "\n";
       manage.showMessage(err,false);
      }

      // Slot 0 plus one slot per cross; (count+1)*2 bytes leaves room for them.
      byte buffer_write[] = new byte[(miss_build_cnt + 1) << 1];

      // Type 4 writes its count and the byte length of all its points, two bytes per point: two
      // crosses, the first with one extra pair, give 3 points and 6.
      if(unit == 4)
      {
       writeByte(dos,miss_build_cnt);
       writeByte(dos,(points_cnt<<1));
       res += " len:" + miss_build_cnt + " c: " + (points_cnt<<1);
      }
      else
      {
       writeByte(dos, miss_build_cnt * unit_size[unit]);//len
       res += " len:" + miss_build_cnt * unit_size[unit];
      }

      byte pos_in_add = 0;
      int crosses_counter_first = 0;
      int written = 0;
      buffer_write[0] = 0;
      //====================Выгрузка========================================
      for(Index index : director.getIndexes(18, gai))
      {
       // The written check stops at the capped count, matching the header.
       if(index.getGaiType() != 7 && written < miss_build_cnt && index.getGaiType() == unit &&
        index.getPBase() == g)
       {
        written++;
        writeByte(dos, index.getX());//x
        writeByte(dos, index.getY());//y
        res += " x:" + index.getX() + " y:" + index.getY();

        // Running byte offset within this group's data: two per position plus two per extra pair.
        pos_in_add += 2;//размер позиции

        // For type 5 only the position is written.
        if(unit >= 4 && unit <= 5)
        {
         if(unit == 4)//если крест
         {
          crosses_counter_first++;

          if(index.getP2() != 0 && index.getP1() != 0)
          {
           writeByte(dos, index.getP1());//p
           writeByte(dos, index.getP2());//p
           res += " p:" + index.getP1() + " p:" + index.getP2();
           pos_in_add += 2;
          }
          if(index.getP4() != 0 && index.getP3() != 0)
          {
           writeByte(dos, index.getP3());//p
           writeByte(dos, index.getP4());//p
           res += " p:" + index.getP3() + " p:" + index.getP4();
           pos_in_add += 2;
          }
          if(index.getP6() != 0 && index.getP5() != 0)
          {
           writeByte(dos, index.getP5());//p
           writeByte(dos, index.getP6());//p
           res += " p:" + index.getP5() + " p:" + index.getP6();
           pos_in_add += 2;
          }
          if(index.getP8() != 0 && index.getP7() != 0)
          {
           writeByte(dos, index.getP7());//p
           writeByte(dos, index.getP8());//p
           res += " p:" + index.getP7() + " p:" + index.getP8();
           pos_in_add += 2;
          }
         }
        }
        else //если не крест
        {
         writeByte(dos, index.getP1());//p1
         writeByte(dos, index.getP2());//p2
         res += " p:" + index.getP1() + " p:" + index.getP2();

         // A zero P is reported, but the entry is still written.
         if(index.getP1() == 0 || index.getP2() == 0)
         {
          String err = "Ошибка данных ГАИ! P=0, Миссия:" + i + " тип:" + GaiDirector.gai_name_list[unit] + " P1:" + index.getP1() + " P2:" + index.getP2();
          graph_error_text += err + "\n";
          manage.showMessage(err,false);
         }

         // For types 0 and 1, x and y must be nonzero and x+p1+1 and y+p2+1 must stay below the
         // map width and height; with width 20, x 10 and p1 9 give 20 and are reported. The data
         // is still written.
         if((unit == 0 || unit == 1) && (index.getX() == 0 || index.getY() == 0 ||
          index.getX() + index.getP1() + 1 >= manage.getArr(14, 3, map_n) ||
          index.getY() + index.getP2() + 1 >= manage.getArr(14, 4, map_n)))
         {
          String err = "Ошибка данных ГАИ!  Миссия:" + i + " тип:" + GaiDirector.gai_name_list[unit] + " X:" + index.getX() + " Y:" + index.getY() +  " P1:" + index.getP1() + " P2:" + index.getP2();
          graph_error_text += err + "\n";
          manage.showMessage(err,false);
         }
        }

        if(unit == 4)//если крест
        {
         // Slot k holds the offset after cross k, so the crosses from the example above give 0, 4,
         // 6.
         buffer_write[crosses_counter_first] = pos_in_add;
        }
       }
      }

      //если кресты, писать тени
      if(unit == 4)
      {
       // Writes one more offset than there are crosses, starting with slot 0, which is 0.
       for(int d = 0; d < crosses_counter_first + 1; d++)
       {
        writeByte(dos,buffer_write[d]);
        res += " sh:" + buffer_write[d];
       }
      }
     }
    }

    //данные о юнитах

    //выгружаю список дополнительных юнитов
    miss_build_cnt = 0;
    // Extra units are counted first because their count precedes them.
    for(Index index : director.getIndexes(18, gai))
    {
     if(index.getGaiType() >= 20)
     {
      miss_build_cnt++;
     }
    }
    // Extra units are GAI types 20 and up. Their count is capped at 100 and reported once it
    // reaches 100; the entries past 100 are not written. Each entry takes six bytes.
    if(miss_build_cnt >= 100)
    {
     miss_build_cnt = 100;
     String err = "Ошибка! Количество элементов ГАИ превышает допустимое значение - 100\n" + "ГАИ выгружено не полностью.";
     graph_error_text += err + "\n";
     manage.showMessage(err,false);
    }
    writeByte(dos,miss_build_cnt);

    int written = 0;
    for(Index index : director.getIndexes(18, gai))
    {
     // Through short-circuit evaluation, written grows only for types 20 and up, so the cap counts
     // only those.
     if(index.getGaiType() >= 20 && written++ < miss_build_cnt)
     {
      writeByte(dos, index.getGaiType());//ID Diff
      writeByte(dos, index.getX());//x
      writeByte(dos, index.getY());//y
      writeByte(dos, index.getP1());//p1
      writeByte(dos, index.getP2());//p2
      writeByte(dos, index.getPBase());//pl
     }
    }
    dos.close();
    fos.close();
   }
  }
  catch(Exception e)
  {
   manage.logException(e);
  }
 }


 /**
  * Writes a map as width, height and tileset bytes, then the run-length coded static layer, the
  * dynamic entries and the passability bits. With from_mission true it writes only mission_map
  * into the caller's stream and returns after it, leaving the stream open; otherwise it writes one
  * file m<id> per id in maps_up_list.
  */
 private void uploadMapsAOW2(boolean from_mission, int mission_map, DataOutputStream dos)//выгрузка игровых карт
 {
  try
  {
   FileOutputStream fos = null;
   for(int map_n = 0; map_n < maps_up_list.size(); map_n++)//цикл карт
   {
    int map_id = Integer.parseInt(maps_up_list.elementAt(map_n).toString());
    if(from_mission)
    {
     map_id = mission_map;
    }
    int tileset_single = manage.getArr(14, 5, map_id);
    if(!from_mission)
    {
     manage.log("Выгрузка карты " + port_patch + "/m" + map_id);
     File f = new File(port_patch + "/m" + map_id);
     f.createNewFile();
     fos = new FileOutputStream(f);
     dos = new DataOutputStream(fos);
    }
    //ширина, высота
    int width = manage.getArr(14, 3, map_id);
    int height = manage.getArr(14, 4, map_id);
    int size = width * height;

    writeByte(dos, width);//len
    writeByte(dos, height);//len
    writeByte(dos,tileset_single);//тайлсет

    // Offset of the last TILE_DYNAMIC tile from the tileset start, or 0 if there is none; dynamic
    // ids are written relative to it.
    int dynamic_pos = 0;

    for( int ti = manage.getArr(12, 1, tileset_single); ti <= manage.getArr(12, 2, tileset_single); ti++)//цикл тайлсета
    {
     if(director.getConstant(13, ti).equals("TILE_DYNAMIC"))
     {
      dynamic_pos = ti - manage.getArr(12, 1, tileset_single);
     }
    }
    //определение позиций тайла
    int[] static_tiles = new int[size];
    int[] static_tiles_size = new int[size];
    int static_pos = 0;
    int static_add_counter = 0;
    // -2 means no tile yet: the first static entry adopts its tile, so the first run starts
    // counting at once.
    int static_now = -2;
    boolean no_static = false;
    boolean pass = false;
    for( int r = manage.getArr(14, 1, map_id); r <= manage.getArr(14, 2, map_id); r++)//цикл слоёв карты
    {
     // Entries alternate rows of width: a static row, then a dynamic row. With width 10, offsets
     // 0-9 are static, 10-19 dynamic and 20-29 static.
     int row = (r - manage.getArr(14, 1, map_id)) % (manage.getArr(14, 3, map_id) << 1) < manage.getArr(14, 3, map_id) ? 0 : 1;//0 - статика, 1 - динамика

     if(row == 1)
     {
      // r - width is the same column in the preceding static row; a dynamic tile over a cell whose
      // type-15 param 3 is 0 draws a warning.
      if(manage.getArr(15, 0, r) != -1 &&
       manage.getArr(15, 3, r - width) == 0)
      {
       manage.log("Предупреждение! На карте " + map_id + ", Динамический объект " + r + " расположен на проходимой клетке!");
       pass = true;
      }
     }
     else//если статик
     {
      if(static_now == -2)
      {
       static_now = manage.getArr(15, 0, r);
      }

      // With static tiles 5,5,7 and tileset start 5, the runs come out as (2 of 0) and (1 of 2),
      // the last stored after the loop.
      if(manage.getArr(15, 0, r) != static_now)//добавление тайла
      {
       static_tiles[static_add_counter] = static_now - manage.getArr(12, 1, tileset_single);
       // A negative tile, or one below the tileset start, marks the map as lacking static.
       if (static_now < 0 || static_tiles[static_add_counter] < 0)
       {
        no_static = true;
       }
       static_tiles_size[static_add_counter] = static_pos;

       static_now = manage.getArr(15, 0, r);

       if(static_now < 0)
       {
        manage.log("Предупреждение! В Map Index " + r + " не записано значение статика.");
        no_static = true;
       }

       static_pos = 1;
       static_add_counter++;
      }
      else
      {
       static_pos++;
      }
     }
    }

    if(pass)
    {
     manage.showMessage("Предупреждение! На карте " + map_id + "\nДинамический объект расположен на проходимой клетке!",false);
    }
    static_tiles[static_add_counter] = static_now - manage.getArr(12, 1, tileset_single);//добавление последнего
    static_tiles_size[static_add_counter] = static_pos;
    static_add_counter++;

    // The run count goes out as a short; each run then as a length byte and a tile byte, and
    // writeByte warns when a run exceeds 255.
    writeShort(dos, static_add_counter );//колво статик
    String res = " mapManage:" + map_id + " stat len:" + static_add_counter + " static ";
    for( int t = 0; t < static_add_counter; t++ )
    {
     writeByte(dos, static_tiles_size[t]);
     writeByte(dos,static_tiles[t]);
     res += " " + static_tiles_size[t] + "[" + static_tiles[t] + "]";
    }
    if(no_static)
    {
     String es = "На карте " + map_id + " отсутствует Статики!";
     graph_error_text += es + "\n";
     manage.showMessage(es,false);
    }

    //запись динамики
    int dyn_cnt = 0;
    // Dynamic entries are counted first because their count precedes them.
    for( int i = manage.getArr(14, 1, map_id); i <= manage.getArr(14, 2, map_id); i++)
    {
     int pass_l = (i - manage.getArr(14, 1, map_id)) % (manage.getArr(14, 3, map_id) << 1) < manage.getArr(14, 3, map_id) ? 0 : 1;
     if(pass_l == 1 && manage.getArr(15, 0, i) != -1)
     {
      dyn_cnt++;
     }
    }


    writeShort(dos, dyn_cnt);//колво дин
    String r = " Dyn len:" + dyn_cnt + "\tTILE_DYNAMIC:" + dynamic_pos;
    for( int i = manage.getArr(14, 1, map_id); i <= manage.getArr(14, 2, map_id); i++)
    {
     int pass_l = (i - manage.getArr(14, 1, map_id)) % (manage.getArr(14, 3, map_id) << 1) < manage.getArr(14, 3, map_id) ? 0 : 1;
     if(pass_l == 1 && manage.getArr(15, 0, i) != -1)
     {
      // With tileset start 100 and TILE_DYNAMIC at 120, dynamic_pos is 20 and tile 123 is written
      // as 3.
      int write_text_id = manage.getArr(15, 0, i) - manage.getArr(12, 1, tileset_single) - dynamic_pos;
      writeByte(dos, write_text_id);
      writeByte(dos,manage.getArr(15, 1, i));
      writeByte(dos,manage.getArr(15, 2, i));
      r += " " + write_text_id + "(" + manage.getArr(15, 1, i) + "," + manage.getArr(15, 2, i) + ")";
     }
    }

    //карта проходимости
    int[] test_arr = new int[size];
    for( int i = manage.getArr(14, 1, map_id); i <= manage.getArr(14, 2, map_id); i++)
    {
     int pass_l = (i - manage.getArr(14, 1, map_id)) % (manage.getArr(14, 3, map_id) << 1) < manage.getArr(14, 3, map_id) ? 0 : 1;
     if(pass_l == 0 && manage.getArr(15, 3, i) == 1)
     {
      try
      {
       test_arr[ manage.getArr(15, 2, i) * width +  manage.getArr(15, 1, i)] = 1;
      }
      catch(Exception e)
      {
       manage.showMessage("Ошибка выгрузки карты " + map_id, true);
       e.printStackTrace();
      }
     }
    }
    // Ints per row, rounded up: width 40 needs 2.
    int array_length = (width - 1) / 32 + 1;
    int arr_test_pos = 0;
    int[] arr = new int[array_length * height];
    int correct = 0;
    String log;
    for( int y = 0; y < height; y++ )
    {
     for( int x = 0; x < width; x++ )
     {
      if(test_arr[y*width+x] == 1)
      {
       // Column 0 sets bit 31 and column 33 sets bit 30 of the row's second int.
       correct |= 1 << 31 - x % 32;
      }
      // An int goes out after column 31 of each block or at the last column; with width 40 the
      // second int is written at x 39, with columns 32-39 in bits 31-24 and the low bits zero.
      if((x > 0 && x % 32 == 31) || x == width - 1)//запись по 32 клетки в int
      {
       try
       {
        dos.writeInt(correct);
       }
       catch (Exception e)
       {
        manage.logException(e);
       }
       arr[arr_test_pos] = correct;
       arr_test_pos++;
       log =" pass:" + correct + "\tx:" + x + "\ty:" + y + "\t";
       for( int q = x << 5; q < (x+1) << 5 && q < width; q++ )
       {
        log+=((correct & 1 << q-(x<<5)) != 0) ? 1 : 0;
       }
       correct = 0;
      }
     }
    }

    // The mission call ends here, after one map and with the caller's stream still open.
    if(from_mission)
    {
     return;
    }

    dos.close();
    fos.close();
   }
  }
  catch(Exception e)
  {
   manage.logException(e);
  }

 }


 //запись значения в байт
 private static void writeByte(DataOutputStream dos, int value)
 {
  // Only the low eight bits are written: values above 0xff raise a warning, but negative ones do
  // not, so -1 goes out as 0xFF silently. Exceptions are logged rather than thrown, so later
  // writes go on.
  try
  {
   dos.writeByte((byte) value);
   if(value > 0xff)
   {
    manage.showMessage("Записываемое значение превышает Byte : " + value,false);
   }
  }
  catch(Exception e)
  {
   manage.logException(e);
  }
 }

 /**
  * Writes the low sixteen bits: 70000 goes out as 4464 and raises a warning, while negative values
  * pass without one.
  */
 private static void writeShort(DataOutputStream dos, int value)
 {
  try
  {
   dos.writeShort((short) value);
   if(value > 0xffff)
   {
    manage.showMessage("Записываемое значение превышает Short : " + value,false);
   }
  }
  catch(Exception e)
  {
   manage.logException(e);
  }
 }


}
