/*
 * Internal frame that shows the current listing of manage, with a toolbar to move, add and delete
 * rows and a popup menu of listing actions. Each edit is delegated to manage's o_up, o_down,
 * o_add, o_del, o_move or o_copy, using selected row indices; no code here changes the list's data
 * itself. Drag-and-drop reordering and the C, X and V keys reach the same manage methods.
 * listDragged installs the drag support, and setTextToField switches the row buttons and drag
 * according to manage.listing_cur_o.
 */
package packer2.forms;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import packer2.Manage;
import packer2.entity.IndexesPrototype;

public final class JFrameList extends JInternalFrame{

    private JButton jButtonAdd;
    private JButton jButtonDel;
    private JButton jButtonDown;
    private JButton jButtonUp;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JToolBar.Separator jSeparator3;
    private JTextField jTextField1;
    
    private JMenuItem jMenuItemIconsUpdate;
    private JMenuItem jMenuItemImageChange;
    private JMenuItem jMenuItemSetConstant;
    private JMenuItem jMenuItemUsedUpdate;
    
    
    /**
     * Its listing_cur_o value is passed to the director and to o_add and o_del as the listing the
     * frame acts on.
     */
    Manage manage;
    
    public JList jListListing;

    
    public JFrameList(Manage manage_) {
        manage=manage_;
        initComponents();
    }
    
