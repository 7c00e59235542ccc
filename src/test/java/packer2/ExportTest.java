/*
 * Export tests: each builds or loads a project through Program and Manage, runs
 * Upload.uploadPortList or UploadImg.uploadImages, and reads the written files back to check their
 * layout. readD0 walks the d0 data file in the order of Manage's upload tables and gathers one
 * count line per list. The tests match those lists against the constants of the generated
 * Graph.java. records counts the length-prefixed entries of an image pack. Program.dialogs is
 * cleared right before an export, so a later check on it sees only what that export raised.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import packer2.entity.Director;
import packer2.entity.Index;
import packer2.entity.IndexesPrototype;

class ExportTest {

    /**
     * Bytes per value, indexed by the pass code in upload_arr_limits: code 0 lists hold bytes, 2
     * shorts and 3 ints. The 0 at code 1 is never read, because readD0 walks only passes 0, 2 and
     * 3.
     */
    private static final int[] SIZE = {1, 0, 2, 4};

    /**
     * Reads d0 as the port's tables say it is written: the byte, short and int passes, each list a
     * short count and its values. Returns the lists read; the file must end there.
     */
    private static int readD0(File d0, StringBuilder counts) throws Exception {
        int lists = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(d0))) {
            // The file goes pass by pass, with every byte list of every type before any short
            // list, so the loops must nest in this order. Within a pass, lists follow the tables'
            // type and param order.
            for (byte pass : new byte[]{0, 2, 3}) {
                for (int type = 0; type < Manage.upload_arr_list.length; type++) {
                    for (int i = 0; i < Manage.upload_arr_list[type].length; i++) {
                        if (Manage.upload_arr_limits[type][i] == pass) {
                            // Each list opens with a signed short count, and skipping count times
                            // the value size lands on the next count: a short list of 3 values
                            // takes 2 + 6 bytes.
                            int count = in.readShort();
                            counts.append(Manage.O_NAME_LIST[type]).append(' ').append(count).append('\n');
                            in.skipBytes(count * SIZE[pass]);
                            lists++;
                        }
                    }
                }
            }
            // A trailing byte would make read return it instead of -1, so a list written but
            // absent from the tables fails here.
            assertEquals(-1, in.read());
        }
        return lists;
    }

    @Test
    void uploadWritesTheDataGraphAndImagesOfTheChosenPort() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        Program.add(manage, 2);
        director.getPrototype(2, 0).copy(0);
        director.getPrototype(2, 0).copy(0);
        director.getPrototype(2, 0).setConstant("SPR_HERO");
        manage.listingReload(0);
        Program.onEdt(() -> manage.frameList.jListListing.setSelectedIndex(0));
        manage.listingRechangePos(-1);
        // portParamSet(true, 9) sets port bit 9 on the image chosen in the listing, the bit the
        // last assertion calls the ru bit.
        manage.portParamSet(true, 9);
        Program.dialogs.clear();
        Program.onEdt(() -> manage.frameGreate.jComboBoxPortSize.setSelectedIndex(1));
        Upload.getInstance().uploadPortList();
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());

        File port = new File("../gladiators/_port/packer_400_240_full");
        StringBuilder counts = new StringBuilder();
        int lists = readD0(new File(port, "d0"), counts);
        assertTrue(counts.toString().contains("Sprite index 2\n"), counts.toString());
        String graph = new String(Files.readAllBytes(new File(port, "Graph.java").toPath()), "UTF-8");
        assertTrue(graph.contains("final static public byte SPR_HERO = 0;"));
        assertTrue(graph.contains("final static public int SPR_COUNT = 1;"));
        assertTrue(graph.contains("final static public byte Sprite_index_I_ID = "));
        // String.split yields one more piece than there are matches, hence the -1. Every ID
        // constant such as Sprite_index_I_ID must stand for exactly one list in d0.
        assertEquals(lists, graph.split("final static public byte [A-Za-z_]+_I_[A-Z_0-9]+ = ").length - 1);

        // packet 0 holds hero.png, whose ru bit is set, and empty records for the primitives
        byte[] png = Files.readAllBytes(new File("../gladiators/_port/images/hero.png").toPath());
        // Worked: 3 length bytes plus the PNG, then five primitives of the 6 images of a new
        // project at 3 bytes of empty length each, then 1 closing 0xFF byte.
        assertEquals(3 + png.length + 5 * 3 + 1, new File(port, "i0").length());
    }

    @Test
    void anAow2PortAlsoGetsTheServerMissionsANewOneWithTheMapOfItsEntry() throws Exception {
        Manage manage = Program.start();
        new OldFormat().write(Program.project("aow2"));
        Program.load(manage, 2);
        // + on mission 1 (map 1, GAI 1), then the new mission's map entry set to map 0 in the ID window
        manage.listingReload(20);
        manage.o_add((byte) 20, 1, 2, true);
        Program.onEdt(() -> manage.frameListID.jListID.setSelectedIndex(0));
        // Sets row 0 of the ID window, the new mission's map entry, to map 0. Mission 2 then gets
        // the 10x8 map while mission 1 keeps the 1x1 one.
        manage.fieldEditListIndex(0, "0", 0);
        Program.dialogs.clear();
        Program.onEdt(() -> manage.frameGreate.jComboBoxPortSize.setSelectedIndex(9));
        Upload.getInstance().uploadPortList();
        // the test map leaves static cells empty and a dynamic tile on a passable cell: warnings
        assertTrue(Program.dialogs.stream().noneMatch(d -> d.startsWith("Oшибка выполнения")), Program.dialogs.toString());
        File port = new File("../aow2/_port/packer_320_480_full");
        readD0(new File(port, "d0"), new StringBuilder());
        // each begins with 0xFF and its map's width and height; the static runs cover every cell
        for (int mission = 0; mission < 3; mission++) {
            byte[] mi = Files.readAllBytes(new File(port, "res_server_maps/mi" + mission).toPath());
            assertEquals(mission == 1 ? 1 : 10, mi[1], "mi" + mission);
            // Bytes 4 and 5 hold the run count as an unsigned big-endian short, so 0x00 and 0x03
            // give 3 runs. The & 0xff keeps a byte above 127 from turning negative.
            int runs = (mi[4] & 0xff) << 8 | mi[5] & 0xff, cells = 0;
            for (int run = 0; run < runs; run++) {
                cells += mi[6 + 2 * run] & 0xff;
            }
            // Width times height, 80 cells for the 10x8 map and 1 for the 1x1 map, must equal the
            // summed run lengths.
            assertEquals(mi[1] * mi[2], cells, "mi" + mission);
        }
    }

    /** Adds an entry of the given GAI type and base 0 at position 1 of gai. */
    private static void gaiEntry(IndexesPrototype gai, int type) {
        // copy(0) puts the new entry at position 1, right after entry 0, so each call pushes the
        // entries added before it one place on and getIndex(1) reaches the newest.
        gai.copy(0);
        Index entry = gai.getIndex(1);
        entry.setGaiType(type);
        entry.setPBase(0);
        entry.setX(1);
        entry.setY(1);
        entry.setP1(1);
        entry.setP2(1);
    }

    @Test
    void aServerMissionWritesNoGaiEntryOrExtraUnitPastItsLimit() throws Exception {
        Manage manage = Program.start();
        new OldFormat().write(Program.project("aow2"));
        Program.load(manage, 2);
        // mission 0 shows GAI 0: five entries of type 0 and base 0, the most it takes, and 100 extra units
        IndexesPrototype gai = manage.director.getPrototype(18, 0);
        // The project's own GAI entries are retyped to 8 so that only the entries added below
        // count as type 0.
        for (Index entry : gai.getIndexes()) {
            entry.setGaiType(8);
        }
        // Five entries of type 0 and 100 of type 20. Since each is inserted at position 1, the
        // type 20 entries end up before the type 0 ones.
        for (int i = 0; i < 105; i++) {
            gaiEntry(gai, i < 5 ? 0 : 20);
        }
        Program.onEdt(() -> manage.frameGreate.jComboBoxPortSize.setSelectedIndex(9));
        Upload.getInstance().uploadPortList();
        File mi0 = new File("../aow2/_port/packer_320_480_full/res_server_maps/mi0");
        long length = mi0.length();
        // One more entry of each type past its limit; if either were written, mi0 would grow.
        gaiEntry(gai, 0);
        gaiEntry(gai, 20);
        Upload.getInstance().uploadPortList();
        assertEquals(length, mi0.length());
    }

    /** The records of an image pack: a 3-byte length and the file, up to the closing 0xFF. */
    private static int records(File pack) throws Exception {
        int records = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(pack))) {
            // Each record opens with a 3-byte big-endian length, its high byte read alone, so 0x00
            // 0x01 0x00 gives 256. A first byte of 0xFF ends the pack, so lengths must stay below
            // 0xFF0000. A pack with no closing byte stops with an EOFException from
            // readUnsignedShort.
            for (int high; (high = in.read()) != 0xFF; records++) {
                in.skipBytes(high << 16 | in.readUnsignedShort());
            }
        }
        return records;
    }

    @Test
    void imagesPackedInFourPartsHoldEachImageOnceAnUnreadableOneAsAnEmptyRecord() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        director.getImage(0).setPort(1 << 9);
        // The 6 images of a new project plus these 19 copies make the 25 checked at the end.
        for (int i = 0; i < 19; i++) {
            director.copy(0, 0, 1);
        }
        // a folder where an image file should be: it cannot be read
        new File("../gladiators/_port/images/dir.png").mkdir();
        director.getImage(1).setName("dir.png");
        int records = 0;
        // Each call writes one of 4 parts, numbered 0 to 3. Records summing to 25 show that each
        // image, the unreadable one included, lands in exactly one part.
        for (int part = 0; part < 4; part++) {
            new UploadImg(manage).uploadImages("../gladiators/_port/images/", "../gladiators/_port/part" + part, 4, part, "ru");
            records += records(new File("../gladiators/_port/part" + part));
        }
        assertEquals(25, director.getCount(0));
        assertEquals(25, records);
    }

    @Test
    void aPortWhosePacketZeroCannotBeWrittenStillGetsItsPacketTable() throws Exception {
        Manage manage = Program.start();
        File project = Program.emptyProject(manage, "pfp2", 8);
        manage.director.copy(0, -1, 0);
        manage.director.getImage(0).setName("hero.png");
        Program.onEdt(() -> manage.frameGreate.jComboBoxPortSize.setSelectedIndex(1));
        Upload.getInstance().uploadPortList();
        File port = project.listFiles((dir, name) -> name.startsWith("packer_"))[0];
        // a folder in the way of packet 0
        new File(port, "i0").delete();
        new File(port, "i0").mkdir();
        // This export cannot write i0 over the folder, yet Graph.java must still come out with its
        // IMG_INDEX table.
        Upload.getInstance().uploadPortList();
        String graph = new String(Files.readAllBytes(new File(port, "Graph.java").toPath()), "UTF-8");
        assertTrue(graph.contains("IMG_INDEX = {0,0,0,0,0,0};"), graph);
    }

    @Test
    void allPortsExportsThePortsMarkedTrueWithEmittersAndAffines() throws Exception {
        Manage manage = Program.start();
        File project = Program.emptyProject(manage, "pfp2", 8);
        Director director = manage.director;
        director.copy(0, -1, 0);
        director.getImage(0).setName("hero.png");
        director.copy(1, -1, 0);
        director.getFrame(0).setPImage(director.getImage(0));
        // a frame whose img field was never touched: exported as image 0
        director.copy(1, -1, 1);
        director.copy(22, -1, 0);
        director.getPrototype(22, 0).setConstant("EM_SPARK");
        director.copy(24, -1, 0);
        director.getPrototype(24, 0).setConstant("AF_TURN");
        Program.dialogs.clear();
        // Index 0 is the entry that, as this test shows, exports the ports marked true in
        // upload_port.xml. The first run leaves that file in the project for the test to edit.
        Program.onEdt(() -> manage.frameGreate.jComboBoxPortSize.setSelectedIndex(0));
        Upload.getInstance().uploadPortList();
        File list = new File(project, "upload_port.xml");
        String xml = new String(Files.readAllBytes(list.toPath()), "UTF-8");
        // Flips the 240_320_touch entry to true by exact text match. If the file's layout
        // differed, the replace would change nothing and the checks below would fail.
        Files.write(list.toPath(), xml.replace("<entry key=\"240_320_touch\">false", "<entry key=\"240_320_touch\">true").getBytes("UTF-8"));
        Upload.getInstance().uploadPortList();
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());

        File[] ports = project.listFiles((dir, name) -> name.startsWith("packer_"));
        assertEquals(1, ports.length);
        assertEquals("packer_240_320_touch", ports[0].getName());
        StringBuilder counts = new StringBuilder();
        readD0(new File(ports[0], "d0"), counts);
        assertTrue(counts.toString().contains("Emitter 1\n") && counts.toString().contains("Affine 1\n"), counts.toString());
        String graph = new String(Files.readAllBytes(new File(ports[0], "Graph.java").toPath()), "UTF-8");
        assertTrue(graph.contains("final static public byte EM_SPARK = 0;") && graph.contains("final static public byte AF_TURN = 0;"));
    }
}
