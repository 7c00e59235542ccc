/*
 * Shows a wait dialog, titled with the shared msg_str, on a new thread started by the constructor.
 * JOptionPane.createDialog gives a modal dialog, so run blocks inside setVisible(true) until
 * invisible hides it. The label and the latest dialog are static, so all instances share them.
 */
package packer2;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Диалог ожидания.
 */
final class WaitDialog implements Runnable
{
    private Manage manage;
    static String msg_str = "Wait";
    static private JLabel msg = new JLabel("Пожалйста, подождите!");
    static private JDialog wait_dialog;
    
    public WaitDialog(Manage manage)
    {
        this.manage = manage;
        Thread thread = new Thread(this);
        thread.start();
    }
        
    /**
     * Скрыть диалог.
     */
    static void invisible()
    {
        // Waits until run() has made and shown the dialog, so a hide issued right after creation
        // is not lost.
        while (wait_dialog == null || !wait_dialog.isVisible())
        {
            Thread.yield();
        }
        // Hiding the dialog also releases the thread blocked in run.
        wait_dialog.setVisible(false);
    }
    
    @Override
    public final void run()
    {
        msg.setText("Подождите завершения процесса.");
        JOptionPane pane = new JOptionPane(msg);
        wait_dialog = pane.createDialog(this.manage.frameGreate0, msg_str);
        // The window's close control does nothing, which leaves invisible() to dismiss the dialog.
        wait_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        Component[] butns = pane.getComponents();
        butns[1].setVisible(false);
        wait_dialog.setVisible(true);
    }
}
