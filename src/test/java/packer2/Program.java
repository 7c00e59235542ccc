package packer2;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once for all tests, as Main does, in the working folder that Maven gives
 * the tests (target/work/run). The message dialogs it opens are modal: they are closed here and
 * their text kept in dialogs.
 */
final class Program {

    static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());

    private static Manage manage;

    static synchronized Manage start() {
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
            Main.main(new String[0]);
            manage = Manage.getInstace();
        }
        return manage;
    }

    private static void closeDialogs() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                dialogs.add(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
                window.dispose();
            }
        }
    }

    /** Runs on the event thread and waits for it, as a click would. */
    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }
}
