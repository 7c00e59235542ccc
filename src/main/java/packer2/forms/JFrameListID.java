/*
 * An internal frame that lists the entries of the current listing and offers toolbars to edit the
 * selected entry's id, coordinates, type, visibility, slot and layer. Every user action goes
 * straight to the shared Manage object, which owns the data and pushes values back through the
 * public setters such as setFieldX or setComboType. The constructor builds and wires all widgets;
 * listDragged must be called separately to turn on drag-to-reorder. initCombo, setBlock,
 * setPanelParam and preset reshape the panel for the current listing (manage.listing_cur_o) or for
 * the code passed in. While manage.combo_block is true, combo changes are not forwarded.
 */
package packer2.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import packer2.Manage;
import packer2.entity.Director;

/**
 * Окно списка id
 */
public final class JFrameListID extends JInternalFrame {


    /**
     * Builds every widget, attaches its listener and lays them out, ending with pack. The
     * anonymous listeners capture the constructor parameter manage, which shadows the field but
     * refers to the same object.
     */
    public JFrameListID(Manage manage) {
        this.manage = manage;

        jPopupMenu1 = new JPopupMenu();
        jMenuItemSetConstant = new JMenuItem();
        jScrollPane1 = new JScrollPane();

        jListID = new JList();

        jToolBarCommons = new JToolBar();
        jButtonUp = new JButton();
        jButtonDown = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jButtonAdd = new JButton();
        jButtonDel = new JButton();
        jCheckBoxVisible = new JCheckBox();
        jToolBarID = new JToolBar();
        jLabelID = new JLabel();
        jTextFieldID = new JTextField();
        jLabelX = new JLabel();
        jTextFieldX = new JTextField();
        jLabelY = new JLabel();
        jTextFieldY = new JTextField();
        jComboBoxType = new JComboBox();
        jButtonPalitra = new JButton();
        jToolBarUnit = new JToolBar();
        jComboBoxBodyType = new JComboBox();
        jToolBarObject = new JToolBar();
        jLabel5 = new JLabel();
        jTextFieldObjX = new JTextField();
        jLabel6 = new JLabel();
        jTextFieldObjY = new JTextField();
        jLabel7 = new JLabel();
        jTextFieldSlot = new JTextField();
        jComboBoxObjLayer = new JComboBox();

        jMenuItemSetConstant.setText("Set constant");
        jMenuItemSetConstant.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	
            	int i = jListID.getSelectedIndex();
            	// Opens the constant dialog for the selected row. It passes the current listing
            	// id, the selected index and the constant currently stored at that index for the
            	// current listing. With no selection the index passed is -1.
            	SetConstant sc = new SetConstant(manage, manage.listing_id_cur_o, i, manage.director.getIndexCur(manage.listing_cur_o, i).getConstant());
            	sc.setVisible(true);
            	
            }
        });
        jPopupMenu1.add(jMenuItemSetConstant);

        setClosable(true);
        // Closing only hides the frame, so the same instance and its list state can be shown again
        // later.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sprite panel");
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                setVisible(false);
                // Called after setVisible(false), so manage sees the frame already hidden when it
                // runs.
                manage.formSetChecker();
                
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {

                 // A click on the frame body (not on the list) asks manage to reload the listing
                 // with -1 as its argument.
                 manage.listingReload(-1);
             	
            }
        });

        jListID.setBackground(new Color(247,247,247));
        jListID.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {

	    	// A double click acts only when the static flag for the current listing equals 1. The
	    	// hide-then-show cycle re-shows the director's frame for that listing even if it is
	    	// already visible.
	    	if (e.getClickCount() == 2 && Manage.list_id_dubbling[manage.listing_cur_o] == 1) {
	    		manage.director.getJFrame(manage.listing_cur_o).setVisible(false);
	    		manage.director.getJFrame(manage.listing_cur_o).setVisible(true);
	    	}
	    }

	    public void mousePressed(MouseEvent e) {
	    	 // Forwarding the press keeps a single popup-trigger check for both events.
	    	 mouseReleased(e);
	    }

	    public void mouseReleased(MouseEvent e) {
	    	 // The popup is shown on the press or the release that the platform treats as the
	    	 // popup trigger.
	    	 if (e.isPopupTrigger())
		          jPopupMenu1.show(e.getComponent(), e.getX(), e.getY());

	    }
	  });
        jListID.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                
                // Every selection change goes to manage, including changes made through
                // setListSelectedIndex. getValueIsAdjusting is not checked, so dragging across
                // rows refreshes once per intermediate change.
                manage.listingIDRefresh();
                
            }
        });
        jListID.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent arg0) {
			}
			@Override
			public void keyPressed(KeyEvent event) {
			}
		});
        
        // The list sits inside the scroll pane, which is what the layout places; the list is never
        // added to the layout directly.
        jScrollPane1.setViewportView(jListID);

        jToolBarCommons.setFloatable(false);
        jToolBarCommons.setRollover(true);
        // A minimum width of 64 lets the layout shrink this toolbar without hiding it completely.
        jToolBarCommons.setMinimumSize(new Dimension(64, 25));

        jButtonUp.setText("/\\");
        jButtonUp.setToolTipText("up");
        jButtonUp.setFocusable(false);
        jButtonUp.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonUp.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Up, down, add and delete each send the selected index to manage; it is -1 when
            	// nothing is selected. Whatever the true flag controls is decided inside manage.
            	manage.o_id_up(jListID.getSelectedIndex(), true);
            }
        });
        jToolBarCommons.add(jButtonUp);

        jButtonDown.setText("\\/");
        jButtonDown.setToolTipText("down");
        jButtonDown.setFocusable(false);
        jButtonDown.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDown.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	manage.o_id_down(jListID.getSelectedIndex(), true);
            }
        });
        jToolBarCommons.add(jButtonDown);

        jToolBarCommons.add(jSeparator1);

        jButtonAdd.setText("+");
        jButtonAdd.setToolTipText("add");
        jButtonAdd.setFocusable(false);
        jButtonAdd.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	manage.o_id_add(jListID.getSelectedIndex(), true);
            }
        });
        jToolBarCommons.add(jButtonAdd);

        jButtonDel.setText("-");
        jButtonDel.setToolTipText("delete");
        jButtonDel.setFocusable(false);
        jButtonDel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDel.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	manage.o_id_del(jListID.getSelectedIndex(), true);
            }
        });
        jToolBarCommons.add(jButtonDel);

        jCheckBoxVisible.setText("visible");
        jCheckBoxVisible.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Sends the checkbox's new state, which has already flipped when the action fires.
            	// setCheckBoxVisible changes the box without producing this action.
            	manage.setIndexVisible(jCheckBoxVisible.isSelected());
            }
        });
        jToolBarCommons.add(jCheckBoxVisible);

        jToolBarID.setFloatable(false);
        jToolBarID.setRollover(true);

        jLabelID.setText("id:");
        jToolBarID.add(jLabelID);

        jTextFieldID.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldID.setColumns(3);
        // With no border and a grey background, the field reads as an inline value that can be
        // scrolled rather than as a boxed input.
        jTextFieldID.setBorder(null);
        jTextFieldID.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	// The wheel rotation is negated, so one notch away from the user (rotation -1)
            	// sends a step of +1. Code 0 selects the id field. The field then shows whatever
            	// text manage returns, not what was typed.
            	jTextFieldID.setText(manage.fieldEditListIndex(0, jTextFieldID.getText(), -evt.getWheelRotation()));
            }
        });
        jTextFieldID.addKeyListener(new java.awt.event.KeyListener() {

            public void keyPressed(KeyEvent evt) {
                int k = evt.getKeyCode();
                // Enter applies the typed text with a step of 0.
                if (k == KeyEvent.VK_ENTER) {
                	jTextFieldID.setText(manage.fieldEditListIndex(0, jTextFieldID.getText(), 0));
                }
            }
            public void keyTyped(KeyEvent arg0) {}
            public void keyReleased(KeyEvent arg0) {}
        });
        jToolBarID.add(jTextFieldID);

        jLabelX.setText(" x:");
        jToolBarID.add(jLabelX);

        jTextFieldX.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldX.setColumns(3);
        jTextFieldX.setBorder(null);
        jTextFieldX.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	// Same scheme as the id field, with code 1 for x.
            	jTextFieldX.setText(manage.fieldEditListIndex(1, jTextFieldX.getText(), -evt.getWheelRotation()));
            }
        });
        jTextFieldX.addKeyListener(new java.awt.event.KeyListener() {

            public void keyPressed(KeyEvent evt) {
                int k = evt.getKeyCode();
                if (k == KeyEvent.VK_ENTER) {
                	// Enter sends the typed text with step 0, the same pattern as the id field.
                	jTextFieldX.setText(manage.fieldEditListIndex(1, jTextFieldX.getText(), 0));
                }
            }
            public void keyTyped(KeyEvent arg0) {}
            public void keyReleased(KeyEvent arg0) {}
        });
        jToolBarID.add(jTextFieldX);

        jLabelY.setText(" y:");
        jToolBarID.add(jLabelY);

        jTextFieldY.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldY.setColumns(3);
        jTextFieldY.setBorder(null);
        jTextFieldY.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	// Code 2 selects y. Enter is handled by the key listener below, not by the empty
            	// action listener.
            	jTextFieldY.setText(manage.fieldEditListIndex(2, jTextFieldY.getText(), -evt.getWheelRotation()));
            }
        });
        jTextFieldY.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
            }
        });
        jTextFieldY.addKeyListener(new java.awt.event.KeyListener() {

            public void keyPressed(KeyEvent evt) {
                int k = evt.getKeyCode();
                if (k == KeyEvent.VK_ENTER) {
                	jTextFieldY.setText(manage.fieldEditListIndex(2, jTextFieldY.getText(), 0));
                }
            }
            public void keyTyped(KeyEvent arg0) {}
            public void keyReleased(KeyEvent arg0) {}
        });
        jToolBarID.add(jTextFieldY);

        jComboBoxType.setFont(new Font("Tahoma", 0, 10));
        jComboBoxType.setToolTipText("Element type");
        jComboBoxType.setMinimumSize(new Dimension(65, 22));
        jComboBoxType.setPreferredSize(new Dimension(65, 22));
        jComboBoxType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            
            	// The guard also covers selection changes made through setComboType or a model
            	// swap, which fire this listener too.
            	if (!manage.combo_block)
            		manage.changeType(jComboBoxType.getSelectedIndex());

            }
        });
        jToolBarID.add(jComboBoxType);

        jButtonPalitra.setFont(new Font("Tahoma", 0, 9));
        // This button is hidden by default and shown only in panel mode 17 by setPanelParam.
        jButtonPalitra.setText("palitra");
        jButtonPalitra.setFocusable(false);
        jButtonPalitra.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonPalitra.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonPalitra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	
            	manage.setPalitra();
            	
            }
        });
        jToolBarID.add(jButtonPalitra);

        jToolBarUnit.setFloatable(false);
        jToolBarUnit.setRollover(true);
        jToolBarUnit.setMinimumSize(new Dimension(136, 24));
        // The toolbar holds only the body-type combo. The preferred width of 208 is wider than the
        // 65-pixel combo, so the toolbar keeps some room to the right of it.
        jToolBarUnit.setPreferredSize(new Dimension(208, 24));

        jComboBoxBodyType.setFont(new Font("Tahoma", 0, 10));
        jComboBoxBodyType.setToolTipText("Body type");
        // Minimum, preferred and maximum sizes are all fixed, so the toolbar cannot stretch this
        // combo.
        jComboBoxBodyType.setMaximumSize(new Dimension(65, 22));
        jComboBoxBodyType.setMinimumSize(new Dimension(65, 22));
        jComboBoxBodyType.setPreferredSize(new Dimension(65, 22));
        jComboBoxBodyType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	
            	// Same combo_block guard as the type combo, forwarding the selected body-type
            	// index.
            	if (!manage.combo_block)
            		manage.changeBodyType(jComboBoxBodyType.getSelectedIndex());

            }
        });
        jToolBarUnit.add(jComboBoxBodyType);

        jToolBarObject.setFloatable(false);
        jToolBarObject.setRollover(true);

        jLabel5.setText(" x:");
        jToolBarObject.add(jLabel5);

        jTextFieldObjX.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldObjX.setColumns(3);
        jTextFieldObjX.setBorder(null);
        jTextFieldObjX.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	// The object x and y fields use fieldEditObjWH with codes 3 and 4. They have no
            	// Enter handling, so typed text reaches manage only together with a wheel step.
            	jTextFieldObjX.setText(manage.fieldEditObjWH(3, jTextFieldObjX.getText(), -evt.getWheelRotation()));
            }
        });
        jToolBarObject.add(jTextFieldObjX);

        jLabel6.setText(" y:");
        jToolBarObject.add(jLabel6);

        jTextFieldObjY.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldObjY.setColumns(3);
        jTextFieldObjY.setBorder(null);
        jTextFieldObjY.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	jTextFieldObjY.setText(manage.fieldEditObjWH(4, jTextFieldObjY.getText(), -evt.getWheelRotation()));
            }
        });
        jTextFieldObjY.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
            }
        });
        jToolBarObject.add(jTextFieldObjY);

        jLabel7.setText("s:");
        jToolBarObject.add(jLabel7);

        jTextFieldSlot.setBackground(new java.awt.Color(204, 204, 204));
        jTextFieldSlot.setColumns(3);
        jTextFieldSlot.setBorder(null);
        jTextFieldSlot.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            	// Code 9 selects the slot, again through fieldEditListIndex.
            	jTextFieldSlot.setText(manage.fieldEditListIndex(9, jTextFieldSlot.getText(), -evt.getWheelRotation()));
            }
        });
        jTextFieldSlot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
            	// Enter on a JTextField fires its action event, so this has the same effect as the
            	// key listeners on the other fields: the typed text is sent with step 0.
            	jTextFieldSlot.setText(manage.fieldEditListIndex(9, jTextFieldSlot.getText(), 0));
            }
        });
        jToolBarObject.add(jTextFieldSlot);

        jComboBoxObjLayer.setFont(new Font("Tahoma", 0, 10));
        jComboBoxObjLayer.setToolTipText("Layer type");
        jComboBoxObjLayer.setMinimumSize(new Dimension(65, 22));
        jComboBoxObjLayer.setPreferredSize(new Dimension(65, 22));
        jComboBoxObjLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // Sends the layer index only when combo_block is false. Its items come from
                // initCombo.
                if (!manage.combo_block)
                    manage.changeLayerType(jComboBoxObjLayer.getSelectedIndex());

            }
        });
        jToolBarObject.add(jComboBoxObjLayer);

        // Horizontally every bar and the list stretch to the frame width. Vertically the three top
        // toolbars keep a fixed 18-pixel height, the list takes all extra height, and the object
        // toolbar sits at the bottom. GroupLayout skips hidden components by default, so toolbars
        // hidden by setPanelParam free their space.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBarCommons, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
            .addComponent(jToolBarID, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBarObject, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
            .addComponent(jToolBarUnit, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBarCommons, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBarID, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBarUnit, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBarObject, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
            )
        );

        // Sizes the frame to the preferred sizes above (about 236 pixels wide) before it is first
        // shown.
        pack();
    }
    
    /**
     * drag n drop
     */
    public void listDragged() {
    	
    	
    	jListID.setTransferHandler(new TransferHandler() {

            /**
             * We only support importing strings.
             */
            public boolean canImport(TransferHandler.TransferSupport info) {
            	

                // Drops are refused whenever the common toolbar is hidden, which setPanelParam
                // does for modes 15, 17 and 21. Reordering is therefore available only where the
                // up/down/add/delete buttons are shown.
                if(!jToolBarCommons.isVisible())
                	return false;
                // Check for String flavor
            	if (!info.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    return false;
                }
            	
                JList.DropLocation dl = (JList.DropLocation)info.getDropLocation();
                // An index of -1 means the pointer is not over any row or gap, so there is nothing
                // to drop onto.
                if (dl.getIndex() == -1) {
                    return false;
                }
                
                return true;
            }

            /**
             * Bundle up the selected items in the list in a single string, for export.
             * Each line is separated by a newline.
             */
            protected Transferable createTransferable(JComponent c) {
                JList list = (JList)c;
                // The export text is the toString of each selected value, joined by newlines. For
                // example, selected values a, b and c give "a\nb\nc", and a null value adds an
                // empty line.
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

            /**
             * Only the copy action is supported.
             */
            public int getSourceActions(JComponent c) {
                // Only copy is offered, so Swing never asks the source list to remove the dragged
                // items; any change to the rows comes from manage.
                return COPY;
            }

            /**
             * Perform the actual import.
             */
            public boolean importData(TransferHandler.TransferSupport support) {
                // Paste and other non-drop imports are rejected; only a drag-and-drop can reorder.
                if (!support.isDrop()) {
                	
                    return false;
                }

                // Check for String flavor
                if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                	
                    return false;
                }

                JList.DropLocation dl = (JList.DropLocation)support.getDropLocation();
                int dropTargetIndex = dl.getIndex();
                
                // The move uses the list's own selection span, not the dropped text. With a
                // non-contiguous selection the whole range from min to max is passed.
                int min = jListID.getMinSelectionIndex();
                int max = jListID.getMaxSelectionIndex();

                // Get the string that is being dropped.
                Transferable t = support.getTransferable();
                try {
                    // The data is read only to check that it can be obtained as a string; its
                    // content is thrown away.
                    t.getTransferData(DataFlavor.stringFlavor);
                } catch (Exception e) {
                	 
                    return false;
                }

                // Move the selected range to the insert position, unless it is dropped onto itself.
                if (dl.isInsert()) {
                	// Insert index max+1 means right after the last selected row, which is the
                	// range's current place. For example, with rows 3..5 selected, drops at 3, 4,
                	// 5 or 6 do nothing, while a drop at 1 or 7 calls o_id_move(3, 5, target).
                	if (dropTargetIndex >= min && dropTargetIndex <= max + 1)
                		return false;

                	manage.o_id_move(min, max, dropTargetIndex);
                	
                } 

                // Every path returns false, including a completed move. The reordering is done by
                // manage.o_id_move, not signalled by this return value. Drops onto a row (isInsert
                // false) also end here.
                return false;
            }
        });
    	
    	// ON_OR_INSERT reports both drops onto rows and drops between rows, but importData acts
    	// only on the between-rows case.
    	jListID.setDropMode(DropMode.ON_OR_INSERT);
    	jListID.setDragEnabled(true);
    	
    	
    }

	/**
     * Инициализация комбобоксов id
     */
    public void initCombo() {

        // Both combo models are rebuilt on each call. Body names come from the static list in
        // Manage, and layer names come from the prototype director of the listing current at call
        // time. A non-empty DefaultComboBoxModel built from an array starts with its first item
        // selected.
        jComboBoxBodyType.setModel(new javax.swing.DefaultComboBoxModel<String>(Manage.O_BODY_NAME_LIST));
        jComboBoxObjLayer.setModel(new javax.swing.DefaultComboBoxModel<String>( Director.getInstance().getPrototypeDirector(manage.listing_cur_o).getLayersModelString() ));

    }

    public void setFieldID(Integer txt) {
    	// String.valueOf on an Integer takes the Object overload, so a null id shows the text
    	// "null" rather than throwing.
    	jTextFieldID.setText(String.valueOf(txt));
    }
    
    public void setComboType(int i) {
    	// Setting the index fires the combo's action listener, so this reaches manage.changeType
    	// unless manage.combo_block is true. An index outside -1..size-1 makes JComboBox throw
    	// IllegalArgumentException.
    	jComboBoxType.setSelectedIndex(i);
    }
    
    public void setFieldX(int x) {
        jTextFieldX.setText(Integer.toString(x));
    }

    public void setFieldY(int y) {
        jTextFieldY.setText(Integer.toString(y));
    }

    public void setBodyType(int i) {
        // Same as setComboType: it fires the body-type listener, which is guarded by combo_block.
        jComboBoxBodyType.setSelectedIndex(i);
    }
    
    public void setComboObjLayer(int i) {
    	// Fires the layer listener, again guarded by combo_block. Valid indexes depend on the
    	// model last loaded by initCombo.
    	jComboBoxObjLayer.setSelectedIndex(i);
    }

	public void setCheckBoxVisible(boolean val) {
		// setSelected changes the state without firing an ActionEvent, so manage.setIndexVisible
		// is not called back.
		jCheckBoxVisible.setSelected(val);
	}

	public void setFieldObjX(int x) {
        jTextFieldObjX.setText(Integer.toString(x));
    }

	public void setFieldObjY(int y) {
		jTextFieldObjY.setText(Integer.toString(y));    }
	
    public void setFieldSlot(int s) {
		// Integer.toString writes plain decimal text; -3, for example, becomes "-3".
		jTextFieldSlot.setText(Integer.toString(s));
	}

	/**
	 * True enables the buttons, combos and list and shows the editable text fields. False disables
	 * them and hides those fields. The labels and the object y field are left alone either way.
	 * JComponent.setEnabled on a toolbar does not pass down to its children, which is why each
	 * child is set one by one.
	 */
	public void setBlock(boolean b) {
	        jButtonAdd.setEnabled(b);
	        jButtonDel.setEnabled(b);
	        jButtonDown.setEnabled(b);
	        jButtonUp.setEnabled(b);
	        jCheckBoxVisible.setEnabled(b);
	        jComboBoxObjLayer.setEnabled(b);
	        jComboBoxBodyType.setEnabled(b);
	        jComboBoxType.setEnabled(b);
	        jTextFieldID.setVisible(b);
	        jTextFieldObjX.setVisible(b);
	        jTextFieldSlot.setVisible(b);
	        jTextFieldX.setVisible(b);
	        jTextFieldY.setVisible(b);
	        jToolBarCommons.setEnabled(b);
	        jToolBarID.setEnabled(b);
	        jToolBarObject.setEnabled(b);
	        jToolBarUnit.setEnabled(b);
	        jListID.setEnabled(b);

            // Runs whatever b is, replacing the type combo's items with those of the current
            // listing's prototype director. The listing must be set before this call.
            jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<String>( Director.getInstance().getPrototypeDirector(manage.listing_cur_o).getListIDTypeModelString() ));

	        // The body-type combo is shown only when the current listing is 6, and hidden for
	        // every other listing.
	        jComboBoxBodyType.setVisible(manage.listing_cur_o == 6);
    }

    /**
     * Touches only the four list-editing buttons; the checkbox, combos and fields keep their
     * state.
     */
    public void setButtonEnable(boolean b) {
    	jButtonAdd.setEnabled(b);
        jButtonDel.setEnabled(b);
        jButtonDown.setEnabled(b);
        jButtonUp.setEnabled(b);
    }

	/**
	 * Starts by restoring the default panel (id toolbar and common toolbar shown, unit and object
	 * toolbars hidden, type combo shown and enabled) and then changes it per mode. Any value
	 * without a case keeps that default. For example, 17 relabels the three fields R, G and B,
	 * swaps the type combo for the palette button and hides the common toolbar, which also
	 * disables drag reordering.
	 */
	public void setPanelParam(int j) {

        jLabelID.setText("id:");
        jLabelX.setText("x:");
        jLabelY.setText("y:");
        jComboBoxType.setVisible(true);
        jButtonPalitra.setVisible(false);
        jToolBarID.setVisible(true);
        jToolBarCommons.setVisible(true);
        jToolBarUnit.setVisible(false);
        jToolBarObject.setVisible(false);
        jComboBoxType.setEnabled(true);
        switch (j) {
            case 7:
                jToolBarUnit.setVisible(true);
                break;
            case 11:
            case 23:
                jToolBarObject.setVisible(true);
                break;
            case 15:
                jToolBarID.setVisible(false);
                jToolBarCommons.setVisible(false);
                break;
            // palitra
            case 17:
                jLabelID.setText("R:");
                jLabelX.setText("G:");
                jLabelY.setText("B:");
                jComboBoxType.setVisible(false);
                jButtonPalitra.setVisible(true);
                jToolBarCommons.setVisible(false);
                break;
            case 19:
                jToolBarID.setVisible(false);
                break;
            case 21:
                jToolBarCommons.setVisible(false);
                jComboBoxType.setEnabled(false);
                break;

        }
    }

	/**
	 * Relabels the object toolbar for a preset code. Codes 1, 8 and 9 hide the y field and its
	 * label and rename the x label. The default case restores them. Code 5 changes nothing, so the
	 * state left by the previous call remains: preset(1) followed by preset(5) still shows
	 * "LocID".
	 */
	public void preset(int j) {

		switch (j) {
			case 1: {
				jTextFieldObjY.setVisible(false);
				jLabel5.setText("LocID");
				jLabel6.setVisible(false);
			}
			break;
			case 5: {
			}
			break;
			case 8:
			case 9: {
				jTextFieldObjY.setVisible(false);
				jLabel5.setText("shift");
				jLabel6.setVisible(false);
			}
			break;
			default: {
				jTextFieldObjY.setVisible(true);
				jLabel5.setText("x");
				jLabel6.setVisible(true);
			}
			break;
		}
	}

	public void setListSelectedIndex(int map_id_selected) {
		try {
			// Any exception is printed and swallowed, so a bad index never reaches the caller. A
			// change in selection still fires the selection listener and so
			// manage.listingIDRefresh.
			jListID.setSelectedIndex(map_id_selected);
		} catch(Exception e) {e.printStackTrace();}
	}


    private JButton jButtonAdd;
    private JButton jButtonDel;
    private JButton jButtonDown;
    private JButton jButtonPalitra;
    private JButton jButtonUp;
    private JCheckBox jCheckBoxVisible;
    private JComboBox jComboBoxBodyType;
    private JComboBox jComboBoxObjLayer;
    private JComboBox jComboBoxType;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabelID;
    private JLabel jLabelX;
    private JLabel jLabelY;
    /**
     * Public so code outside this class can reach the list directly.
     */
    public JList jListID;
    private JMenuItem jMenuItemSetConstant;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JToolBar.Separator jSeparator1;
    private JTextField jTextFieldID;
    private JTextField jTextFieldObjX;
    private JTextField jTextFieldObjY;
    private JTextField jTextFieldSlot;
    private JTextField jTextFieldX;
    private JTextField jTextFieldY;
    /**
     * Package-private and read by the transfer handler's canImport to decide whether drops are
     * allowed.
     */
    JToolBar jToolBarCommons;
    private JToolBar jToolBarID;
    private JToolBar jToolBarObject;
    private JToolBar jToolBarUnit;
	/**
	 * Set once in the constructor; every listener and setBlock, initCombo and canImport rely on it
	 * being non-null.
	 */
	Manage manage;



}
