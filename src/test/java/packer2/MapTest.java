/*
 * Map editor tests on the aow2 project that OldFormat writes: placing and deleting tiles at the
 * map cursor, importing map files, saving and reloading, copying maps and tiles, and adding a
 * mission. loadMap writes sys.pack and hands the project folder back through the one-element
 * array, so a test can add files before showMap loads the project and makes map 0 of type 14
 * current. Cells are type 15 entries, with param 0 the tile (-1 for none) and params 1 and 2 the
 * column and row. Each row of a map of width w holds w static entries, then w dynamic ones. On the
 * 10x8 map, cell (x, y) is static entry y * 20 + x and dynamic entry y * 20 + 10 + x.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;

import packer2.entity.Director;
import packer2.entity.IndexesPrototype;
import packer2.forms.JFrameMapIndex;

class MapTest {

    /** The aow2 project of OldFormat, loaded, with map 0 current in the listing. */
    private static Manage loadMap(File[] port) throws Exception {
        Manage manage = Program.start();
        port[0] = Program.project("aow2");
        new OldFormat().write(port[0]);
        return manage;
    }

    private static void showMap(Manage manage) {
        Program.load(manage, 2);
        manage.listingReload(14);
        manage.director.setPrototypeСur(14, 0);
        manage.listingRechangePos(-1);
    }

    @Test
    void aTileChosenInTheLocationWindowIsPlacedAndDeleted() throws Exception {
        Manage manage = loadMap(new File[1]);
        showMap(manage);
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
        manage.director.getPrototype(14, 0).draw(image.getGraphics(), 0, 0, 1);
        Program.dialogs.clear();
        Program.onEdt(() -> ((JFrameMapIndex) manage.jFrameA[14]).jList.setSelectedIndex(1));
        // cell (5,3) of the 10x8 map; cells are 30x20 pixels in the AOW projects
        manage.mapSetCursor(5 * 30 + 10, 3 * 20 + 10);
        // The cursor at pixel (160, 70) falls in cell (5, 3), so the tile goes to static entry 3 *
        // 20 + 5 = 65, the one read back here.
        manage.mapAddElement();
        assertArrayEquals(new int[]{1, 5, 3}, new int[]{manage.getArr(15, 0, 65), manage.getArr(15, 1, 65), manage.getArr(15, 2, 65)});

        image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
        manage.director.getPrototype(14, 0).draw(image.getGraphics(), 0, 0, 1);
        // the tile shows sprite 1: its blue frame first, then the red one
        assertEquals(0xFF0000FF, image.getRGB(5 * 30 + 10, 3 * 20 + 10));
        assertEquals(0xFFFF0000, image.getRGB(5 * 30 + 40, 3 * 20 + 10));

        // Clears the cell under the cursor, entry 65, back to -1.
        manage.mapDelete();
        assertEquals(-1, manage.getArr(15, 0, 65));
        // with no tile chosen, the location's first tile is placed
        Program.onEdt(() -> ((JFrameMapIndex) manage.jFrameA[14]).jList.clearSelection());
        manage.mapAddElement();
        assertEquals(0, manage.getArr(15, 0, 65));
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());
    }

    @Test
    void addMapImportsAMapFileOntoTheMapOfItsName() throws Exception {
        File[] port = new File[1];
        Manage manage = loadMap(port);
        // The map file holds width, height and a zero byte, then one tile byte per cell, row by
        // row. After that comes a short count of dynamic tiles, and for each one a short followed
        // by its x and y bytes.
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(port[0], "maps/MAP_10X8")))) {
            dos.writeByte(10);
            dos.writeByte(8);
            dos.writeByte(0);
            for (int cell = 0; cell < 80; cell++) {
                // Even cells get tile 2 and odd ones tile 0, so cell (0,0) reads 2 and cell (1,0)
                // reads 0.
                dos.writeByte(cell % 2 == 0 ? 2 : 0);
            }
            dos.writeShort(1);
            // Written as 128 + 1; the check below reads it back as dynamic tile 1 at (4, 7), entry
            // 7 * 20 + 10 + 4.
            dos.writeShort(128 + 1);
            dos.writeByte(4);
            dos.writeByte(7);
        }
        showMap(manage);
        // map_add_index chooses which file loadMapFromCombo imports; the data lands on MAP_10X8,
        // the map of the same name.
        manage.mapManage.map_add_index = 1;
        manage.mapManage.loadMapFromCombo();
        // static tiles: cell (0,0) tile 2, cell (1,0) tile 0; dynamic tile 1 at (4,7)
        assertArrayEquals(new int[]{2, 0, -1, 1}, new int[]{manage.getArr(15, 0, 0), manage.getArr(15, 0, 1),
            manage.getArr(15, 0, 10), manage.getArr(15, 0, 7 * 20 + 10 + 4)});
        // Param 3 of cell 0 was 1 in OldFormat; after the import it reads 0.
        assertEquals(0, manage.getArr(15, 3, 0));
    }

    @Test
    void addMapGivesANewMapTheSizeOfItsFile() throws Exception {
        File[] port = new File[1];
        Manage manage = loadMap(port);
        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(port[0], "maps/MAP_4X3")))) {
            dos.writeByte(4);
            dos.writeByte(3);
            dos.writeByte(0);
            for (int cell = 0; cell < 12; cell++) {
                dos.writeByte(cell == 11 ? 2 : 0);
            }
            dos.writeShort(0);
        }
        showMap(manage);
        manage.mapManage.map_add_index = 1;
        manage.mapManage.loadMapFromCombo();
        // a copy of the 1x1 map, the closest in size, now 4x3 with its last static cell on tile 2
        int map = manage.director.getCount(14) - 1;
        assertEquals("MAP_4X3", manage.director.getConstant(14, map));
        // Width 4, height 3 and 4 * 3 * 2 = 24 entries, one static and one dynamic per cell.
        assertArrayEquals(new int[]{4, 3, 24}, new int[]{manage.getArr(14, 3, map), manage.getArr(14, 4, map),
            manage.director.getIndexesCount(14, map)});
        // Rows of this map are 2 * 4 = 8 entries long, so cell (3, 2), the file's last, is entry
        // start + 16 + 3.
        assertEquals(2, manage.getArr(15, 0, manage.getArr(14, 1, map) + 2 * 8 + 3));
    }

    @Test
    void saveAndLoadKeepTheMapsGaiAndMissions() throws Exception {
        Manage manage = loadMap(new File[1]);
        Program.load(manage, 2);
        // Saves in the current format and reloads it, so every check compares against the values
        // OldFormat wrote.
        manage.save_project(false);
        Program.dialogs.clear();
        Program.load(manage, 2);
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());
        assertArrayEquals(new int[]{160, 161, 1, 1}, new int[]{manage.getArr(14, 1, 1), manage.getArr(14, 2, 1),
            manage.getArr(14, 3, 1), manage.getArr(14, 4, 1)});
        assertArrayEquals(new int[]{1, 3, 0, 0, 1}, new int[]{manage.getArr(15, 0, 13), manage.getArr(15, 1, 13),
            manage.getArr(15, 0, 0), manage.getArr(15, 0, 22), manage.getArr(15, 3, 0)});
        // Type 19 entry 1 keeps the 3, 1 and 21 that OldFormat sets for params 1, 2 and 10.
        assertArrayEquals(new int[]{3, 1, 21}, new int[]{manage.getArr(19, 1, 1), manage.getArr(19, 2, 1), manage.getArr(19, 10, 1)});
        assertEquals("TILE_PASS", manage.director.getConstant(13, 2));
        // Mission 1's two entries must come back as the very objects of map 1 and GAI 1, compared
        // by identity.
        assertTrue(manage.director.getPrototype(20, 1).getIndex(0).getPrototype() == manage.director.getPrototype(14, 1)
                && manage.director.getPrototype(20, 1).getIndex(1).getPrototype() == manage.director.getPrototype(18, 1));
    }

    @Test
    void aCopiedMapTakesATileOnItsOwnCellsAndKeepsThem() throws Exception {
        Manage manage = loadMap(new File[1]);
        showMap(manage);
        // + in the Listing on map 0: the copy comes after it and is current
        manage.o_add((byte) 14, 0, 1, true);
        Program.onEdt(() -> ((JFrameMapIndex) manage.jFrameA[14]).jList.setSelectedIndex(1));
        // Pixel (70, 30) is cell (2, 1), entry 1 * 20 + 2 = 22 of the current map's range, here
        // the copy's.
        manage.mapSetCursor(2 * 30 + 10, 30);
        manage.mapAddElement();
        manage.save_project(false);
        Program.load(manage, 2);
        // cell (2,1) is 22 on map 0, which keeps tile 0, and 160 + 22 on the copy; mission 1's map moved on to 2
        assertArrayEquals(new int[]{0, 1, 320, 321, 2}, new int[]{manage.getArr(15, 0, 22), manage.getArr(15, 0, 182),
            manage.getArr(14, 1, 2), manage.getArr(14, 2, 2), manage.getArr(21, 0, manage.getArr(20, 1, 1))});
    }

    @Test
    void theCellsKeepTheirTilesWhenALocationGetsAnother() throws Exception {
        Manage manage = loadMap(new File[1]);
        Program.load(manage, 2);
        // a copy of tile 0 comes after it: tiles 1 to 3 move on by one
        manage.director.getPrototype(12, 0).copy(0);
        // Cell 13 goes from tile 1 to 2, location 0's last tile from 3 to 4 and location 1's first
        // from 4 to 5, while cell 22 keeps tile 0.
        assertArrayEquals(new int[]{0, 2, 4, 5}, new int[]{manage.getArr(15, 0, 22), manage.getArr(15, 0, 13),
            manage.getArr(12, 2, 0), manage.getArr(12, 1, 1)});
        assertEquals("TILE_DYNAMIC", manage.director.getConstant(13, 2));
    }

    @Test
    void aNewMissionComesWithTheCurrentMapAndGai() throws Exception {
        Manage manage = loadMap(new File[1]);
        Program.load(manage, 2);
        Director director = manage.director;
        // an aow2 project with no mission yet, map 1 and GAI 1 current
        manage.listingReload(20);
        // Removes every mission so that the new one is the first, at position 0.
        while (director.getCount(20) > 0) {
            manage.o_del((byte) 20, 0, true);
        }
        director.setPrototypeСur(14, 1);
        director.setPrototypeСur(18, 1);
        Program.dialogs.clear();
        Program.add(manage, 20);
        IndexesPrototype mission = director.getPrototype(20, 0);
        // The new mission holds two entries: the current map, then the current GAI.
        assertEquals(2, mission.getIndexesCount());
        assertSame(director.getPrototype(14, 1), mission.getIndex(0).getPrototype());
        assertSame(director.getPrototype(18, 1), mission.getIndex(1).getPrototype());
        // selecting each entry in the ID window
        for (int i = 0; i < 2; i++) {
            final int row = i;
            Program.onEdt(() -> manage.frameListID.jListID.setSelectedIndex(row));
            manage.listingIDRefresh();
        }
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());
    }
}
