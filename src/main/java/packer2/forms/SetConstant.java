/*
 * An always-on-top window edits one text value and hands it, with the two integers it was opened
 * with, to manage.director.setConstant. The constructor builds a text field and two buttons, lays
 * them out with GroupLayout, packs the window and then fills the field with the given text.
 * Pressing Enter in the field and clicking Ok both go through setConstant, which sends the field's
 * current text and hides the window. Cancel only hides it, and no path disposes the window.
 */
package packer2.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import packer2.Manage;

public final class SetConstant extends JFrame {
    private Manage manage;
    /**
     * o_type and o_cur are never read here except to be passed back unchanged with the edited
     * text.
     */
    private int o_type;
    private int o_cur;

    public SetConstant(Manage manage, int o_type, int o_cur, String constant) {
        this.manage = manage;
        this.o_type = o_type;
        this.o_cur = o_cur;
        
        jPanel1 = new JPanel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setTitle("Set constant");
        setAlwaysOnTop(true);

        // Enter in the text field confirms the value
        jTextField1.addKeyListener(new KeyAdapter() {
            public final void keyPressed(KeyEvent evt) {
                // Only Enter triggers the update; every other key falls through to the field's
                // normal editing.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                    setConstant();
            }
        });

        jButton1.setText("Ok");
        jButton1.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                setConstant();
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
            	// No value is sent on Cancel, and any edits stay in the field if this same window
            	// is shown again.
            	setVisible(false);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The field prefers 361 pixels but may stretch; the Ok button is fixed at 65 wide after a
        // 235-pixel gap, which places both buttons at the right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(235, 235, 235)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The gap of at least 11 above the buttons can grow, so extra height pushes the button row
        // down while the field keeps its preferred height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton2)
                    .addComponent(jButton1))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
        
        // The text is set after pack, so the window's size comes from the layout widths above
        // rather than from the text's length.
        jTextField1.setText(constant);
    }
    
    /**
     * Reads the text at call time, so Enter and Ok both send whatever is in the field at that
     * moment.
     */
    private void setConstant() {
        manage.director.setConstant(jTextField1.getText(), o_type, o_cur);
        this.setVisible(false);
    }
    
    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JTextField jTextField1;
}