    /**
     * Replaces the list's transfer handler and enables dragging; rows dropped between other rows
     * are moved by manage instead of being imported.
     */
    public final void listDragged(){
    
        
        
jListListing.setTransferHandler(new TransferHandler() {

  public boolean canImport(TransferHandler.TransferSupport info) {
      // Dropping is refused whenever the up button is disabled, which setTextToField does for
      // listings 12 and 16, so drag reordering follows the same rule as the buttons.
      if (!jButtonUp.isEnabled()) return false;
    if (!info.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      return false;
    }
    JList.DropLocation dl = (JList.DropLocation)info.getDropLocation();
    // A drop index of -1 means the pointer is over no row position.
    if (dl.getIndex() == -1) {
      return false;
    }
    return true;
  }

  public boolean importData(TransferHandler.TransferSupport support) {
      if (!support.isDrop()) {
      return false;
    }
    if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      return false;
    }

    JList.DropLocation dropLocation = (JList.DropLocation)support.getDropLocation();
    int index  = dropLocation.getIndex();
    // Only the first and last selected rows are read, so a selection with gaps is moved as the
    // whole span between them.
    int index1 = jListListing.getMinSelectionIndex();
    int index2 = jListListing.getMaxSelectionIndex();
    
    Transferable t = support.getTransferable();

    try {
        // The data is fetched only to confirm it can be read; its content is ignored because the
        // move works from the selected indices.
        t.getTransferData(DataFlavor.stringFlavor);
    } catch (Exception e) {
      return false;
    }

    // the selected block is moved by manage, the list itself imports nothing
    if (dropLocation.isInsert()){
        // Drops inside the block or just after it would leave the order unchanged and are skipped.
        // With rows 3 to 5 selected, inserts at 3, 4, 5 or 6 do nothing, while an insert at 1
        // calls o_move(3, 5, 1). Drops onto a row rather than between rows are ignored.
        if (index < index1 || index > index2+1){
            manage.o_move(index1, index2, index);
        }
    }
    
    return false; 
  }

  public int getSourceActions(JComponent c) {
    // Only copy is offered; the row move is carried out by manage inside importData, not by the
    // drag itself.
    return COPY;
  }

  protected Transferable createTransferable(JComponent c) {
    JList list = (JList)c;
    // Selected values become newline-separated text, with null rows as empty lines: values a,
    // null, b give "a\n\nb".
    Object[] values = list.getSelectedValues();

    StringBuffer buff = new StringBuffer();

    for (int i = 0; i < values.length; i++) {
      Object val = values[i];
      buff.append(val == null ? "" : val.toString());
      if (i != values.length - 1) {
        buff.append("\n");
      }
    }

    return new StringSelection(buff.toString());
  }
});
    
// ON_OR_INSERT makes drops between rows report isInsert, the only case importData acts on.
jListListing.setDropMode(DropMode.ON_OR_INSERT);
jListListing.setDragEnabled(true);
    
    }
    
    private void initComponents() {

        jPopupMenu1 = new JPopupMenu("cont");
        jMenuItemSetConstant = new JMenuItem();
        jMenuItemIconsUpdate = new JMenuItem();
        jMenuItemUsedUpdate = new JMenuItem();
        jMenuItemImageChange = new JMenuItem();
        jScrollPane1 = new JScrollPane();
        jListListing = new JList<>();
        jToolBar1 = new JToolBar();
        jButtonUp = new JButton();
        jButtonDown = new JButton();
        jSeparator3 = new JToolBar.Separator();
        // Integer-formatted field holding an optional target position for the add button.
        jTextField1 = new JFormattedTextField(NumberFormat.getIntegerInstance());
        jButtonAdd = new JButton();
        jButtonDel = new JButton();
        
        jMenuItemSetConstant.setText("Set constant");
        jMenuItemSetConstant.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Opens a SetConstant dialog for the current listing, passing its current
                // prototype and that prototype's constant as read from the director.
                SetConstant fsc=new SetConstant(manage, manage.listing_cur_o, manage.director.getPrototypeCur(manage.listing_cur_o), manage.director.getConstant(manage.listing_cur_o, manage.director.getPrototypeCur(manage.listing_cur_o)));
                fsc.setVisible(true);
            }
        });
        jPopupMenu1.add(jMenuItemSetConstant);
        
        jMenuItemIconsUpdate.setText("Icons update");
        jMenuItemIconsUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The listed elements build their icons anew.
                for (IndexesPrototype prototype : manage.director.getPrototypes(manage.listing_cur_o))
                    prototype.refreshIcon();
                manage.director.getPrototypeDirector(manage.listing_cur_o).iconsInit();
                jListListing.repaint();
            }
        });
        jPopupMenu1.add(jMenuItemIconsUpdate);
        
        jMenuItemUsedUpdate.setText("Used update");
        jMenuItemUsedUpdate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Re-checks usage through the director, then repaints so the rows show the new
                // state.
                manage.director.usedVerifay();
                jListListing.repaint();
            }
        });
        jPopupMenu1.add(jMenuItemUsedUpdate);
        
        jMenuItemImageChange.setText("Image change");
        jMenuItemImageChange.setActionCommand("Image change");
        jMenuItemImageChange.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                manage.ImageChange();
            }
        });
        jPopupMenu1.add(jMenuItemImageChange);


        setClosable(true);
        // The closing listener below also hides the frame and calls manage.formSetChecker, so
        // manage hears of every close.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Listing");
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameClosing(InternalFrameEvent evt) {
                fl_WindowClosing(evt);
            }
            @Override
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            @Override
            public void internalFrameIconified(InternalFrameEvent e) {
            }
            @Override
            public void internalFrameDeiconified(InternalFrameEvent e) {
            }
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
            }
            @Override
            public void internalFrameDeactivated(InternalFrameEvent e) {
            }
        });
        jListListing.setBackground(new Color(247, 247, 247));
        jListListing.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jListListingMouseClicked(evt);
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                jListListingMouseReleased(evt);
            }
            @Override
            public void mouseReleased(MouseEvent evt) {
                jListListingMouseReleased(evt);
            }
        });
        
        jListListing.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Every selection change, including intermediate ones while the user drags the
                // selection, calls manage.listingRechangePos with the fixed argument -2.
                manage.listingRechangePos(-2);
            }
        });
        jListListing.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed (KeyEvent e)
            {
                jListListingKeyPressed(e);
            }
            @Override
            public void keyReleased (KeyEvent e)
            {
            }
        });
        
        
        jScrollPane1.setViewportView(jListListing);

        
        
jToolBar1.setFloatable(false);
jToolBar1.setRollover(true);

jButtonUp.setText("/\\");
jButtonUp.setToolTipText("up");
jButtonUp.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent evt) {
        // getSelectedIndex gives the first selected row, or -1 when nothing is selected, and that
        // value goes to manage as is.
        manage.o_up(jListListing.getSelectedIndex());
    }
});
jToolBar1.add(jButtonUp);

jButtonDown.setText("\\/");
jButtonDown.setToolTipText("down");
jButtonDown.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent evt) {
        manage.o_down(jListListing.getSelectedIndex());
    }
});
jToolBar1.add(jButtonDown);
        
