/*
 * Drives the editor as a user would, through the Manage calls behind its listing, tabs, dialogs
 * and views, and checks the resulting elements, pixels, flags and files. Each test starts from
 * Program.start and, where it needs elements, a fresh Program.newProject, whose first two frames
 * have crop x 0 and 32. Swing work goes through Program.onEdt. A dialog that would block is opened
 * with invokeLater and then found by polling the open windows. Tests that show windows or hold the
 * render loop restore them in finally blocks.
 */
package packer2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import packer2.entity.Director;
import packer2.entity.PColor;
import packer2.entity.PFrame;
import packer2.forms.JFrameImage;

class EditingTest {

    /**
     * Crop x of every frame in list order. Since the frames differ in crop x, the array shows
     * where each frame went.
     */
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
        // Adds a third frame at position 2, which the next line marks with crop x 16.
        manage.o_add((byte) 1, 1, 2, true);
        director.getFrame(2).setSx(16);
        assertArrayEquals(new int[]{0, 32, 16}, frameXs(director));
        manage.o_down(0);
        assertArrayEquals(new int[]{32, 0, 16}, frameXs(director));
        manage.o_up(2);
        assertArrayEquals(new int[]{32, 16, 0}, frameXs(director));
        // The copy of row 0 lands after target row 1, so 32 is inserted at position 2.
        manage.o_copy(new int[]{0}, 1, false);
        assertArrayEquals(new int[]{32, 16, 32, 0}, frameXs(director));
        // With cut set, row 3 (crop 0) leaves its place and lands after row 0.
        manage.o_copy(new int[]{3}, 0, true);
        assertArrayEquals(new int[]{32, 0, 16, 32}, frameXs(director));
        // the listing shows the new order, with the pasted row current
        assertEquals(1, director.getPrototypeCur(1));
        assertEquals(1, manage.frameList.jListListing.getSelectedIndex());
        assertEquals(director.getPrototypeDirector(1).getNameList().get(2), manage.frameList.jListListing.getModel().getElementAt(2));
        // The result matches rows 2 and 3 (crops 16 and 32) taken to the front of the list.
        manage.o_move(2, 3, 0);
        assertArrayEquals(new int[]{16, 32, 32, 0}, frameXs(director));
        // the last element moved to the end stays last
        manage.o_move(3, 3, 4);
        assertArrayEquals(new int[]{16, 32, 32, 0}, frameXs(director));
    }

    @Test
    void anImageFileThatNoReaderDecodesGetsThePlaceholder() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        // A text file under an image name, so the file exists but no image reader can decode it.
        Files.write(new File("../gladiators/_port/images/note.png").toPath(), "not an image".getBytes("UTF-8"));
        manage.director.getImage(0).setName("note.png");
        // The not-found dialog must name the file, and image 0 must get the placeholder, 80 pixels
        // wide.
        manage.initImages();
        assertTrue(Program.dialogs.stream().anyMatch(d -> d.startsWith("Не найден файл: ") && d.endsWith("note.png")), Program.dialogs.toString());
        assertEquals(80, manage.director.getImage(0).getImage(0).getWidth(null));
    }

    @Test
    void aColourChosenForAPaletteEntryGoesToThatEntry() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        director.copy(16, -1, 0);
        PColor palette = (PColor) director.getPrototype(16, 0);
        // Two entries whose ID, X and Y hold distinct values, so any write to the wrong entry
        // shows.
        palette.copy(0);
        palette.getIndex(0).setID(1);
        palette.getIndex(0).setX(2);
        palette.getIndex(0).setY(3);
        palette.getIndex(1).setID(10);
        palette.getIndex(1).setX(20);
        palette.getIndex(1).setY(30);
        // Entry 1 is made the current entry, the one the chooser works on.
        palette.setIndexCur(1);
        manage.listingReload(16);
        director.setPrototypeСur(16, 0);
        // Opened with invokeLater so this thread is not held while the modal chooser is open.
        SwingUtilities.invokeLater(manage::setPalitra);
        // OK in the colour chooser keeps the entry's colour
        JButton ok = null;
        // Polls up to 50 times at 100 ms, about 5 seconds, for the chooser dialog and its OK
        // button.
        for (int i = 0; i < 50 && ok == null; i++) {
            Thread.sleep(100);
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && "Select PColor".equals(((JDialog) window).getTitle())) {
                    ok = Program.find((JDialog) window, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().orElse(null);
                }
            }
        }
        JButton button = ok;
        Program.onEdt(button::doClick);
        // An empty task on the event thread waits out the events the click queued.
        Program.onEdt(() -> { });
        // Both entries keep their values: entry 1 takes back its own colour, and entry 0 is left
        // alone.
        assertArrayEquals(new int[]{1, 2, 3, 10, 20, 30}, new int[]{palette.getIndex(0).getID(), palette.getIndex(0).getX(),
            palette.getIndex(0).getY(), palette.getIndex(1).getID(), palette.getIndex(1).getX(), palette.getIndex(1).getY()});
    }

    @Test
    void anEmitterFieldKeepsWorkingAfterALoneMinus() throws Exception {
        Manage manage = Program.start();
        // The first JTextFieldMy in the main window, one of the emitter fields.
        JTextField field = Program.find(manage.frameGreate, JTextField.class).stream()
            .filter(f -> f.getClass().getSimpleName().equals("JTextFieldMy")).findFirst().get();
        Program.onEdt(() -> {
            // A lone minus is entered first. The field must still take the next entry afterwards
            // and keep only its digit.
            field.setText("-");
            field.postActionEvent();
            field.setText("x7");
            field.postActionEvent();
        });
        assertEquals("7", field.getText());
    }

    @Test
    void aFrameCropIsDraggedResizedAndUndone() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        manage.listingReload(1);
        director.setPrototypeСur(1, 0);
        PFrame frame = director.getFrame(0);
        // Snapshot taken before the drag, which histroryLoad below returns to.
        manage.histrorySave();
        manage.imgMoved(1, -8, 0, false);
        manage.imgMoved(1, 4, 0, true);
        // From the 0..32 crop, the two moves leave x at 8 and width 36.
        assertArrayEquals(new int[]{8, 36}, new int[]{frame.getSx(), frame.getW()});
        BufferedImage image = new BufferedImage(40, 24, BufferedImage.TYPE_INT_ARGB);
        frame.draw(image.getGraphics(), 0, 0, 1);
        // Drawn at the origin, the moved crop shows red at pixel 20 and blue at pixel 30.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF0000FF}, new int[]{image.getRGB(20, 5), image.getRGB(30, 5)});

        manage.histroryLoad();
        assertArrayEquals(new int[]{0, 32}, new int[]{frame.getSx(), frame.getW()});
    }

    @Test
    void theMirrorAndRotateBoxesRedrawTheFrameViewAndMarkTheChange() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        manage.listingReload(1);
        manage.director.setPrototypeСur(1, 0);
        // the render loop, which clears the redraw flag, is held meanwhile
        manage.global_block = true;
        try {
            // The HM, VM and R90 boxes are each clicked once. Both flags are cleared before each
            // click, so every box must set them itself.
            for (JCheckBox box : Program.find(manage.director.getJFrame(1).getContentPane(), JCheckBox.class)) {
                if (box.getText().matches("HM|VM|R90")) {
                    manage.frame_refresh[1] = false;
                    manage.set_change = false;
                    Program.onEdt(box::doClick);
                    assertTrue(manage.frame_refresh[1] && manage.set_change, box.getText());
                }
            }
        } finally {
            // Released even after a failed assert, so the render loop runs again for later tests.
            manage.global_block = false;
        }
        PFrame frame = manage.director.getFrame(0);
        // One click each has turned all three options on for frame 0.
        assertTrue(frame.isHMirror() && frame.isVMirror() && frame.isRotate90());
    }

    /** Clicks button (InputEvent mask) in the middle of c as the mouse does; returns the open popup path */
    private static MenuElement[] click(Robot robot, Component c, int button) throws Exception {
        Point p = c.getLocationOnScreen();
        // Horizontally centred and at most 8 pixels down, so a tall list is hit on its first row.
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + Math.min(8, c.getHeight() / 2));
        robot.mousePress(button);
        robot.mouseRelease(button);
        robot.waitForIdle();
        // An empty event-thread task lets the popup finish opening before its path is read.
        Program.onEdt(() -> { });
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        // The popup is closed so the next click starts with no menu open.
        Program.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        return path;
    }

    @Test
    void aRightClickOpensThePopupOfTheListingTheIdListAndAView() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Program.add(manage, 2);
        manage.listingReload(1);
        // Three internal windows side by side, 400 pixels apart, inside a 1600 by 1000 main
        // window, so none covers another.
        JInternalFrame[] windows = {manage.jFrameA[6], manage.jFrameA[4], manage.jFrameA[2]};
        Program.onEdt(() -> {
            manage.frameGreate0.setBounds(0, 0, 1600, 1000);
            for (int i = 0; i < windows.length; i++) {
                windows[i].setBounds(i * 400, 0, 400, 400);
                windows[i].setVisible(true);
            }
        });
        try {
            Robot robot = new Robot();
            // a closed message dialog can leave no window focused, and no window manager here gives
            // the focus back: the main window takes it when shown again
            if (!manage.frameGreate0.isFocused()) {
                Program.onEdt(() -> {
                    manage.frameGreate0.setVisible(false);
                    manage.frameGreate0.setVisible(true);
                });
            }
            // Waits up to 3 seconds for the main window to be focused.
            for (int i = 0; i < 30 && !manage.frameGreate0.isFocused(); i++) {
                Thread.sleep(100);
            }
            Component view = Program.find(windows[2].getContentPane(), JFrameImage.ImagePanel.class).get(0);
            for (Component c : new Component[]{manage.frameList.jListListing, manage.frameListID.jListID, view}) {
                // a first click makes the window active; the view takes presses only once it has
                // the focus
                click(robot, c, InputEvent.BUTTON1_DOWN_MASK);
                if (c == view) {
                    Program.onEdt(view::requestFocusInWindow);
                    for (int i = 0; i < 30 && !view.isFocusOwner(); i++) {
                        Thread.sleep(100);
                    }
                }
                MenuElement[] path = click(robot, c, InputEvent.BUTTON3_DOWN_MASK);
                // One entry in the path means only the popup is open, with no submenu. Its invoker
                // shows which component opened it.
                assertEquals(1, path.length, c.getClass().getName());
                assertEquals(c, ((JPopupMenu) path[0]).getInvoker());
            }
        } finally {
            Program.onEdt(() -> {
                for (JInternalFrame window : windows) {
                    window.setVisible(false);
                }
            });
        }
    }

    @Test
    void showPlaysAnAnimationThroughItsIndexes() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        // An animation with three indexes, added by calling copy(0) three times.
        Program.add(manage, 4);
        for (int i = 0; i < 3; i++) {
            director.getPrototype(4, 0).copy(0);
        }
        java.util.Set<Integer> shown = new java.util.HashSet<Integer>();
        manage.setShowAnimation(true);
        // Samples the current index of type 5, the animation's index list, every half frame
        // length. The eight samples span about four frames, enough for each of the three indexes
        // to appear.
        for (int i = 0; i < 8; i++) {
            shown.add(director.getPrototypeCur(5));
            Thread.sleep(Manage.getFrameLength() / 2);
        }
        manage.setShowAnimation(false);
        assertEquals(3, shown.size());
    }

    @Test
    void anEmptyUnitScriptOrObjectDrawsNothingAndTheOrientCountIsKept() throws Exception {
        Manage manage = Program.start();
        Program.newProject(manage);
        Director director = manage.director;
        Program.add(manage, 8);
        Program.add(manage, 10);
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        // An empty unit script and an empty object are drawn, and the check below expects no
        // dialog to have been raised.
        director.getPrototype(8, 0).draw(image.getGraphics(), 0, 0, 1);
        director.getPrototype(10, 0).draw(image.getGraphics(), 0, 0, 1);
        assertTrue(Program.dialogs.isEmpty(), Program.dialogs.toString());

        Program.add(manage, 8);
        director.setPrototypeСur(8, 1);
        // Entering 2 in field 10 for script 1 gives back 3. That value is stored in param 10 of
        // that script only, while script 0 keeps 0.
        assertEquals("3", manage.fieldEdit(10, "2", 1));
        assertEquals(3, director.getPrototype(8, 1).getParam__(10));
        assertEquals(0, director.getPrototype(8, 0).getParam__(10));
    }

    @Test
    void settingsSaveTheLayoutAndChoosingItRestoresIt() throws Exception {
        Manage manage = Program.start();
        Program.onEdt(() -> {
            // Saves, under the name layout_test, a layout where window 1 is shown at 10, 20, sized
            // 300 by 200. The window is then changed, so loading must restore it.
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
        // Hides the window and puts the default name back, so later tests start from the usual
        // settings.
        Program.onEdt(() -> {
            manage.jFrameA[1].setVisible(false);
            manage.frameGreate.jTextFieldNameProp.setText("default");
        });
    }
}
