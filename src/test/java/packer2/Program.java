package packer2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import packer2.entity.Director;
import packer2.entity.PFrame;

/**
 * Starts the program once for all tests, as Main does, in the working folder that Maven gives
 * the tests (target/work/run). The message dialogs it opens are modal: they are closed here and
 * their text kept in dialogs.
 */
public final class Program {

    static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());

    /** What the start showed */
    static List<String> startDialogs;

    private static Manage manage;

    public static synchronized Manage start() {
        if (manage == null) {
            Thread closer = new Thread(() -> {
                while (true) {
                    try {
                        SwingUtilities.invokeAndWait(Program::closeDialogs);
                        Thread.sleep(100);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            closer.setDaemon(true);
            closer.start();
            // a first start: no panel layout saved yet
            deleteAll(new File("packer"));
            Main.main(new String[0]);
            manage = Manage.getInstace();
            startDialogs = new ArrayList<String>(dialogs);
        }
        return manage;
    }

    private static void closeDialogs() {
        for (Window window : Window.getWindows()) {
            // The wait dialog (WaitDialog) is left to the program, which hides it itself.
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getDefaultCloseOperation() != JDialog.DO_NOTHING_ON_CLOSE
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                dialogs.add(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
                window.dispose();
            }
        }
    }

    /**
     * A fresh project folder ../name/_port beside the working folder, with maps/ and
     * images/hero.png (64x48: red, blue, green, yellow quarters).
     */
    static File project(String name) throws Exception {
        File port = new File("../" + name + "/_port");
        deleteAll(port);
        new File(port, "images").mkdirs();
        new File(port, "maps").mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        int[] colors = {0xFF0000, 0x0000FF, 0x00FF00, 0xFFFF00};
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(colors[i]));
            g.fillRect(i % 2 * 32, i / 2 * 24, 32, 24);
        }
        ImageIO.write(image, "png", new File(port, "images/hero.png"));
        return port;
    }

    private static void deleteAll(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteAll(f);
            }
        }
        file.delete();
    }

    /** Loads project number id of the Save/Load combo as the Load button does, without a thread. */
    static void load(Manage manage, int id) {
        manage.set_change = false;
        manage.project_id = id;
        manage.project_load();
        try {
            // the listing's selection events run on the event thread
            onEdt(() -> { });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads a new gladiators project folder (no sys.pack yet) into empty editors: such a load reads
     * nothing and leaves the last project in the editors, so they are emptied first.
     */
    static File emptyProject(Manage manage) throws Exception {
        return emptyProject(manage, "gladiators", 1);
    }

    /** The same for project number id of the Save/Load combo, named name. */
    static File emptyProject(Manage manage, String name, int id) throws Exception {
        for (int type = 0; type < 26; type++) {
            if (manage.director.getPrototypeDirector(type) != null) {
                manage.director.getPrototypeDirector(type).clear();
            }
        }
        File port = project(name);
        load(manage, id);
        return port;
    }

    /**
     * A new gladiators project as a user builds it: hero.png with the five primitives after it,
     * frame 0 on its red quarter and frame 1 on its blue quarter.
     */
    public static void newProject(Manage manage) throws Exception {
        emptyProject(manage);
        Director director = manage.director;
        director.copy(0, -1, 0);
        director.getImage(0).setName("hero.png");
        manage.initImages();
        for (int i = 0; i < 2; i++) {
            director.copy(1, -1, i);
            PFrame frame = director.getFrame(i);
            frame.setPImage(director.getImage(0));
            frame.setSx(32 * i);
            frame.setW(32);
            frame.setH(24);
        }
        dialogs.clear();
    }

    /** Adds an element at the top of the listing of its type, as its + button does. */
    static void add(Manage manage, int type) throws Exception {
        manage.listingReload(type);
        manage.o_add((byte) type, -1, 0, true);
        onEdt(() -> { });
    }

    /** The components of the given class inside root, in layout order */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    /** Runs on the event thread and waits for it, as a click would. */
    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }
}