jToolBar1.add(jSeparator3);

jTextField1.setBackground(new Color(204, 204, 204));
jTextField1.setColumns(3);
jTextField1.setToolTipText("addEdit to ..");
jTextField1.setBorder(null);
jToolBar1.add(jTextField1);

jButtonAdd.setText("+");
jButtonAdd.setToolTipText("addEdit");
jButtonAdd.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent evt) {
        int index=jListListing.getSelectedIndex();
        // index_add stays -1 when the field is empty, so the row goes after the selection. With
        // row 4 selected, an empty field gives o_add(cur, 4, 5, true) and a field of 2 gives
        // o_add(cur, 4, 2, true); a negative number also falls back to index + 1.
        int index_add=-1;
        // -11111 is returned for text that is not a number
        if (jTextField1.getText().length()>0)
            if ( (index_add=manage.getIntFromString(jTextField1.getText()))==-11111)
                return;
        manage.o_add(manage.listing_cur_o, index, index_add>-1?index_add:index+1, true);
    }
});
jToolBar1.add(jButtonAdd);

jButtonDel.setText("-");
jButtonDel.setToolTipText("delete");
jButtonDel.addActionListener(new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only the first selected row is passed; other selected rows are not deleted here.
        manage.o_del(manage.listing_cur_o, jListListing.getSelectedIndex(), true);
    }
});
jToolBar1.add(jButtonDel);
        GroupLayout l=new GroupLayout(getContentPane());
        getContentPane().setLayout(l);
        l.setHorizontalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
        );
        // The toolbar keeps a fixed height of 18 pixels and the list takes the rest of the frame
        // height.
        l.setVerticalGroup(
            l.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(l.createSequentialGroup()
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE))
        );
        pack();
    }

    
    

 /**
  * Set by C or X and read by V: xcopy marks a cut, and copy_list holds the row indices selected at
  * that moment.
  */
 private boolean xcopy;
    private int[] copy_list;
    private void copySet(boolean xcopy_){
        xcopy=xcopy_;
        // Indices are kept rather than values, so if the listing changes before V, the same
        // positions point at other rows.
        copy_list=jListListing.getSelectedIndices();
    }
  
    // C copies, X cuts, V pastes the remembered rows at the selection
    private void jListListingKeyPressed(KeyEvent e){
        // Modifiers are not checked, so Ctrl+C behaves like C.
        int k=e.getKeyCode();
        if (k==KeyEvent.VK_C){
            copySet(false);
            return;
        }
        if (k==KeyEvent.VK_X){
            copySet(true);
            return;
        }
        // The paste target is the first selected row. Before any C or X, copy_list is still null
        // and xcopy false, and they go to o_copy that way.
        if (k==KeyEvent.VK_V)
            manage.o_copy(copy_list, jListListing.getSelectedIndex(), xcopy);
    }

    /**
     * Runs on the close request before HIDE_ON_CLOSE applies; it hides the frame itself and then
     * calls manage.formSetChecker.
     */
    private void fl_WindowClosing(InternalFrameEvent evt){
        this.setVisible(false);
        manage.formSetChecker();
    }
    
    private void jListListingMouseReleased(MouseEvent evt){
        // The popup opens on the platform's trigger: the press on X11, the release on Windows.
        if (evt.isPopupTrigger()){
            jPopupMenu1.show(evt.getComponent(),evt.getX(),evt.getY());
        }
    }
    
    private void jListListingMouseClicked(MouseEvent evt){

    }

    /**
     * Disables up, down and delete for listings 12 and 16, which through canImport also blocks
     * drag reordering; the add button stays enabled for every listing.
     */
    public final void setTextToField(){
        boolean up_down_enabled=true;
        if (manage.listing_cur_o==16 || manage.listing_cur_o==12){
            up_down_enabled=false;
            }
        
        jButtonDown.setEnabled(up_down_enabled);
        jButtonUp.setEnabled(up_down_enabled);
        jButtonDel.setEnabled(up_down_enabled);
    }
    /**
     * Assigned in initComponents; with no initializer, its place after the methods has no effect.
     */
    private JToolBar jToolBar1;
}
