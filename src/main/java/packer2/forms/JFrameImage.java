/*
 * Provides one editor window: a resizable internal frame whose toolbars and drawing panel turn
 * mouse, wheel and key input into calls on the shared Manage instance, keyed by the o_type index
 * given at construction. Drawing goes through an off-screen ARGB buffer that the panel's paint
 * step keeps at the panel's size and fills through render(), which passes the zoom factor img_zoom
 * + 1 to Manage. A panel press is accepted only while the panel holds the focus; it records the
 * pointer, drags turn pointer deltas into image, axis or map-selection moves, and the release
 * finishes map placement or refreshes the layer. Holding Ctrl over the panel switches Manage into
 * axis mode with a move cursor until the key is released or the frame is deactivated. The public
 * setters, elementRefresh and setMapParam copy Manage's state into the widgets, and boolean flags
 * mute listeners while combo boxes are changed in code.
 */
package packer2.forms;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import packer2.Manage;
import packer2.entity.PFrame;
import packer2.entity.PImage;

/**
 * Each instance serves one o_type; the public and private fields below hold pointer and modifier
 * state shared between the panel's mouse and key listeners.
 */
public final class JFrameImage extends javax.swing.JInternalFrame{
     /**
      * While true, the image-number combo's listener skips its handling; this class only reads the
      * flag, so whoever sets it must also clear it.
      */
     public boolean change_skin_block = false;
    /**
     * Selects entry value only when it differs from the current one and is below the item count;
     * before init() the count is 0, so every value is skipped, and after it a value such as 1200
     * is still skipped. A value of -1 passes the check and clears the selection in JComboBox.
     */
    public final void setImageSkin(int value){
        if(jComboBoxImageNum.getSelectedIndex()!=value && value < jComboBoxImageNum.getItemCount())
            jComboBoxImageNum.setSelectedIndex(value);
    }
    private Manage manage;
    /**
     * Set by every panel press and cleared only when the panel owns the focus; while true, drag
     * and release handling and the popup on press are skipped.
     */
    private boolean mouse_block;
    /**
     * True from an accepted press until the next unblocked release; a map drag on kind 14 also
     * clears it, and a Ctrl release while it is true sets end_dragged.
     */
    public boolean key_press;
    /**
     * Pointer position already consumed by drag moves; it advances only in whole steps, so
     * leftover pixels are counted again on the next drag event.
     */
    public int cur_x;
    public int cur_y;
    /**
     * Panel position of the last accepted press, set together with cur_x and cur_y.
     */
    public int pressed_x;
    public int pressed_y;
    /**
     * True while Ctrl is held over the panel; it keeps key auto-repeat from re-entering axis mode
     * and lets a drag start without a recorded press.
     */
    public boolean set_ctrl;
    /**
     * Set when Ctrl is released during a press; the next release then skips map element placement,
     * refreshes the map layer once and clears it.
     */
    private boolean end_dragged;
    /**
     * Mutes the color combo's listener while elementRefresh rebuilds and reselects its model, so
     * filling the list never writes a color back to the frame.
     */
    private boolean combo_blockt;
    /**
     * Checked only by the location combo's listener; setMapParam holds it true while it selects
     * indexes in code.
     */
    private boolean block_jComboBoxMapLayer;
    /**
     * Panel kind index used with Manage.O_NAME_LIST, manage.properties[1 + o_type], frame_refresh
     * and list_id_shifting; kinds 0 and 14 get special handling below.
     */
    private byte o_type;
    /**
     * Off-screen ARGB image shown by the panel; null until the first paint and replaced whenever
     * the panel size changes.
     */
    private BufferedImage buffer;

    /**
     * Fields are assigned before initComponents(), whose listeners read manage and o_type when
     * events arrive; o_type must be a valid index into Manage.O_NAME_LIST for the title.
     */
    public JFrameImage(Manage manage, byte o_type) {
        this.o_type = o_type;
        this.manage = manage;
        initComponents();
        String text = Manage.O_NAME_LIST[o_type] + " Panel";
         setTitle(text);
        // The animation toggle is shown only for kinds 4, 6, 8, 10 and 22, and the image-number
        // combo only for kind 0.
        jCheckBoxShow.setVisible(o_type == 4 
                || o_type == 6 
                || o_type == 8
                || o_type == 10 
                || o_type == 22);
        jComboBoxImageNum.setVisible(o_type == 0);
        setDoubleBuffered(true);
    }

    /**
     * Adjusts the object toolbar for an object kind: kind 1 hides the fix and pass boxes, kinds 8
     * and 9 hide them and reset the counter field to "0", kind 5 leaves everything unchanged, and
     * every other kind shows both boxes again.
     */
    public final void preset(int obj_type) {
        switch (obj_type) {
            case 1:
               jCheckBoxFix.setVisible(false);
               jCheckBoxFixPass.setVisible(false);
                break;
            case 8:
            case 9:
                jCheckBoxFix.setVisible(false);
                jCheckBoxFixPass.setVisible(false);
               jTextFieldUnScriptCount.setText("0");
                break;
            case 5:
                break;
            default:
                jCheckBoxFix.setVisible(true);
                jCheckBoxFixPass.setVisible(true);
        }
    }

