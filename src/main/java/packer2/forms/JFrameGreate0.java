/*
 * Top-level application window whose content is a desktop pane holding the internal frames that
 * manage keeps in jFrameA. The constructor wires the window and key listeners and fills the pane
 * from those frames. It then lays the pane out to fill the window, packs, and loads the window
 * icon. The frame never closes itself: a close request is handed to manage.out().
 */
package packer2.forms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import packer2.Manage;

public final class JFrameGreate0 extends JFrame{

    
    private Manage manage;
    
    public JFrameGreate0(Manage manage) {
        this.manage=manage;
        // With DO_NOTHING_ON_CLOSE the close box only fires windowClosing, so the window stays
        // open and closing is left to manage.out().
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("Packer");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                managewindowClosing(evt);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                managewindowClose(e);
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                mkeyPressed(e);
            }
        });
        initComponents();

        GroupLayout l=new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        // The pane takes the whole content area, preferring 744 by 377 pixels and growing without
        // limit.
        l.setHorizontalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jDesktopPane1, GroupLayout.DEFAULT_SIZE, 744, Short.MAX_VALUE)
        );
        l.setVerticalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jDesktopPane1, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
        );

        pack();
        
        
        
        // A missing resource makes getResourceAsStream return null and ImageIO.read throw; the
        // exception is swallowed and the default icon stays.
        try
        {
            setIconImage(ImageIO.read(getClass().getResourceAsStream("/packer2/logo.gif")));
        }
        catch(Exception e){}
    }
    private void mkeyPressed(KeyEvent e){
    }

    private void managewindowClosing(WindowEvent evt){
        manage.out();
    }
    private void managewindowClose(WindowEvent e){
    }
    
    /**
     * A field initializer runs before the constructor body, so the pane already exists when
     * initComponents adds frames to it.
     */
    private JDesktopPane jDesktopPane1=new JDesktopPane();
    
    /**
     * Slots 0 to 25 of manage.jFrameA are read, so that array needs at least 26 entries; null
     * slots are skipped and the rest are added in array order.
     */
    private void initComponents() {
        for (int i=0; i<26; i++){
            if (manage.jFrameA[i]!=null)
                jDesktopPane1.add(manage.jFrameA[i], JLayeredPane.DEFAULT_LAYER);
        }
    }
}
