/*
 * Internal frame with a single list whose selection tells manage which location index is chosen.
 * No model is set here; the class lays the list out and forwards selection changes to manage.
 */
package packer2.forms;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import packer2.Manage;

public final class JFrameMapIndex extends JInternalFrame{
    
    private Manage manage;
    
    public JFrameMapIndex(Manage manage_) {
        manage=manage_;
        initComponents();
    }
    
    public JList jList;
    private JScrollPane jScrollPane1;
    
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList = new JList<>();
        
        setClosable(true);
        // Closing only hides the frame, so it can be shown again with its list intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Location");
        
        jList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
        jList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Changes are ignored while manage.refresh_block is true, so updates made under
                // that flag do not call back into manage. Otherwise the first selected index, or
                // -1 when the selection is cleared, is passed on.
                if (!manage.refresh_block)
                    manage.mapLocationIndexChanget(jList.getSelectedIndex());
            }
        });
        jScrollPane1.setViewportView(jList);
        GroupLayout l=new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        // The scroll pane fills the frame at a preferred 124 by 256 pixels.
        l.setHorizontalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
        );
        l.setVerticalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
        );

        pack();
    }
    
}