    /**
     * Builds every widget and wires each listener to Manage; the constructor calls it before it
     * sets the title and widget visibility.
     */
    private void initComponents() {
            jPopupMenu1 = new javax.swing.JPopupMenu("context");
            jCheckBoxMenuItemAxis = new javax.swing.JCheckBoxMenuItem();
            jCheckBoxMenuItemGrid = new javax.swing.JCheckBoxMenuItem();
            jMenuItem1 = new javax.swing.JMenuItem();
            jCheckBoxMenuItemIzometriya = new javax.swing.JCheckBoxMenuItem();
            jPanelImage = new ImagePanel();
            jToolBarCommon = new javax.swing.JToolBar();
            jButtonAdd = new javax.swing.JButton();
            jButtonDel = new javax.swing.JButton();
            jCheckBoxRefresh = new javax.swing.JCheckBox();
            jCheckBoxShow = new javax.swing.JCheckBox();
            jComboBoxImageNum = new javax.swing.JComboBox();
            jToolBarUnit = new javax.swing.JToolBar();
            jLabelCounter = new javax.swing.JLabel();
            jTextFieldUnScriptCount = new javax.swing.JTextField();
            jToolBarObject = new javax.swing.JToolBar();
            jLabelW = new javax.swing.JLabel();
            jTextFieldObjW = new javax.swing.JTextField();
            jLabelH = new javax.swing.JLabel();
            jTextFieldObjH = new javax.swing.JTextField();
            jCheckBoxFix = new javax.swing.JCheckBox();
            jCheckBoxFixPass = new javax.swing.JCheckBox();
            jToolBarMap = new javax.swing.JToolBar();
            jComboBoxMapLayer = new javax.swing.JComboBox();
            jComboBoxMapLocation = new javax.swing.JComboBox();
            jLabel12 = new javax.swing.JLabel();
            jTextFieldMapW = new javax.swing.JTextField();
            jLabel13 = new javax.swing.JLabel();
            jTextFieldMapH = new javax.swing.JTextField();
            jCheckBoxShowall = new javax.swing.JCheckBox();
            jCheckBoxPass = new javax.swing.JCheckBox();
            jCheckBoxGai = new javax.swing.JCheckBox();
            jCheckBoxCheck = new javax.swing.JCheckBox();
            jToolBarElement = new javax.swing.JToolBar();
            jLabel1 = new javax.swing.JLabel();
            jTextFieldImg = new JFormattedTextField(NumberFormat.getIntegerInstance());
            jLabel2 = new javax.swing.JLabel();
            jTextFieldX = new javax.swing.JTextField();
            jLabel3 = new javax.swing.JLabel();
            jTextFieldY = new javax.swing.JTextField();
            jLabel4 = new javax.swing.JLabel();
            jTextFieldW = new javax.swing.JTextField();
            jLabel5 = new javax.swing.JLabel();
            jTextFieldH = new javax.swing.JTextField();
            jComboBoxColor = new javax.swing.JComboBox();
            jCheckBoxHMirror = new javax.swing.JCheckBox();
            jCheckBoxVMirror = new javax.swing.JCheckBox();
            jCheckBoxRotate = new javax.swing.JCheckBox();
        // The popup toggles for axis, grid and isometric grid only trigger a redraw of this kind;
        // their state is exposed through getItemAxisState and its sibling accessors.
        jCheckBoxMenuItemAxis.setText("Axis");
        jCheckBoxMenuItemAxis.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.renderImage(o_type);
            }
        });
        jPopupMenu1.add(jCheckBoxMenuItemAxis);

        jCheckBoxMenuItemGrid.setSelected(true);
        jCheckBoxMenuItemGrid.setText("Grid");
        jCheckBoxMenuItemGrid.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.renderImage(o_type);
            }
        });
        jPopupMenu1.add(jCheckBoxMenuItemGrid);

        // Set color hands the color choice for this panel kind to manage.setColor.
        jMenuItem1.setText("Set color");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.setColor(o_type);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jCheckBoxMenuItemIzometriya.setSelected(true);
        jCheckBoxMenuItemIzometriya.setText("Isometry Grid");
        jCheckBoxMenuItemIzometriya.addActionListener(new java.awt.event.ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.renderImage(o_type);
            }
        });
        jPopupMenu1.add(jCheckBoxMenuItemIzometriya);

        // Closing only hides the frame (HIDE_ON_CLOSE), so the same instance, its buffer and its
        // widget state are reused when it is shown again.
        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public final void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                // Kind 0 reloads the listing of kind 1 instead of its own; every activation then
                // redraws this panel.
                if(o_type!=0)
                    manage.listingReload(o_type);
                else
                    manage.listingReload(1);
                 manage.renderImage(o_type);
            }
            public final void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public final void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
               // Hides the frame first and only then calls manage.formSetChecker.
               setVisible(false);
                 manage.formSetChecker();
            }
            public final void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
               // Deactivation ends the axis mode and drops the move cursor that Ctrl may have set,
               // because the matching key release may not reach this frame.
               set_ctrl = false;
               axisSelectChange(false);
            }
            public final void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public final void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public final void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public final void mouseClicked(java.awt.event.MouseEvent evt) {
            }
            public final void mousePressed(java.awt.event.MouseEvent evt) {
            }
            public final void mouseReleased(java.awt.event.MouseEvent evt) {
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public final void componentResized(java.awt.event.ComponentEvent evt) {
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public final void keyPressed(java.awt.event.KeyEvent evt) {
           }
        });
        // The panel must be focusable: presses only count once it owns the focus, and its key
        // listener needs the focus to receive arrow, Ctrl and shortcut keys.
        jPanelImage.setBackground(new java.awt.Color(204, 204, 204));
        jPanelImage.setFocusable(true);
        jPanelImage.addMouseListener(new java.awt.event.MouseAdapter() {
            public final void mouseClicked(java.awt.event.MouseEvent evt) {
            }
            public final void mousePressed(java.awt.event.MouseEvent evt) {
                 // The press is processed first so that mouse_block reflects the current focus
                 // before the popup is considered.
                 jPanelImageMousePressed(evt);
                 if(!mouse_block && evt.isPopupTrigger()){
                     jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY());
                 }
            }
            // Releases are checked for the popup trigger here (the press is the trigger on X11).
            // Every release clears key_press.
            public final void mouseReleased(java.awt.event.MouseEvent evt) {
                if(!mouse_block){
                    key_press=false;
                    if(evt.isPopupTrigger()){
                        jPopupMenu1.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                    // On kind 14, outside axis mode, a left release that did not end a Ctrl drag
                    // moves the map cursor to the release point and adds an element there unless
                    // manage.map_allocation_set is true.
                    if (o_type==14 && !manage.select_axis) {
                    if(evt.getButton()==MouseEvent.BUTTON1)
                        if(!end_dragged){
                            int x=evt.getX();
                            int y=evt.getY();
                            manage.mapSetCursor(x, y);
                            if(!manage.map_allocation_set)
                         manage.mapAddElement();
                       }
                    }
                    // After an axis move or a Ctrl drag the map layer is refreshed once and
                    // end_dragged is reset, so the next release is handled as a plain click again.
                    if(manage.select_axis || end_dragged){
                        manage.mapLayerRefresh(false);
                        end_dragged=false;
                    }
                }
            }
        });
        jPanelImage.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public final void mouseDragged(java.awt.event.MouseEvent evt) {
                if(!mouse_block){
                     // Dragging with Ctrl held but no accepted press runs the press handling here,
                     // which gives the drag its starting point at the current pointer.
                     if(!key_press && set_ctrl) jPanelImageMousePressed(evt);
                    int dx;
                    int dy;
                    int step;
                        int x = evt.getX();
                        int y = evt.getY();
                        // Deltas are measured from cur_x/cur_y, not from the press point, so each
                        // event carries only the movement since the last consumed step.
                        dx = x - cur_x;
                        dy = y - cur_y;
                    // Axis mode takes precedence; otherwise kind 14 drags a map selection and
                    // every other kind moves the image element, and each branch yields the step
                    // size the move used.
                    if(manage.select_axis)
                        step=manage.axisMoved(o_type,dx,dy);
                    else
                    if (o_type==14)
                    {
                        // A map drag never leaves a pending press, so a later Ctrl release does
                        // not set end_dragged.
                        key_press=false;
                        manage.mapAllocation(x,y);
                        step=1;
                        // Selection size in cells counting both ends: from map_old_x 2 to
                        // map_allocation_x 5 gives 5 - 2 + 1 = 4, shown in the title as
                        // (old_x,old_y,w,h).
                        int mw=manage.map_allocation_x-manage.map_old_x+1;
                        int mh=manage.map_allocation_y-manage.map_old_y+1;
                        String text=Manage.O_NAME_LIST[o_type] + " Panel " + "(" + manage.map_old_x + "," + manage.map_old_y + ","+mw+","+mh+")";
                        setTitle(text );
                    }
                    else
                        step=manage.imgMoved(o_type,dx,dy,evt.isShiftDown());
                        // keep the part of the move that was not consumed by the step
                        x-=dx%step;
                        y-=dy%step;
                        cur_x = x;
                        cur_y = y;
                }
            }
            public final void mouseMoved(java.awt.event.MouseEvent evt) {
                // Runs even while mouse_block is set, because it only updates the title and, for
                // kind 14, the map cursor.
                int x=evt.getX();
                int y=evt.getY();
                if (o_type==14){
                    manage.mapSetCursor(x, y);
                    // Kind 14 shows the hovered cell: with properties[15][11] = 20 and EL_W = 16,
                    // x = 100 gives (100 - 20) / 16 = 5; integer division rounds toward zero, so x
                    // from 5 to 19 also reads as cell 0.
                    String text = Manage.O_NAME_LIST[o_type] + " Panel " + "(" + 
                        ((x - manage.properties[1 + o_type][11]) / manage.EL_W) + "," +
                       ((y - manage.properties[1 + o_type][12]) / manage.EL_H) + ")";
                    setTitle(text);
                }
                else{
                    // Other kinds show pointer pixels relative to the origin scaled by the zoom
                    // factor: with img_zoom 1 (factor 2) and offset 50, x = 130 gives 130 - 100 =
                    // 30, which is still in screen pixels rather than image pixels.
                    String text = Manage.O_NAME_LIST[o_type] + " Panel " + "(" + 
                        (x - manage.properties[1 + o_type][11] * (img_zoom+1)) + "," +
                       (y - manage.properties[1 + o_type][12] * (img_zoom+1)) + ")";
                    setTitle(text);
                }
            }
        });
        jPanelImage.addKeyListener(new java.awt.event.KeyAdapter() {
            public final void keyPressed(java.awt.event.KeyEvent evt) {
                 // Exactly one branch of the chain runs per key; arrow keys only set a unit delta,
                 // and every key code, handled or not, is passed to frameGreate.setKeyCode at the
                 // end.
                 int dx = 0;
                 int dy = 0;
                 int code;
                if ((code=evt.getKeyCode()) == KeyEvent.VK_RIGHT) dx++;
                else if (code == KeyEvent.VK_LEFT) dx--;
                else if (code == KeyEvent.VK_DOWN) dy++;
                else if (code == KeyEvent.VK_UP) dy--;
                else if (code == KeyEvent.VK_CONTROL) {
                    // Key auto-repeat delivers repeated presses while Ctrl is held; set_ctrl makes
                    // the switch into axis mode happen once per hold.
                    if (!set_ctrl) {
                        set_ctrl = true;
                        axisSelectChange(true);
                     }
                }
                 else if (code == KeyEvent.VK_F1){
                     // Each F1 press creates and fills a new help window.
                     JFrameHelp help = new JFrameHelp();
                     help.setText();
                 }
                 else if (code == KeyEvent.VK_Z) {
                    manage.histroryLoad();
                }
                else if (code == KeyEvent.VK_C) {
                    manage.mapInsert(0);
                }
                else if (code == KeyEvent.VK_V) {
                    manage.mapInsert(1);
                }
                else if (code == KeyEvent.VK_DELETE) 
                    manage.mapDelete();
                else if (code == KeyEvent.VK_G)
                    manage.mapGetElement();
                if ((dx != 0) || (dy != 0)){
                  // One arrow press moves the image by one zoomed pixel, so at img_zoom 2 the
                  // delta is 3; Shift is passed on only for kinds whose list_id_shifting entry is
                  // 1.
                  manage.imgMoved(o_type,dx*(img_zoom+1),dy*(img_zoom+1),evt.isShiftDown() && 
                        Manage.list_id_shifting[o_type]==1);
                }
                 // Mouse presses send their button number to this same call, so its receiver gets
                 // both key codes and mouse button numbers.
                 manage.frameGreate.setKeyCode(code);
            }
            public final void keyReleased(KeyEvent evt) {
                // Releasing Ctrl while a press is still active marks the drag as ended, so the
                // following mouse release refreshes the map layer instead of placing an element.
                if (evt.getKeyCode() == KeyEvent.VK_CONTROL) {
                    set_ctrl = false;
                    axisSelectChange(false);
                    if(key_press)end_dragged=true;
                }

            }
        });

           // The image panel has no children; its group only gives a preferred size of 859 by 282
           // that can shrink to 0 and grow without limit.
           GroupLayout jPanelImageLayout = new GroupLayout(jPanelImage);
           jPanelImage.setLayout(jPanelImageLayout);
           jPanelImageLayout.setHorizontalGroup(
               jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGap(0, 859, Short.MAX_VALUE)
           );
           jPanelImageLayout.setVerticalGroup(
               jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGap(0, 282, Short.MAX_VALUE)
           );

           jToolBarCommon.setFloatable(false);
           jToolBarCommon.setRollover(true);
           jToolBarCommon.addMouseListener(new MouseAdapter() {
               public final void mouseClicked(MouseEvent evt) {
               }
               public final void mousePressed(MouseEvent evt) {
                 // On kind 0 a double press on the toolbar reloads the listing, as a double press
                 // on the panel does.
                 if (o_type==0 && evt.getClickCount()==2) {
                   manage.listingReload(o_type);
               }
               }
           });

           jButtonAdd.setText("+");
           jButtonAdd.setToolTipText("zoom");
           // Toolbar widgets are made non-focusable so that clicking them leaves keyboard focus on
           // the image panel, where presses and keys are handled.
           jButtonAdd.setFocusable(false);
           jButtonAdd.setHorizontalTextPosition(SwingConstants.CENTER);
           jButtonAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
           jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
               @Override public final void actionPerformed(ActionEvent evt) {
                 // Zoom stays within 0..3, giving drawing factors 1 to 4, and each change redraws
                 // at once.
                 if(img_zoom<3){
                         img_zoom++;
                          manage.renderImage(o_type);
                 }
               }
            });
           jToolBarCommon.add(jButtonAdd);

           jButtonDel.setText("-");
           jButtonDel.setToolTipText("zoom");
           jButtonDel.setFocusable(false);
           jButtonDel.setHorizontalTextPosition(SwingConstants.CENTER);
           jButtonDel.setVerticalTextPosition(SwingConstants.BOTTOM);
           jButtonDel.addActionListener(new java.awt.event.ActionListener() {
               @Override public final void actionPerformed(ActionEvent evt) {
                if(img_zoom>0){
                        img_zoom--;
                         manage.renderImage(o_type);
                }
               }
            });
           jToolBarCommon.add(jButtonDel);

           jCheckBoxRefresh.setText("refresh");
           jCheckBoxRefresh.setToolTipText("Refresh image");
           jCheckBoxRefresh.setFocusable(false);
           jCheckBoxRefresh.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               }
           });
           jToolBarCommon.add(jCheckBoxRefresh);

           jCheckBoxShow.setText("show");
           jCheckBoxShow.setToolTipText("show animation");
           jCheckBoxShow.setFocusable(false);
           jCheckBoxShow.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                   // Forwards the animation toggle; the box is visible only for the kinds listed
                   // in the constructor.
                   manage.setShowAnimation(jCheckBoxShow.isSelected());
               }
           });
           jToolBarCommon.add(jCheckBoxShow);

           jComboBoxImageNum.setFont(new java.awt.Font("Tahoma", 0, 8));
           jComboBoxImageNum.setFocusable(false);
           jComboBoxImageNum.setMaximumSize(new java.awt.Dimension(40, 17));
           jComboBoxImageNum.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                   if(!change_skin_block) {
                       Integer.parseInt(jComboBoxImageNum.getSelectedItem().toString());
                   }
               }
           });
           jComboBoxImageNum.addInputMethodListener(new InputMethodListener() {
               public final void caretPositionChanged(InputMethodEvent event) {}
               public final void inputMethodTextChanged(InputMethodEvent evt) {}
           });
           jToolBarCommon.add(jComboBoxImageNum);

           jToolBarUnit.setFloatable(false);
           jToolBarUnit.setRollover(true);
           jToolBarUnit.setPreferredSize(new java.awt.Dimension(100, 20));

           jLabelCounter.setText("c:");
           jLabelCounter.setFocusable(false);
           jToolBarUnit.add(jLabelCounter);

           jTextFieldUnScriptCount.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldUnScriptCount.setColumns(2);
           jTextFieldUnScriptCount.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldUnScriptCount.setBorder(null);
           // Starts non-focusable; a click makes it editable and Enter turns focusability off
           // again so focus can go back to the panel.
           jTextFieldUnScriptCount.setFocusable(false);
        jTextFieldUnScriptCount.setMinimumSize(new Dimension(20, 13));
        jTextFieldUnScriptCount.setPreferredSize(new Dimension(20, 13));                
        jTextFieldUnScriptCount.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                     // The wheel rotation is negated, so rolling away from the user (negative
                     // rotation) passes a positive delta to fieldEdit with selector 10.
                     jTextFieldUnScriptCount.setText(manage.fieldEdit(10,jTextFieldUnScriptCount.getText() ,-evt.getWheelRotation()) );
               }
           });
           jTextFieldUnScriptCount.addMouseListener(new MouseAdapter() {
               public final void mouseClicked(MouseEvent evt) {
                   jTextFieldUnScriptCount.setFocusable(true);
               }
           });
           jTextFieldUnScriptCount.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                        // Enter passes the typed text through fieldEdit with a zero delta before
                        // leaving edit mode.
                        jTextFieldUnScriptCount.setText(manage.fieldEdit(10,jTextFieldUnScriptCount.getText(),0));
                        jTextFieldUnScriptCount.setFocusable(false);
               }
           });
           jToolBarUnit.add(jTextFieldUnScriptCount);

           jToolBarObject.setFloatable(false);
           jToolBarObject.setRollover(true);
           jToolBarObject.setPreferredSize(new java.awt.Dimension(100, 20));

           jLabelW.setText(" w:");
           jLabelW.setFocusable(false);
           jToolBarObject.add(jLabelW);

           jTextFieldObjW.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldObjW.setColumns(2);
           jTextFieldObjW.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldObjW.setBorder(null);
           jTextFieldObjW.setFocusable(false);
        jTextFieldObjW.setMinimumSize(new Dimension(20, 13));
        jTextFieldObjW.setPreferredSize(new Dimension(20, 13));
        jTextFieldObjW.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                     // An empty width is replaced by "0" before fieldEdit sees it.
                     if(jTextFieldObjW.getText().isEmpty())jTextFieldObjW.setText("0");
                      jTextFieldObjW.setText(manage.fieldEdit(3,jTextFieldObjW.getText(),-evt.getWheelRotation()) );
               }
           });
           jTextFieldObjW.addMouseListener(new MouseAdapter() {
               public final void mouseClicked(MouseEvent evt) {
               }
           });
           jTextFieldObjW.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               }
           });
           jToolBarObject.add(jTextFieldObjW);

           jLabelH.setText(" h:");
           jLabelH.setFocusable(false);
           jToolBarObject.add(jLabelH);

           jTextFieldObjH.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldObjH.setColumns(2);
           jTextFieldObjH.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldObjH.setBorder(null);
           jTextFieldObjH.setFocusable(false);
        jTextFieldObjH.setMinimumSize(new Dimension(20, 13));
        jTextFieldObjH.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                     // Height uses selector 4, the same selector as the element height field
                     // below.
                     jTextFieldObjH.setText(manage.fieldEdit(4,jTextFieldObjH.getText(),-evt.getWheelRotation()) );
                     
               }
           });
           jTextFieldObjH.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               }
           });
           jToolBarObject.add(jTextFieldObjH);

           jCheckBoxFix.setText("fix");
           jCheckBoxFix.setFocusable(false);
           jCheckBoxFix.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                  // Toggling fix only marks this kind's frame for refresh.
                  manage.frame_refresh[o_type]=true;
               }
           });
           jToolBarObject.add(jCheckBoxFix);

           jCheckBoxFixPass.setText("pass");
           jCheckBoxFixPass.setFocusable(false);
           jCheckBoxFixPass.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                  manage.setShowPass();
               }
           });
           jToolBarObject.add(jCheckBoxFixPass);

           jToolBarMap.setFloatable(false);
           jToolBarMap.setRollover(true);
           jToolBarMap.setPreferredSize(new java.awt.Dimension(100, 20));

           jComboBoxMapLayer.setFont(new java.awt.Font("Tahoma", 0, 10));
           jComboBoxMapLayer.setFocusable(false);
        jComboBoxMapLayer.setMinimumSize(new Dimension(60, 20));
        jComboBoxMapLayer.setPreferredSize(new Dimension(60, 22));
        jComboBoxMapLayer.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 // Not guarded by block_jComboBoxMapLayer, so every action event the layer combo
                 // fires, including those caused by setMapParam, reaches mapLayerSet.
                 manage.mapLayerSet(jComboBoxMapLayer.getSelectedIndex());
               }
            });
           jToolBarMap.add(jComboBoxMapLayer);

           jComboBoxMapLocation.setFont(new java.awt.Font("Tahoma", 0, 10));
           jComboBoxMapLocation.setFocusable(false);
        jComboBoxMapLocation.setMinimumSize(new Dimension(80, 20));
        jComboBoxMapLocation.setPreferredSize(new Dimension(80, 22));
        jComboBoxMapLocation.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Skipped while setMapParam selects the location in code, so restoring state does
                // not call mapLocationSet.
                if(!block_jComboBoxMapLayer) manage.mapLocationSet();
               }
            });
           jToolBarMap.add(jComboBoxMapLocation);

           jLabel12.setText(" w:");
           jLabel12.setFocusable(false);
           jToolBarMap.add(jLabel12);

           jTextFieldMapW.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldMapW.setColumns(2);
           jTextFieldMapW.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldMapW.setBorder(null);
           // Focusable only after a click on it, so that the panel takes the focus.
           jTextFieldMapW.setFocusable(false);
        jTextFieldMapW.setMinimumSize(new Dimension(20, 13));
        jTextFieldMapW.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    
               }
           });
           jTextFieldMapW.addMouseListener(new MouseAdapter() {
               public final void mouseClicked(MouseEvent evt) {
                   jTextFieldMapW.setFocusable(true);
               }
           });
           jTextFieldMapW.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                   // Enter on the width leaves edit mode and starts map generation through
                   // manage.createThread with code 3; the height field does the same.
                   jTextFieldMapW.setFocusable(false);
                         manage.createThread((byte) 3,"MapManage generation",false);
               }
           });
           jTextFieldMapW.addKeyListener(new java.awt.event.KeyAdapter() {
               public final void keyPressed(KeyEvent evt) {
                   // Pressing Ctrl in either map field makes both non-focusable again.
                   if(evt.getKeyCode()==KeyEvent.VK_CONTROL){
                   jTextFieldMapW.setFocusable(false);
                   jTextFieldMapH.setFocusable(false);
                  }
               }
           });
           jToolBarMap.add(jTextFieldMapW);

           jLabel13.setText(" h:");
           jLabel13.setFocusable(false);
           jToolBarMap.add(jLabel13);

           jTextFieldMapH.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldMapH.setColumns(2);
           jTextFieldMapH.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldMapH.setBorder(null);
           jTextFieldMapH.setFocusable(false);
        jTextFieldMapH.setMinimumSize(new Dimension(20, 13));
        jTextFieldMapH.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    
               }
           });
           jTextFieldMapH.addMouseListener(new MouseAdapter() {
               public final void mouseClicked(MouseEvent evt) {
                   jTextFieldMapH.setFocusable(true);
               }
           });
           jTextFieldMapH.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               jTextFieldMapH.setFocusable(false);
               manage.createThread((byte) 3,"MapManage generation",false);
               }
           });
           jTextFieldMapH.addKeyListener(new java.awt.event.KeyAdapter() {
               public final void keyPressed(KeyEvent evt) {
                if(evt.getKeyCode()==KeyEvent.VK_CONTROL){
                   jTextFieldMapW.setFocusable(false);
                   jTextFieldMapH.setFocusable(false);
               }
               }
           });
           jToolBarMap.add(jTextFieldMapH);

           jCheckBoxShowall.setText("show all");
           jCheckBoxShowall.setFocusable(false);
           jCheckBoxShowall.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                    manage.mapShowallSet(jCheckBoxShowall.isSelected());
               }
           });
           jToolBarMap.add(jCheckBoxShowall);

           jCheckBoxPass.setText("pass");
           jCheckBoxPass.setFocusable(false);
           jCheckBoxPass.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 // pass and gai only force a layer refresh; their selection state stays in the
                 // public check box fields.
                 manage.mapLayerRefresh(true);
               }
           });
           jToolBarMap.add(jCheckBoxPass);

           jCheckBoxGai.setText("gai");
           jCheckBoxGai.setFocusable(false);
           jCheckBoxGai.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.mapLayerRefresh(true);
               }
           });
           jToolBarMap.add(jCheckBoxGai);

           jCheckBoxCheck.setText("check");
           jCheckBoxCheck.setFocusable(false);
           jCheckBoxCheck.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {

               }
           });
           jToolBarMap.add(jCheckBoxCheck);

           jToolBarElement.setFloatable(false);
           jToolBarElement.setRollover(true);
           jToolBarElement.setMaximumSize(new java.awt.Dimension(2147483647, 23));
           jToolBarElement.setMinimumSize(new java.awt.Dimension(197, 23));
           jToolBarElement.setPreferredSize(new java.awt.Dimension(100, 23));

           jLabel1.setText("img:");
           jLabel1.setFocusable(false);
           jToolBarElement.add(jLabel1);

           jTextFieldImg.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldImg.setColumns(3);
           jTextFieldImg.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldImg.setBorder(null);
           jTextFieldImg.setDisabledTextColor(new java.awt.Color(102, 102, 102));
           jTextFieldImg.setFocusable(false);
        jTextFieldImg.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    // Wheel edits on the element fields apply only while setTextFieldEnabled has
                    // enabled them; selectors 0 to 4 belong to img, x, y, w and h.
                    if(jTextFieldImg.isEnabled())jTextFieldImg.setText(manage.fieldEdit(0,jTextFieldImg.getText(),-evt.getWheelRotation()) );
               }
           });
           jToolBarElement.add(jTextFieldImg);

           jLabel2.setText(" x:");
           jLabel2.setFocusable(false);
           jToolBarElement.add(jLabel2);

           jTextFieldX.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldX.setColumns(3);
           jTextFieldX.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldX.setBorder(null);
           jTextFieldX.setDisabledTextColor(new java.awt.Color(102, 102, 102));
           jTextFieldX.setFocusCycleRoot(true);
           jTextFieldX.setFocusable(false);
        jTextFieldX.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    if(jTextFieldX.isEnabled())jTextFieldX.setText(manage.fieldEdit(1,jTextFieldX.getText(),-evt.getWheelRotation()) );
                    
               }
           });
           jTextFieldX.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               }
           });
           jToolBarElement.add(jTextFieldX);

           jLabel3.setText(" y:");
           jLabel3.setFocusable(false);
           jToolBarElement.add(jLabel3);

           jTextFieldY.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldY.setColumns(3);
           jTextFieldY.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldY.setBorder(null);
           jTextFieldY.setDisabledTextColor(new java.awt.Color(102, 102, 102));
           jTextFieldY.setFocusable(false);
           jTextFieldY.setVerifyInputWhenFocusTarget(false);
        jTextFieldY.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    if(jTextFieldY.isEnabled())jTextFieldY.setText(manage.fieldEdit(2,jTextFieldY.getText(),-evt.getWheelRotation()) );
                    
               }
           });
           jToolBarElement.add(jTextFieldY);

           jLabel4.setText(" w:");
           jLabel4.setFocusable(false);
           jToolBarElement.add(jLabel4);

           jTextFieldW.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldW.setColumns(3);
           jTextFieldW.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldW.setBorder(null);
           jTextFieldW.setDisabledTextColor(new java.awt.Color(102, 102, 102));
           jTextFieldW.setFocusable(false);
        jTextFieldW.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    if(jTextFieldW.isEnabled())jTextFieldW.setText(manage.fieldEdit(3,jTextFieldW.getText(),-evt.getWheelRotation()) );
                    
               }
           });
           jToolBarElement.add(jTextFieldW);

           jLabel5.setText(" h:");
           jLabel5.setFocusable(false);
           jToolBarElement.add(jLabel5);

           jTextFieldH.setBackground(new java.awt.Color(204, 204, 204));
           jTextFieldH.setColumns(3);
           jTextFieldH.setFont(new java.awt.Font("Tahoma", 0, 10));
           jTextFieldH.setBorder(null);
           jTextFieldH.setDisabledTextColor(new java.awt.Color(102, 102, 102));
           jTextFieldH.setFocusable(false);
        jTextFieldH.addMouseWheelListener(new MouseWheelListener() {
               public final void mouseWheelMoved(MouseWheelEvent evt) {
                    if(jTextFieldH.isEnabled())jTextFieldH.setText(manage.fieldEdit(4,jTextFieldH.getText(),-evt.getWheelRotation()) );
               }
           });
           jTextFieldH.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
               }
           });
           jToolBarElement.add(jTextFieldH);

           jComboBoxColor.setFont(new java.awt.Font("Tahoma", 0, 9));
           jComboBoxColor.setFocusable(false);
           jComboBoxColor.addActionListener(new java.awt.event.ActionListener() {
               public final void actionPerformed(java.awt.event.ActionEvent evt) {
                   // Writes the chosen color index into the current frame prototype, marks
                   // frame_refresh[1] rather than this panel's kind, and calls setChange.
                   if(!combo_blockt){
                   manage.frameDirector.getPrototypeСur().setColor(jComboBoxColor.getSelectedIndex());
                   manage.frame_refresh[1]=true;
                   manage.setChange();
               }
               }
           });
           jToolBarElement.add(jComboBoxColor);

         jCheckBoxHMirror.setText("HM");
         jCheckBoxHMirror.setToolTipText("Horizontal mirror");
         jCheckBoxHMirror.setFocusable(false);
         jCheckBoxHMirror.setHorizontalAlignment(SwingConstants.LEFT);
         jCheckBoxHMirror.setHorizontalTextPosition(SwingConstants.RIGHT);
         jCheckBoxHMirror.setVerticalTextPosition(SwingConstants.BOTTOM);
         jCheckBoxHMirror.addActionListener(new java.awt.event.ActionListener() {
             public final void actionPerformed(ActionEvent evt) {
                 // Mirror and rotate flags are copied straight from the boxes into the current
                 // prototype, with the same refresh and setChange calls as the color combo.
                 manage.frameDirector.getPrototypeСur().setHMirror(jCheckBoxHMirror.isSelected());
                 manage.frame_refresh[1]=true;
                 manage.setChange();
             }
         });
         jToolBarElement.add(jCheckBoxHMirror);
         jCheckBoxHMirror.getAccessibleContext().setAccessibleDescription(null);

         jCheckBoxVMirror.setText("VM");
         jCheckBoxVMirror.setToolTipText("Vertical mirror");
         jCheckBoxVMirror.setFocusable(false);
         jCheckBoxVMirror.setHorizontalAlignment(SwingConstants.LEFT);
         jCheckBoxVMirror.setHorizontalTextPosition(SwingConstants.RIGHT);
         jCheckBoxVMirror.setVerticalTextPosition(SwingConstants.BOTTOM);
         jCheckBoxVMirror.addActionListener(new java.awt.event.ActionListener() {
             public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.frameDirector.getPrototypeСur().setVMirror(jCheckBoxVMirror.isSelected());
                 manage.frame_refresh[1]=true;
                 manage.setChange();
             }
         });
         jToolBarElement.add(jCheckBoxVMirror);

         jCheckBoxRotate.setText("R90");
         jCheckBoxRotate.setToolTipText("Rotate 90 degree");
         jCheckBoxRotate.setFocusable(false);
         jCheckBoxRotate.setHorizontalAlignment(SwingConstants.LEFT);
         jCheckBoxRotate.setHorizontalTextPosition(SwingConstants.RIGHT);
         jCheckBoxRotate.setVerticalTextPosition(SwingConstants.BOTTOM);
         jCheckBoxRotate.addActionListener(new java.awt.event.ActionListener() {
             public final void actionPerformed(java.awt.event.ActionEvent evt) {
                 manage.frameDirector.getPrototypeСur().setRotate90(jCheckBoxRotate.isSelected());
                 manage.frame_refresh[1]=true;
                 manage.setChange();
             }
         });
         jToolBarElement.add(jCheckBoxRotate);

           // The four upper toolbars share the top row, the element toolbar sits below them, and
           // the image panel takes all remaining space in both directions.
           GroupLayout layout = new GroupLayout(getContentPane());
           getContentPane().setLayout(layout);
           layout.setHorizontalGroup(
               layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                   .addComponent(jToolBarCommon, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jToolBarUnit, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jToolBarObject, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jToolBarMap, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE))
               .addComponent(jToolBarElement, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 859, Short.MAX_VALUE)
               .addComponent(jPanelImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
           );
           layout.setVerticalGroup(
               layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                       .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                           .addComponent(jToolBarObject, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                           .addComponent(jToolBarUnit, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                           .addComponent(jToolBarCommon, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 17, Short.MAX_VALUE))
                       .addComponent(jToolBarMap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jToolBarElement, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jPanelImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
           );

           pack();
    }

    /**
     * Shared by the panel's press listener and by Ctrl drags; on an accepted press it resets map
     * field focus, records the start point and forwards the click to Manage.
     */
    private void jPanelImageMousePressed(java.awt.event.MouseEvent evt) {
        // presses are ignored until the image panel owns the focus
        mouse_block=true;
        // On this early return mouse_block stays true, so the matching drag and release events are
        // ignored too.
        if(!jPanelImage.isFocusOwner())return;
        mouse_block=false;
        jTextFieldMapW.setFocusable(false);
        jTextFieldMapH.setFocusable(false);
        manage.frameGreate.setKeyCode(evt.getButton());
        key_press = true;
        // cur and pressed both start at the press point, so the first drag delta is measured from
        // here.
        cur_x = pressed_x = evt.getX();
        cur_y = pressed_y = evt.getY();
        if(o_type == 0 && evt.getClickCount()==2) {
            manage.listingReload(o_type); 
        }
        // histrorySave runs for every kind except 14 and before mapClick handles the press point.
        if (o_type!=14) {
             manage.histrorySave();
        }
        manage.mapClick(cur_x, cur_y);
    }

    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDel;
    public javax.swing.JCheckBox jCheckBoxCheck;
    public javax.swing.JCheckBox jCheckBoxFix;
    private javax.swing.JCheckBox jCheckBoxFixPass;
    public javax.swing.JCheckBox jCheckBoxGai;
    private javax.swing.JCheckBox jCheckBoxHMirror;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemAxis;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemGrid;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItemIzometriya;
    public javax.swing.JCheckBox jCheckBoxPass;
    public javax.swing.JCheckBox jCheckBoxRefresh;
    private javax.swing.JCheckBox jCheckBoxRotate;
    private javax.swing.JCheckBox jCheckBoxShow;
    public javax.swing.JCheckBox jCheckBoxShowall;
    private javax.swing.JCheckBox jCheckBoxVMirror;
    private javax.swing.JComboBox jComboBoxColor;
    private javax.swing.JComboBox jComboBoxImageNum;
    private javax.swing.JComboBox jComboBoxMapLayer;
    private javax.swing.JComboBox jComboBoxMapLocation;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelCounter;
    private javax.swing.JLabel jLabelH;
    private javax.swing.JLabel jLabelW;
    private javax.swing.JMenuItem jMenuItem1;
    JPanel jPanelImage;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JTextField jTextFieldH;
    private javax.swing.JTextField jTextFieldImg;
    private javax.swing.JTextField jTextFieldMapH;
    private javax.swing.JTextField jTextFieldMapW;
    private javax.swing.JTextField jTextFieldObjH;
    private javax.swing.JTextField jTextFieldObjW;
    private javax.swing.JTextField jTextFieldUnScriptCount;
    private javax.swing.JTextField jTextFieldW;
    private javax.swing.JTextField jTextFieldX;
    private javax.swing.JTextField jTextFieldY;
    private javax.swing.JToolBar jToolBarCommon;
    private javax.swing.JToolBar jToolBarElement;
    public javax.swing.JToolBar jToolBarMap;
    public javax.swing.JToolBar jToolBarObject;
    public javax.swing.JToolBar jToolBarUnit;
    /**
     * Zoom level 0..3 as set by the toolbar buttons; drawing and coordinates use img_zoom + 1.
     */
    public int img_zoom = 0;

    /**
     * Draws the scene into the off-screen buffer through manage.render with the zoom factor and
     * buffer size, and does nothing before the first paint has created the buffer. It does not
     * repaint the panel, so new pixels appear on the next paint; exceptions are printed and
     * swallowed.
     */
    public final void render() {
        try {
            if (buffer!=null){
            final Graphics g = buffer.getGraphics();
            manage.render(g, o_type,img_zoom + 1, buffer.getWidth(),buffer.getHeight());
            g.dispose();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Panel that shows the buffer and keeps the buffer sized to itself.
     */
    public final class ImagePanel extends JPanel{
        @Override
        public final void paintComponent(Graphics g) {
            super.paintComponent(g);
            try {
                // The current buffer is drawn first; when the size changed, a new buffer of the
                // panel's size is created and rendered, and it appears on the following paint. A
                // zero width or height makes the BufferedImage constructor throw, which is caught
                // and printed.
                g.drawImage(buffer, 0, 0, null);
                if (buffer == null
                        || buffer.getWidth() != jPanelImage.getWidth()
                        || buffer.getHeight() != jPanelImage.getHeight()) {
                    // Pixels that are not drawn stay transparent over the panel background.
                    buffer = new BufferedImage(jPanelImage.getWidth(), jPanelImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
                    render();
                }                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches axis mode: the frame shows a move cursor and manage.select_axis is set, which makes
     * drags call axisMoved and releases refresh the map layer.
     */
    private void axisSelectChange(boolean on) {
        if (on) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
        manage.select_axis = on;
    }

    /**
     * Accessors for the popup toggles; setSelected does not fire the items' action listeners, so
     * setting a state here triggers no redraw.
     */
    public final boolean getItemAxisState() {
        return jCheckBoxMenuItemAxis.isSelected();
    }

    public final void setItemAxisState(boolean state) {
        jCheckBoxMenuItemAxis.setSelected(state);
    }

    public final boolean getItemGridState() {
        return jCheckBoxMenuItemGrid.isSelected();
    }

    public final void setItemGridState(boolean state) {
        jCheckBoxMenuItemGrid.setSelected(state);
    }

    public final boolean getItemGridIzometri() {
        return jCheckBoxMenuItemIzometriya.isSelected();
    }

    public final void setItemGridIzometri(boolean state) {
        jCheckBoxMenuItemIzometriya.setSelected(state);
    }
      /**
       * Replaces both map combo models; setMapParam's indexes refer to these lists.
       */
      public final void installMapLocation(String[] names){
          jComboBoxMapLayer.setModel(new DefaultComboBoxModel(Manage.O_MAP_LAYERS_LIST));
          jComboBoxMapLocation.setModel(new DefaultComboBoxModel(names));
      }
    /**
     * Copies the current map layer and the current prototype's location index (getArr field 5)
     * into the combos; an index out of range throws from setSelectedIndex and is logged.
     */
    public final void setMapParam(){
        try{
            block_jComboBoxMapLayer=true;
            jComboBoxMapLayer.setSelectedIndex(manage.map_layer);
            jComboBoxMapLocation.setSelectedIndex(manage.getArr(o_type,5,manage.director.getPrototypeCur(o_type)));
            block_jComboBoxMapLayer=false;
            repaint();
        }
        catch(Exception e){
            manage.logException(e);
        }
    }

        public final void setTextFieldEnabled(){
     // Element fields are editable only when the current listing kind is 1.
     boolean editable=manage.listing_cur_o == 1;
     jTextFieldH.setEnabled(editable);
     jTextFieldW.setEnabled(editable);     
     jTextFieldImg.setEnabled(editable);
     jTextFieldX.setEnabled(editable);
     jTextFieldY.setEnabled(editable);
 }
    /**
     * Copies the current frame prototype into the element toolbar, and returns without changes
     * when there is no current frame.
     */
    public final void elementRefresh(){
        try{
            PFrame frame=manage.frameDirector.getPrototypeСur();
            if(frame==null) return;
            jTextFieldImg.setText(Integer.toString(manage.imageDirector.getPosition(frame.getPImage())));
             jTextFieldX.setText(Integer.toString(frame.I_X));
             jTextFieldY.setText(Integer.toString(frame.I_Y));
             jTextFieldW.setText(Integer.toString(frame.I_W));
             jTextFieldH.setText(Integer.toString(frame.I_H));
             
             jCheckBoxHMirror.setSelected(frame.isHMirror());
             jCheckBoxVMirror.setSelected(frame.isVMirror());
             jCheckBoxRotate.setSelected(frame.isRotate90());
             // The color combo appears only for frames whose image position is at least
             // PImage.ELEMENT_LINE.
             boolean color_visibled = manage.imageDirector.getPosition(frame.getPImage())
                     >= PImage.ELEMENT_LINE;
             jComboBoxColor.setVisible(color_visibled);
             if(color_visibled){
                combo_blockt=true;
                // Entries come from director category 16; a null constant or one shorter than two
                // characters is shown as "-", so list index i still matches constant i.
                String[] s = new String[manage.director.getCount(16)];
                for (int i=0; i<s.length; i++){
                    String constant = manage.director.getConstant(16, i);
                    s[i] = constant!=null && constant.length()>=2 ? constant: "-";
                }
                jComboBoxColor.setModel(new DefaultComboBoxModel(s));
                    // A color index beyond the list keeps the new model's default selection, its
                    // first entry.
                    if(frame.getColor()<jComboBoxColor.getItemCount())
                        jComboBoxColor.setSelectedIndex(frame.getColor());
                combo_blockt=false;
             }
        }catch(Exception e){
            // Logs the exception together with the current prototype position and the frame count.
            Manage.getInstace().logException(e);
            Manage.getInstace().log("pos:"+manage.frameDirector.getPrototypeIndexCur()
                    + "\tlen:"+ manage.frameDirector.getCount());
        }
    }
   /**
    * Fills the image-number combo with 000 to 999: 7 becomes "007", 42 becomes "042" and 100 stays
    * "100"; setImageSkin selects nothing until this has run.
    */
   public final void init(){
     String []name=new String[1000];
     for(int i=0;i<1000;i++){
         name[i]=(i<10?"00":(i<100?"0":""))+i;
     }
     jComboBoxImageNum.setModel(new DefaultComboBoxModel(name));
   }

public final void setjTextFieldUnScriptCount(String str) {
        jTextFieldUnScriptCount.setText(str);
    }
public final void setjTextFieldObjW(Integer width) {
        jTextFieldObjW.setText(Integer.toString(width));
    }
public final void setjTextFieldObjH(Integer height) {
        jTextFieldObjH.setText(Integer.toString(height));
    }
/**
 * Writes to the same counter field as setjTextFieldUnScriptCount, but from a number.
 */
public final void setjTextFieldCounter(Integer count) {
        jTextFieldUnScriptCount.setText(Integer.toString(count));
    }

public final void setToolBarElementVisible(boolean b){
    jToolBarElement.setVisible(b);
}
public final void setjTextFieldMapH(Integer height) {
        jTextFieldMapH.setText(Integer.toString(height));
    }
public final void setjTextFieldMapW(Integer width) {
        jTextFieldMapW.setText(Integer.toString(width));
    }
}
