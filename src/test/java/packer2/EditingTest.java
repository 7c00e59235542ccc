package packer2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.Test;

import packer2.entity.Director;
import packer2.entity.PFrame;

class EditingTest {

    private static int[] frameXs(Director director) {
        int[] xs = new int[director.getCount(1)];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = director.getFrame(i).getSx();
        }
        return xs;
    }

    @Test
    void theListingAddsMovesCopiesAndCutsElements() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        manage.listingReload(1);
        manage.o_add((byte) 1, 1, 2, true);
        director.getFrame(2).setSx(16);
        assertArrayEquals(new int[]{0, 32, 16}, frameXs(director));
        manage.o_down(0);
        assertArrayEquals(new int[]{32, 0, 16}, frameXs(director));
        manage.o_up(2);
        assertArrayEquals(new int[]{32, 16, 0}, frameXs(director));
        manage.o_copy(new int[]{0}, 1, false);
        assertArrayEquals(new int[]{32, 16, 32, 0}, frameXs(director));
        manage.o_copy(new int[]{3}, 0, true);
        assertArrayEquals(new int[]{32, 0, 16, 32}, frameXs(director));
        manage.o_move(2, 3, 0);
        assertArrayEquals(new int[]{16, 32, 32, 0}, frameXs(director));
    }

    @Test
    void aFrameCropIsDraggedResizedAndUndone() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        manage.listingReload(1);
        director.setPrototypeСur(1, 0);
        PFrame frame = director.getFrame(0);
        manage.histrorySave();
        manage.imgMoved(1, -8, 0, false);
        manage.imgMoved(1, 4, 0, true);
        assertArrayEquals(new int[]{8, 36}, new int[]{frame.getSx(), frame.getW()});
        BufferedImage image = new BufferedImage(40, 24, BufferedImage.TYPE_INT_ARGB);
        frame.draw(image.getGraphics(), 0, 0, 1);
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF0000FF}, new int[]{image.getRGB(20, 5), image.getRGB(30, 5)});

        manage.histroryLoad();
        assertArrayEquals(new int[]{0, 32}, new int[]{frame.getSx(), frame.getW()});
    }

    @Test
    void showPlaysAnAnimationThroughItsIndexes() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        Program.add(manage, 4);
        for (int i = 0; i < 3; i++) {
            director.getPrototype(4, 0).copy(0);
        }
        java.util.Set<Integer> shown = new java.util.HashSet<Integer>();
        manage.setShowAnimation(true);
        for (int i = 0; i < 8; i++) {
            shown.add(director.getPrototypeCur(5));
            Thread.sleep(Manage.getFrameLength() / 2);
        }
        manage.setShowAnimation(false);
        assertEquals(3, shown.size());
    }

    @Test
    void settingsSaveTheLayoutAndChoosingItRestoresIt() throws Exception {
        Manage manage = Program.start();
        Program.onEdt(() -> {
            manage.frameGreate.jTextFieldNameProp.setText("layout_test");
            manage.jFrameA[1].setBounds(10, 20, 300, 200);
            manage.jFrameA[1].setVisible(true);
            manage.refreshProperties();
            manage.saveProperties();
            manage.jFrameA[1].setBounds(0, 0, 100, 100);
            manage.jFrameA[1].setVisible(false);
            manage.refreshProperties();
        });
        assertEquals(26 * 20 * 4 + 1, new File("packer/layout_test.properties").length());
        Program.onEdt(manage::loadProperties);
        assertTrue(manage.jFrameA[1].isVisible());
        assertEquals(new java.awt.Rectangle(10, 20, 300, 200), manage.jFrameA[1].getBounds());
        Program.onEdt(() -> {
            manage.jFrameA[1].setVisible(false);
            manage.frameGreate.jTextFieldNameProp.setText("default");
        });
    }
}
