/*
 * Round trips through the one running program that Program starts. Each test calls Program.start
 * and so shares the same Manage and Director. A test first resets the editors with
 * Program.newProject or emptyProject, or writes a folder with OldFormat. It then edits elements
 * through the Director, saves with save_project into the project's _port folder and reads back
 * with Program.load. The combo number picks the folder, as the pairings here show: 1 for
 * gladiators, 2 for aow2 and 0 for gnomes.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import packer2.entity.Affine;
import packer2.entity.Director;
import packer2.entity.Index;
import packer2.entity.IndexesPrototype;
import packer2.entity.PColor;
import packer2.entity.PFrame;
import packer2.entity.PObject;

class SaveLoadTest {

    @Test
    void aSaveThatFailsLeavesTheProjectUnsavedAndPutsNoPartFileInPlaceOfSysPack() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        File port = new File("../gladiators/_port");
        // A first save that succeeds, so that there is a good sys.pack whose bytes the failed save
        // must keep.
        manage.save_project(false);
        byte[] saved = java.nio.file.Files.readAllBytes(new File(port, "sys.pack").toPath());
        // an image added and never given a file name cannot be written
        manage.director.copy(0, -1, 1);
        // The flag is raised by hand so that the check after the save shows the failure left it
        // raised instead of clearing it.
        manage.set_change = true;
        manage.save_project(false);
        assertTrue(manage.set_change);
        // After the failed save no sys.pack is left at all, and sys.pack.last holds byte for byte
        // what the first save wrote, so the good file was set aside and no partial write took its
        // name.
        assertFalse(new File(port, "sys.pack").exists());
        assertArrayEquals(saved, java.nio.file.Files.readAllBytes(new File(port, "sys.pack.last").toPath()));
    }

    @Test
    void anAowLoadDropsTheMarkedEntriesOfEveryObject() throws Exception {
        Manage manage = Program.start();
        OldFormat old = new OldFormat();
        // two objects of two entries; the second entry of each is marked (param 8 is 5)
        old.count(10, 2);
        old.set(10, 1, 0, 2);
        old.set(10, 2, 1, 3);
        old.count(11, 4);
        old.set(11, 8, 0, 5, 0, 5);
        old.write(Program.project("aow2"));
        // Combo number 2 reads the aow2 folder just written.
        Program.load(manage, 2);
        // Each of the two type-10 objects had two entries and keeps one of them.
        assertArrayEquals(new int[]{1, 1}, new int[]{manage.director.getIndexesCount(10, 0), manage.director.getIndexesCount(10, 1)});
    }

    @Test
    void aNewProjectSavedAndLoadedAgainGivesBackWhatWasEdited() throws Exception {
        Manage manage = Program.start();
        Director director = manage.director;
        Program.dialogs.clear();
        // With no sys.pack in the fresh folder the load shows only one dialog, whose text ends
        // with the path it looked for.
        File port = Program.emptyProject(manage);
        assertEquals(List.of("Проект не найден! Путь - ../gladiators/_port/sys.pack"), Program.dialogs);

        director.copy(0, -1, 0);
        // Adding one image gives a count of six, so five more images come with it, among them
        // arc.png at index 5, which is checked after the reload.
        assertEquals(6, director.getCount(0));
        director.getImage(0).setName("hero.png");
        director.copy(1, -1, 0);
        PFrame frame = director.getFrame(0);
        frame.setPImage(director.getImage(0));
        frame.setSx(32);
        frame.setSy(24);
        frame.setW(20);
        frame.setH(10);
        frame.setHMirror(true);
        frame.setRotate90(true);
        // Frame 1 is made from frame 0 and then gets image 3 and color 1; the reload checks the
        // color.
        director.copy(1, 0, 1);
        director.getFrame(1).setPImage(director.getImage(3));
        director.getFrame(1).setColor(1);
        // a frame whose img field was never touched: no image, shown as image 0
        director.copy(1, -1, 2);
        // Program.add puts the new sprite at the top of the type-2 listing, so it is prototype 0
        // here.
        Program.add(manage, 2);
        IndexesPrototype sprite = director.getPrototype(2, 0);
        // Two entries are made and only the second is pointed at frame 1; the reload still finds
        // frame 0 behind the first.
        sprite.copy(0);
        sprite.copy(0);
        sprite.setIndexPrototype(1, director.getFrame(1));
        Index index = sprite.getIndex(1);
        index.setX(5);
        index.setY(-3);
        index.setLayerType(2);
        index.setSlot(3);
        index.setBodyType(1);
        // The 0 set here reads back as isVisible() false.
        index.setVisible(0);
        index.setConstant("HEAD");
        sprite.setConstant("SPR_HERO");
        sprite.setPort(0b101);
        sprite.I_PACKET = 7;
        director.copy(16, -1, 0);
        director.copy(16, 0, 1);
        // Color 0 is copied into place 1, and the copy starts with one entry.
        PColor color = (PColor) director.getPrototype(16, 1);
        assertEquals(1, color.getIndexesCount());
        // The reloaded color 0xFF8000 carries 255 and 128 in its top two bytes, the values written
        // here.
        color.getIndex(0).setID(255);
        color.getIndex(0).setX(128);
        director.copy(22, -1, 0);
        // Emitter 0 is made current so that the two changeField calls on emitterDirector edit it;
        // after the reload, portUpload writes the same fields at 22 + 6 and 22 + 12.
        director.getPrototypeDirector(22).setPrototypeСur(0);
        director.emitterDirector.changeField(6, 5000);
        director.emitterDirector.changeField(12, 40);
        director.copy(24, -1, 0);
        Affine affine = (Affine) director.getPrototype(24, 0);
        // Scaling Y is never set, and it reads 100 after the reload.
        affine.setScalingX(200);
        affine.setHmirror(true);
        affine.setRotate(45);
        director.copy(18, -1, 0);
        IndexesPrototype gai = director.getPrototype(18, 0);
        gai.copy(0);
        gai.getIndex(0).setGaiType(4);
        gai.getIndex(0).setPBase(2);
        gai.getIndex(0).setP8(9);
        director.copy(12, -1, 0);
        director.copy(14, -1, 0);
        // Values set with set__ are read back through manage.getArr with the same type, field and
        // index.
        director.set__(14, 3, 0, 10);
        director.set__(14, 8, 0, 1);
        // an object's W and H set in its view, where the project has no animation or unit script
        Program.add(manage, 10);
        // Here each edit returns one more than the text given, so "2" becomes "3" and "3" becomes
        // "4"; these are what I_W and I_H hold after the reload.
        assertEquals("3", manage.fieldEdit(3, "2", 1));
        assertEquals("4", manage.fieldEdit(4, "3", 1));
        Program.add(manage, 8);
        // The same edit gives 3 for param 10 of the unit script.
        manage.fieldEdit(10, "2", 1);

        Program.dialogs.clear();
        manage.save_project(false);
        assertTrue(new File(port, "sys.pack").exists());
        // The save also leaves exactly one entry in the archive folder.
        assertEquals(1, new File(port, "archive").list().length);

        Program.dialogs.clear();
        Program.load(manage, 1);
        // The dialog list is the assertion's message, so a failure shows which dialogs appeared.
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());
        assertEquals(6, director.getCount(0));
        assertEquals("hero.png", director.getImage(0).getName());
        // The test never names arc.png; it comes with the image copy and must survive the round
        // trip.
        assertEquals("arc.png", director.getImage(5).getName());
        frame = director.getFrame(0);
        assertSame(director.getImage(0), frame.getPImage());
        assertArrayEquals(new int[]{32, 24, 20, 10}, new int[]{frame.getSx(), frame.getSy(), frame.getW(), frame.getH()});
        assertTrue(frame.isHMirror() && frame.isRotate90() && !frame.isVMirror());
        assertEquals(1, director.getFrame(1).getColor());
        sprite = director.getPrototype(2, 0);
        assertEquals("SPR_HERO", sprite.getConstant());
        assertEquals(0b101, sprite.getPort());
        assertEquals(7, sprite.I_PACKET);
        assertSame(director.getFrame(0), sprite.getIndex(0).getPrototype());
        index = sprite.getIndex(1);
        assertSame(director.getFrame(1), index.getPrototype());
        assertArrayEquals(new int[]{5, -3, 2, 3, 1}, new int[]{index.getX(), index.getY(), index.getLayerType(), index.getSlot(), index.getBodyType()});
        assertFalse(index.isVisible());
        assertEquals("HEAD", index.getConstant());
        assertEquals(0xFF8000, ((PColor) director.getPrototype(16, 1)).getColor());
        ByteArrayOutputStream params = new ByteArrayOutputStream();
        // Each portUpload call writes one field as an int, so the two reads come back in call
        // order: 5000, then 40.
        director.getPrototypeDirector(22).portUpload(new DataOutputStream(params), 0, 22 + 6, (byte) 3);
        director.getPrototypeDirector(22).portUpload(new DataOutputStream(params), 0, 22 + 12, (byte) 3);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(params.toByteArray()));
        assertArrayEquals(new int[]{5000, 40}, new int[]{in.readInt(), in.readInt()});
        affine = (Affine) director.getPrototype(24, 0);
        assertArrayEquals(new int[]{200, 100, 45}, new int[]{affine.getScalingX(), affine.getScalingY(), affine.getRotate()});
        assertTrue(affine.isHmirror());
        Index gaiIndex = director.getPrototype(18, 0).getIndex(0);
        assertArrayEquals(new int[]{4, 2, 9}, new int[]{gaiIndex.getGaiType(), gaiIndex.getPBase(), gaiIndex.getP8()});
        assertArrayEquals(new int[]{10, 1}, new int[]{manage.getArr(14, 3, 0), manage.getArr(14, 8, 0)});
        assertNotNull(director.getPrototype(2));
        // Frame 2 never had its image set, and after the reload it points at image 0.
        assertSame(director.getImage(0), director.getFrame(2).getPImage());
        PObject object = (PObject) director.getPrototype(10, 0);
        assertArrayEquals(new int[]{3, 4, 3}, new int[]{object.I_W, object.I_H, director.getPrototype(8, 0).getParam__(10)});
        // and their views show them
        assertTrue(Program.find(director.getJFrame(10).getContentPane(), JTextField.class).stream().map(JTextField::getText).toList()
                .containsAll(List.of("3", "4")));
        assertTrue(Program.find(director.getJFrame(8).getContentPane(), JTextField.class).stream().anyMatch(f -> f.getText().equals("3")));
        // the Emitter and Affine tabs show the current emitter and affine
        assertTrue(Program.find(manage.frameGreate, JTextField.class).stream().anyMatch(f -> f.getText().equals("5000")));
        // manage.frameGreate holds the Emitter and Affine tabs; 5000 is emitter field 6 and 200 is
        // the scaling X set above.
        assertTrue(Program.find(manage.frameGreate, JSlider.class).stream().anyMatch(f -> f.getValue() == 200));
    }

    @Test
    void gnomesLoadsWithoutUploadTables() throws Exception {
        Manage manage = Program.start();
        // as on a first load after the start
        Manage.upload_arr_list = null;
        Manage.upload_arr_limits = null;
        Program.dialogs.clear();
        Program.emptyProject(manage, "gnomes", 0);
        assertEquals(List.of("Проект не найден! Путь - ../gnomes/_port/sys.pack"), Program.dialogs);
    }

    @Test
    void anOlderVersion104ProjectLoadsIntoElements() throws Exception {
        Manage manage = Program.start();
        Director director = manage.director;
        // another project's elements first: a unit script and an emitter, types the file has none of
        Program.newProject(manage);
        Program.add(manage, 8);
        director.copy(22, -1, 0);
        new OldFormat().write(Program.project("aow2"));
        Program.dialogs.clear();
        Program.load(manage, 2);
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());
        assertArrayEquals(new int[]{0, 0}, new int[]{director.getCount(8), director.getCount(22)});

        assertEquals("hero.png", director.getImage(0).getName());
        PFrame frame = director.getFrame(1);
        assertSame(director.getImage(0), frame.getPImage());
        // Frame 1 sits on the blue quarter of hero.png: x 32, y 0, a full 32 by 24.
        assertArrayEquals(new int[]{32, 0, 32, 24}, new int[]{frame.getSx(), frame.getSy(), frame.getW(), frame.getH()});
        IndexesPrototype sprite = director.getPrototype(2, 1);
        assertEquals("SPR_BLUE", sprite.getConstant());
        assertSame(director.getFrame(1), sprite.getIndex(0).getPrototype());
        assertSame(director.getFrame(0), sprite.getIndex(1).getPrototype());
        // The 64 by 24 image fits two 32-wide frames side by side: pixel (10, 10) is blue from
        // frame 1, the sprite's first entry, and (40, 10) is red from frame 0, its second.
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_ARGB);
        sprite.draw(image.getGraphics(), 0, 0, 1);
        assertEquals(0xFF0000FF, image.getRGB(10, 10));
        assertEquals(0xFFFF0000, image.getRGB(40, 10));

        // The older file's data for types 12 to 15 is read into the new elements: four entries in
        // object 0 of type 12, whose entry 1 points at sprite 1, plus the values read through
        // getArr.
        assertEquals(4, director.getIndexesCount(12, 0));
        assertEquals("TILE_DYNAMIC", director.getConstant(13, 1));
        assertSame(director.getPrototype(2, 1), director.getPrototype(12, 0).getIndex(1).getPrototype());
        assertArrayEquals(new int[]{10, 8, 0, 159}, new int[]{manage.getArr(14, 3, 0), manage.getArr(14, 4, 0), manage.getArr(14, 1, 0), manage.getArr(14, 2, 0)});
        assertArrayEquals(new int[]{1, 3, 0, 1}, new int[]{manage.getArr(15, 0, 13), manage.getArr(15, 1, 13), manage.getArr(15, 2, 13), manage.getArr(15, 3, 0)});
    }
}
