/*
 * Builds the tables of a small project in memory and writes them to sys.pack. values holds one int
 * per entry for each of 22 types and 18 params, and strings holds the texts of params 0 and 1. The
 * constructor first gives every type zero entries with count, then sizes the types it uses and
 * fills params with set. set replaces a whole param array, so each call must pass as many values
 * as count gave that type. write then emits a header, every type's params in order, and five
 * closing ints.
 */
package packer2;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Writes a sys.pack in the older uncompressed format of version 104, as Manage.project_load_data
 * reads it: a small aow2 project with one image, two frames, two sprites, a location of four
 * tiles (TILE_DYNAMIC and TILE_PASS among them), a 10x8 map and a 1x1 map on it, two GAI and two
 * missions.
 */
final class OldFormat {

    /** [type][param][position] and the strings of params 0 and 1 */
    final int[][][] values = new int[22][18][];
    final String[][][] strings = new String[22][2][];

    OldFormat() {
        for (int type = 0; type < 22; type++) {
            count(type, 0);
        }
        count(0, 6);
        strings[0][0] = new String[]{"hero.png", "line.png", "rect.png", "fillrect.png", "fillrectx4.png", "arc.png"};
        count(1, 2);
        set(1, 0, 0, 0);
        set(1, 1, 0, 32);
        set(1, 3, 32, 32);
        set(1, 4, 24, 24);
        count(2, 2);
        set(2, 1, 0, 1);
        set(2, 2, 0, 2);
        strings[2][1] = new String[]{"SPR_RED", "SPR_BLUE"};
        count(3, 3);
        set(3, 0, 0, 1, 0);
        set(3, 1, 0, 0, 32);
        set(3, 7, 1, 1, 1);
        count(12, 2);
        set(12, 1, 0, 4);
        set(12, 2, 3, 3);
        strings[12][1] = new String[]{"LOC_GRASS", "LOC_EMPTY"};
        count(13, 4);
        set(13, 0, 0, 1, 0, 1);
        set(13, 5, 1, 1, 1, 1);
        set(13, 9, 1, 1, 1, 1);
        strings[13][1] = new String[]{"TILE_RED", "TILE_DYNAMIC", "TILE_PASS", "TILE_LAST"};
        count(14, 2);
        set(14, 1, 0, 160);
        set(14, 2, 159, 161);
        set(14, 3, 10, 1);
        set(14, 4, 8, 1);
        strings[14][1] = new String[]{"MAP_10X8", "MAP_1X1"};
        // 162 cell entries: 160 for the 10x8 map, two per cell, and 2 for the 1x1 map.
        count(15, 162);
        Arrays.fill(values[15][0], -1);
        Arrays.fill(values[15][5], 7);
        for (int m = 0; m < 162; m++) {
            int row = m < 160 ? m : m - 160;
            // The column is the position within the map mod its width, and the row is that
            // position over twice the width. So m = 75 gives column 5, row 3: the dynamic entry of
            // cell (5, 3).
            values[15][1][m] = row % (m < 160 ? 10 : 1);
            values[15][2][m] = row / (m < 160 ? 20 : 2);
        }
        // Cells (0,0), (1,0) and (2,1) get tile 0 and cell (3,0) gets tile 1; every other cell
        // stays -1.
        values[15][0][0] = 0;
        values[15][0][1] = 0;
        values[15][0][22] = 0;
        values[15][0][13] = 1;
        values[15][3][0] = 1;
        count(18, 2);
        set(18, 1, 0, 1);
        set(18, 2, 0, 1);
        count(19, 2);
        set(19, 1, 2, 3);
        set(19, 2, 1, 1);
        set(19, 3, 2, 2);
        set(19, 4, 1, 1);
        set(19, 10, 5, 21);
        count(20, 2);
        set(20, 1, 0, 2);
        set(20, 2, 1, 3);
        // Four mission entries, two per mission, as the type 20 ranges give them. Param 0 points
        // at map 0 and GAI 0 for mission 0, and at map 1 and GAI 1 for mission 1.
        count(21, 4);
        set(21, 0, 0, 0, 1, 1);
        set(21, 5, 8, 9, 8, 9);
    }

    /**
     * Fills both string arrays so that write has a string for each entry of params 0 and 1.
     */
    void count(int type, int count) {
        for (int param = 0; param < 18; param++) {
            values[type][param] = new int[count];
        }
        strings[type][0] = new String[count];
        strings[type][1] = new String[count];
        Arrays.fill(strings[type][0], "");
        Arrays.fill(strings[type][1], "");
    }

    void set(int type, int param, int... value) {
        values[type][param] = value;
    }

    void write(File port) throws Exception {
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(port, "sys.pack")))) {
            dos.writeInt(104);
            dos.writeInt(22);
            for (int type = 0; type < 22; type++) {
                for (int param = 0; param < 18; param++) {
                    int[] v = values[type][param];
                    dos.writeInt(v.length);
                    // Params 0 and 1 write their strings right after the shared count and before
                    // their ints, so the string arrays must be as long as the value arrays.
                    if (param < 2) {
                        for (String s : strings[type][param]) {
                            dos.writeUTF(s);
                        }
                    }
                    for (int value : v) {
                        dos.writeInt(value);
                    }
                }
            }
            for (int element = 1; element <= 5; element++) {
                dos.writeInt(element);
            }
        }
    }
}
