/*
 * Builds a tabbed internal tool window (Save/Load, Ports, GAI, Emitter, Affine, Settings, with a
 * log combo below it) and connects it to the Manage instance given to the constructor. User events
 * reach the handlers at the end of the class. Those handlers forward them to Manage as task codes,
 * port parameter codes, GAI values and property actions, or write them into Director prototypes.
 * Callers push state back through the public setters and model loaders, which replace the initial
 * combo lists built in initComponents. The combo_block flag, set by gaiChangePosition, stops the
 * GAI combo handlers from saving while a record is being loaded into the controls.
 */
package packer2.forms;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import packer2.Manage;
import packer2.entity.Affine;
import packer2.entity.Director;
import packer2.entity.GaiDirector;
import packer2.entity.Index;

/**
 * Final, and built entirely by initComponents from the constructor. Every control is a field, so
 * the public methods and the event handlers can reach it after construction.
 */
public final class JFrameGreate extends JInternalFrame {
   /**
    * Set once in the constructor and not reassigned anywhere in this class. The handlers forward
    * through it without a null check, so it has to be in place before any listener fires.
    */
   private Manage manage;
   /**
    * Items for the upload size combo, installed by setModelPortList. Entry 0 is "all ports". The
    * rest are written width_height with an underscore, unlike the size checkbox labels such as
    * "240x400" on the Ports tab. portGetUploadSize returns the chosen string as it stands, so
    * after the default selection of index 9 it returns "320_480". The array is public and static,
    * so other classes can read it without an instance.
    */
   public static String PORT_SIZE[] = {
      "all ports",
      "400_240",
      "128_160",
      "176_208",
      "176_220",
      "208_208",
      "240_320",
      "320_240",
      "352_416",
      "320_480",
      "360_640"
   };
   
   /**
    * Items for the cast combo, installed by setModelPortList with index 2 ("full") selected. The
    * four names match, in order, the texts of jCheckBoxCast, jCheckBoxCast1, jCheckBoxCast2 and
    * jCheckBoxCast3 on the Ports tab, which send param codes 12 to 15.
    */
   public static String PORT_CAST[] = {
      "cast",
      "medium",
      "full",
      "touch"
   };
   
   /**
    * manage is stored before initComponents runs, because listeners registered there can fire
    * while the window is still being assembled. The handlers later read the field directly.
    * initComponents ends with pack, so the frame leaves the constructor sized to its layout but
    * not made visible by this class.
    */
   public JFrameGreate(Manage m_) {
      manage = m_;

      initComponents();
   }

   /**
    * Moving the slider from code fires its ChangeListener whenever the value actually changes.
    * jSliderTransparencyStateChanged then writes the value into prototype 24, sets
    * manage.frame_refresh[24] and updates the value label. Passing the current value fires
    * nothing. The slider model clamps to its range, 0 to 100 here because only the value is set in
    * initComponents, so 150 becomes 100 before it reaches the prototype.
    */
   public final void setSliderTransparency(int p_alfa) {
      jSliderTransparency.setValue(p_alfa);
   }

   /**
    * Same path as setSliderTransparency, ending in setScalingX on prototype 24. The slider runs 0
    * to 255 and starts at 100. So setSliderScalingX(300) leaves 255 and setSliderScalingX(-5)
    * leaves 0, and the clamped value is what the prototype receives.
    */
   public final void setSliderScalingX(int p_scaling) {
      jSliderScalingX.setValue(p_scaling);
   }

   /**
    * Mirrors setSliderScalingX for the Y axis: range 0 to 255, initial 100. The clamped value is
    * passed to setScalingY of prototype 24 through jSliderScalingYStateChanged.
    */
   public final void setSliderScalingY(int p_scaling) {
      jSliderScalingY.setValue(p_scaling);
   }

   /**
    * The rotate slider spans 0 to 360. An angle such as 370 is clamped to 360, not wrapped to 10,
    * before jSliderRotateStateChanged passes it to setRotate.
    */
   public final void setSliderRotate(int p_rotate) {
      jSliderRotate.setValue(p_rotate);
   }

   /**
    * setSelected changes the checkbox model, which fires its ChangeListener, so the flag is
    * written back into prototype 24 through jCheckBoxHMirrorStateChanged. No ActionEvent is fired
    * by this call.
    */
   public final void setCheckBoxHMirror(boolean p_mirror) {
      jCheckBoxHMirror.setSelected(p_mirror);
   }

   /**
    * Same as setCheckBoxHMirror for the vertical flag. The ChangeListener calls setVmirror on
    * prototype 24 and sets manage.frame_refresh[24].
    */
   public final void setCheckBoxVMirror(boolean p_mirror) {
      jCheckBoxVMirror.setSelected(p_mirror);
   }

   /**
    * Writes the text as given into the label beside the GAI add and del buttons. No formatting is
    * applied here, so the caller builds the whole coordinate string.
    */
   public final void setLabelMapXY(String str) {
      jLabelMapXY.setText(str);
   }

   /**
    * Loads the GAI record with id gai_id_cur into the GAI tab. The record comes from
    * manage.gaiDirector.getIndex; an unknown id gives null, and then no control changes. Type and
    * base become combo positions, so gai type 3 selects the fourth entry of jComboGAIType. The
    * type must stay below the item count of the list set by gaiComboSetModel, since
    * setSelectedIndex rejects a position past the end. x, y and p1 to p8 are written as decimal
    * text.
    */
   public final void gaiChangePosition(int gai_id_cur) {
      Index index = manage.gaiDirector.getIndex(gai_id_cur);
      
      if (index == null) return;
      // Selecting a combo item from code fires its ActionListener. That listener would call
      // gaiSaveParam and write the other, not yet loaded, controls into the current record.
      // combo_block makes jComboGAITypeActionPerformed and jComboGAIBaseActionPerformed skip that
      // save until both combos hold the new values.
      combo_block = true;
      
      jComboGAIType.setSelectedIndex(index.getGaiType());
      // Only bases 0 to 9 have an entry in the ten-item list from gaiComboSetModel, and a base
      // from 0 to 9 selects its own entry, so base 4 selects "Base 4". A larger base, such as 12,
      // is reset on the record through setPBase(0), and the value that call returns is used as the
      // position. While the three-item list from initComponents is still installed, bases 3 to 9
      // have no entry.
      jComboGAIBase.setSelectedIndex(index.getPBase() > 9 ? index.setPBase(0) : index.getPBase());
      // The guard is cleared before the text fields are filled. setText fires none of the key,
      // wheel or action listeners on these fields, so no save can start from the lines below.
      combo_block = false;
      jTextFieldGAIx.setText(String.valueOf(index.getX()));
      jTextFieldGAIy.setText(String.valueOf(index.getY()));
      jTextField1.setText(String.valueOf(index.getP1()));
      jTextField2.setText(String.valueOf(index.getP2()));
      jTextField3.setText(String.valueOf(index.getP3()));
      jTextField4.setText(String.valueOf(index.getP4()));
      jTextField5.setText(String.valueOf(index.getP5()));
      jTextField6.setText(String.valueOf(index.getP6()));
      jTextField7.setText(String.valueOf(index.getP7()));
      jTextField8.setText(String.valueOf(index.getP8()));
   }

   /**
    * Copies the whole GAI tab into the record from manage.gaiDirector.getIndexCur, then calls
    * manage.gaiReload. It runs when the type or base combo changes while combo_block is clear; the
    * x, y and p fields send their own edits through manage.gaiDataSet instead. Every field is
    * written on each call, not only the one that changed, so an untouched field holding
    * non-numeric text stores 0.
    */
   public final void gaiSaveParam() {
      try {
         Index p = manage.gaiDirector.getIndexCur();

         // Combo positions are stored as numbers. The type is its position in gai_name_list and
         // the base is its position in the Base 0 to Base 9 list, so choosing "Base 7" stores 7. A
         // combo with nothing selected would store -1.
         p.setGaiType(jComboGAIType.getSelectedIndex());
         p.setPBase(jComboGAIBase.getSelectedIndex());
         // Every text field goes through textFieldParse. Text that manage.getIntFromString reports
         // as no number is therefore stored as 0 and does not abort the save.
         p.setX(textFieldParse(jTextFieldGAIx.getText()));
         p.setY(textFieldParse(jTextFieldGAIy.getText()));
         p.setP1(textFieldParse(jTextField1.getText()));
         p.setP2(textFieldParse(jTextField2.getText()));
         p.setP3(textFieldParse(jTextField3.getText()));
         p.setP4(textFieldParse(jTextField4.getText()));
         p.setP5(textFieldParse(jTextField5.getText()));
         p.setP6(textFieldParse(jTextField6.getText()));
         p.setP7(textFieldParse(jTextField7.getText()));
         p.setP8(textFieldParse(jTextField8.getText()));
         // The reload runs only after all twelve setters, so it sees a complete record. If any
         // setter throws, the catch skips the reload, and the fields written before the failure
         // stay changed.
         manage.gaiReload();
      } catch (Exception ex) {
         // Any exception, including the one raised when the current record is null, is only logged
         // through manage.logException. Nothing is rethrown and no control is reset.
         manage.logException(ex);
      }
   }

   /**
    * Returns the integer form of a GAI text field, or 0 for text Manage cannot read. Because
    * -11111 doubles as the failure value, a field that really contains -11111 is also stored as 0.
    */
   private int textFieldParse(String field) {
      int value;
      
      // -11111 marks a string that is not a number
      if ((value = manage.getIntFromString(field)) == -11111)
         value = 0;
      
      return value;
   }
   
   public final void gaiComboSetModel() {
      // Replaces the initial type list from initComponents with GaiDirector.gai_name_list.
      // gaiChangePosition and gaiSaveParam treat the list position as the stored gai type, so the
      // order of that list fixes what each number means.
      jComboGAIType.setModel(new DefaultComboBoxModel(GaiDirector.gai_name_list));
      // Ten entries in order, so position n is "Base n" and gaiChangePosition can select any base
      // from 0 to 9. The list set in initComponents has only three entries, starting at "Base 1".
      jComboGAIBase.setModel(new DefaultComboBoxModel(new String[] {
                       "Base 0", "Base 1", "Base 2", "Base 3", "Base 4", "Base 5", "Base 6", "Base 7", "Base 8", "Base 9"
                    }));
   }

   /**
    * Enables the GAI edit controls only when listing_cur is 18, the same value the GAI tab click
    * passes to manage.listingReload. For any other value they are all disabled. The add and del
    * buttons are disabled in both cases.
    */
   public final void gaiReblockt(int listing_cur) {
      boolean block = listing_cur == 18;
      
      jButtonGAIAdd.setEnabled(false);
      jButtonGAIDel.setEnabled(false);
      jComboGAIBase.setEnabled(block);
      jComboGAIType.setEnabled(block);
      jTextField1.setEnabled(block);
      jTextField2.setEnabled(block);
      jTextField3.setEnabled(block);
      jTextField4.setEnabled(block);
      jTextField5.setEnabled(block);
      jTextField6.setEnabled(block);
      jTextField7.setEnabled(block);
      jTextField8.setEnabled(block);
      jTextFieldGAIx.setEnabled(block);
      jTextFieldGAIy.setEnabled(block);
   }

   /**
    * Installs PORT_SIZE and PORT_CAST in place of the short lists from initComponents. A new
    * DefaultComboBoxModel starts on its first item, so the explicit selections that follow each
    * model, index 9 ("320_480") and index 2 ("full"), override that start.
    */
   public final void setModelPortList() {
      jComboBoxPortSize.setModel(new DefaultComboBoxModel(PORT_SIZE));
      jComboBoxPortSize.setSelectedIndex(9);
      jComboBoxPortCast.setModel(new DefaultComboBoxModel(PORT_CAST));
      jComboBoxPortCast.setSelectedIndex(2);
   }

   /**
    * Returns the text of the chosen size entry exactly as listed, for example "320_480". Before
    * setModelPortList has run it returns one of the initComponents entries, such as "all ports".
    */
   public final String portGetUploadSize() {
      return jComboBoxPortSize.getSelectedItem().toString();
   }

   /**
    * Returns "cast", "medium", "full" or "touch" once setModelPortList has run; before that, the
    * initial list gives "full" or "cast".
    */
   public final String portGetUploadCast() {
      return jComboBoxPortCast.getSelectedItem().toString();
   }

   /**
    * The mult combo keeps the list set in initComponents, so the result is "x1" or "x2", with "x1"
    * until the user picks the other.
    */
   public final String portGetUploadMult() {
      return jComboBoxPortMult.getSelectedItem().toString();
   }

   /**
    * Sets the Ports checkboxes from a bit mask in which bit n matches the param code n sent by the
    * same checkbox through portParamChange. For example, port_flags 0x20006 has bits 1, 2 and 17
    * set. That checks jCheckBox1 (240x400), jCheckBox2 (128x160) and jCheckBox10 (360x640) and
    * clears the others read here. setSelected fires no ActionEvent, so the refresh does not send
    * the values back to manage.portParamSet.
    */
   public final void portParamRefresh(int port_flags) {
      try {
         //  size
         jCheckBox1.setSelected(((port_flags >> 1) & 1) == 1);
         jCheckBox2.setSelected(((port_flags >> 2) & 1) == 1);
         jCheckBox3.setSelected(((port_flags >> 3) & 1) == 1);
         jCheckBox4.setSelected(((port_flags >> 4) & 1) == 1);
         jCheckBox5.setSelected(((port_flags >> 5) & 1) == 1);
         jCheckBox6.setSelected(((port_flags >> 6) & 1) == 1);
         jCheckBox7.setSelected(((port_flags >> 7) & 1) == 1);
         jCheckBox8.setSelected(((port_flags >> 8) & 1) == 1);
         // The last two sizes do not continue the 1 to 8 run. jCheckBox9 (320x480) reads bit 16
         // and jCheckBox10 (360x640) reads bit 17, matching codes 16 and 17 in their handlers,
         // since 9 to 15 belong to the language, flag1 and cast checkboxes.
         jCheckBox9.setSelected(((port_flags >> 16) & 1) == 1);
         jCheckBox10.setSelected(((port_flags >> 17) & 1) == 1);
         //  other
         jCheckBoxRU.setSelected(((port_flags >> 9) & 1) == 1);
         jCheckBoxEN.setSelected(((port_flags >> 10) & 1) == 1);
         // The four cast checkboxes read bits 12 to 15, the same numbers their handlers send and
         // the same order as PORT_CAST.
         jCheckBoxCast.setSelected(((port_flags >> 12) & 1) == 1);
         jCheckBoxCast1.setSelected(((port_flags >> 13) & 1) == 1);
         jCheckBoxCast2.setSelected(((port_flags >> 14) & 1) == 1);
         jCheckBoxCast3.setSelected(((port_flags >> 15) & 1) == 1);
      } catch (Exception ex) {
         manage.logException(ex);
      }
   }

   /**
    * Shows the packet number as decimal text. setText fires no key event, so
    * jTextFieldPacketKeyReleased does not pass the value straight back to manage.portPacketSet.
    */
   public final void portPacketRefresh(int param) {
      jTextFieldPacket.setText(String.valueOf(param));
   }
   
   /**
    * The single forwarding point for the Ports checkboxes. change is the checkbox state after the
    * click, and param_code is the number that portParamRefresh reads back as a bit position.
    */
   private void portParamChange(boolean change, final int param_code) {
      manage.portParamSet(change, param_code);
   }
   
   /**
    * Loads log lines into the combo under the tabs and moves the selection to the last line. A new
    * model is built only for vectors of fewer than 500 entries; at 500 or more the combo keeps the
    * model it already had. An empty vector gives index -1, which clears the selection.
    */
   public final void setModelLogList(Vector str_list) {
      if (str_list.size() < 500)
         jComboBoxLogCombo.setModel(new DefaultComboBoxModel(str_list));
      
      // Example: a vector of 3 lines selects index 2, the last line, and the closed combo displays
      // that line.
      jComboBoxLogCombo.setSelectedIndex(str_list.size() - 1);
      
      // Both the frame and the combo are asked to repaint, so the new selection is drawn without
      // waiting for another paint request.
      this.repaint();
      jComboBoxLogCombo.repaint();
   }
   
   public final void setModelImagesName() {
      // Replaces the "images" and "images1" entries from initComponents with
      // Manage.images_dir_list. The combo then starts on the first entry of that list, if it has
      // one.
      jComboBoxImagesName.setModel(new DefaultComboBoxModel(Manage.images_dir_list));
   }

   /**
    * Replaces the map list. jButtonAddMapActionPerformed later stores the chosen position in
    * manage.mapManage.map_add_index, so the order of str_list fixes which map each position means.
    */
   public final void setjComboBoxMap(String[] str_list) {
      jComboBoxMap.setModel(new DefaultComboBoxModel(str_list));
   }

   /**
    * Returns the text of the entry at position index, counted from 0 in the list last passed to
    * setjComboBoxMap, whatever the current selection is.
    */
   public final String getjComboBoxMap(int index) {
      return jComboBoxMap.getItemAt(index).toString();
   }
   
   /**
    * Adjusts the controls for a game type. Type 4 enables the Location and Map checkboxes and the
    * GAI tab; any other type disables and clears those checkboxes and disables the tab.
    * Separately, type 3 disables and clears Unit and Unit script, and every other type enables
    * them. Example: type 3 leaves Location, Map, GAI, Unit and Unit script all unavailable, while
    * type 4 enables all five and keeps their checked state.
    */
   public final void presetting(int game_type) {
      boolean test_mode = game_type == 4;
      
      jCheckBoxLocation.setEnabled(test_mode);
      jCheckBoxMaps.setEnabled(test_mode);
      
      if (!test_mode) {
         jCheckBoxLocation.setSelected(false);
         jCheckBoxMaps.setSelected(false);
      }
      // Index 2 is the GAI tab, the third added in initComponents. Inserting a tab before it would
      // shift this index.
      jTabbedPane.setEnabledAt(2, game_type == 4);
      
      // test_mode is reused here with a new meaning: true for any type other than 3. Inside the
      // branch below it is false, so both checkboxes are cleared.
      test_mode = game_type != 3;
      jCheckBoxUnit.setEnabled(test_mode);
      jCheckBoxUnitScript.setEnabled(test_mode);
      
      if (!test_mode) {
         jCheckBoxUnit.setSelected(test_mode);
         jCheckBoxUnitScript.setSelected(test_mode);
      }
      
      // Clearing checkboxes with setSelected fires none of their ActionListeners, which normally
      // call manage.formSetVisible. The call is made here so the new state is applied.
      this.manage.formSetVisible();
   }

   public final void setTitle_(String title) {
      setTitle(title);
   }

   public final void setKeyCode(int key_code) {
      // Adds a fixed prefix, so key code 65 is shown as "code: 65".
      jLabelKeyCode.setText("code: " + key_code);
   }

   /**
    * Adds one labelled integer field to the Emitter tab and returns it. id_field fixes both the
    * field's place in a two-column grid and the id sent to
    * Director.getInstance().emitterDirector.changeField when Enter is pressed or the wheel moves
    * over the field. Calling this twice with the same id stacks two fields at the same spot, and
    * both report that id.
    */
   public final JTextField addEmitterEdit(String title, final int id_field) {
      final JTextFieldMy text_field = new JTextFieldMy(id_field);
      JLabel label = new JLabel(title + ":");
      
      int w = 180;
      int h = 26;
      // Even ids go to the left column and odd ids to the right, and each pair of ids shares a
      // 26-pixel row. Example: id 5 gives x = 180 * 1 = 180 and y = 26 * 2 = 52, so the label sits
      // at (190, 63) and the field at (290, 63).
      int x = w * (id_field % 2);
      int y = h * (id_field / 2);

      // The field starts at "0", a value the wheel handler can step from straight away.
      text_field.setText("0");
      // Explicit bounds are needed because jPanelEmitter has a null layout. The label ends exactly
      // where the field begins, at x + 110, and 20 pixels separate the field's end from the next
      // column's label.
      label.setBounds(x + 10,  y + 11, 100, 20);
      text_field.setBounds(x + 110, y + 11, 60, 20);

      jPanelEmitter.add(label);
      jPanelEmitter.add(text_field);
      
      // On Enter, the text is cut down to digits and minus signs, run through Integer.parseInt and
      // sent to emitterDirector.changeField with this field's id. Example: "x007" becomes "007"
      // and then 7, the field is rewritten to "7", and 7 is sent. If no digit or minus sign is
      // left, or what is left is no number (a lone "-"), the action is ignored.
      text_field.addActionListener(new java.awt.event.ActionListener() {
         // Re-entry guard, one per field because each call creates its own listener. While it is
         // set, a nested actionPerformed on the same field returns at once.
         private boolean is_getted = false;
         
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (is_getted) return;
            is_getted = true;
            
            String text_get = text_field.getText();
            // Keeps only digits and minus signs, wherever they stand, so "a-1b2" becomes "-12" and
            // "12-3" stays "12-3".
            String text_set = text_get.replaceAll("[^0-9\\-]", "");
            
            if (text_set.length() != 0) {
               try {
                  // Normalises the text through an int, so "-007" becomes "-7". Text that is still
                  // no int throws here, for example "12-3" or "99999999999", which exceeds the int
                  // range.
                  text_set = String.valueOf(Integer.parseInt(text_set));
               } catch (NumberFormatException e) {
                  // The guard must be cleared before this early return. Otherwise the field would
                  // ignore every later Enter.
                  is_getted = false;
                  return;
               }
               
               // The field is rewritten only when normalising changed it, so plain input such as
               // "42" is left as typed.
               if (!text_set.equals(text_get)) text_field.setText(text_set);
               
               // text_set now holds the canonical form produced above, so this second parseInt
               // cannot fail.
               Director.getInstance().emitterDirector.changeField(
                       text_field.getID(), Integer.parseInt(text_set));
            }

            is_getted = false;
         }
      });
      
      // Wheel stepping: one notch away from the user adds 1 and one notch toward the user
      // subtracts 1. The field text and the emitter value are then updated the same way as on
      // Enter.
      text_field.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         @Override
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            String text_get;
            String text_set;
            int value;
            
            // Only rotations of exactly -1 and 1 are handled. An event that reports 2 or -3
            // notches at once changes nothing.
            switch (evt.getWheelRotation()) {
               case -1:
                  text_get = text_field.getText();
                  text_set = text_get.replaceAll("[^0-9\\-]", "");
                  
                  if (text_set.length() != 0) {
                     // Example: text "7" with one notch up sends 8 and shows "8"; text "x7" is
                     // first cut to "7", so it also gives 8. At 2147483647 the addition wraps to
                     // -2147483648 under int arithmetic.
                     value = Integer.parseInt(text_set) + 1;
                     
                     text_set = String.valueOf(value);
                     
                     if (!text_set.equals(text_get)) text_field.setText(text_set);

                     Director.getInstance().emitterDirector.changeField(
                             text_field.getID(), value);
                  }
                  break;
               case 1:
                  text_get = text_field.getText();
                  text_set = text_get.replaceAll("[^0-9\\-]", "");
                  
                  if (text_set.length() != 0) {
                     // Same as the upward case with 1 subtracted: "0" becomes -1 and "-5" becomes
                     // -6. -2147483648 minus 1 wraps to 2147483647.
                     value = Integer.parseInt(text_set) - 1;
                     
                     text_set = String.valueOf(value);
                     
                     if (!text_set.equals(text_get)) text_field.setText(text_set);

                     Director.getInstance().emitterDirector.changeField(
                             text_field.getID(), value);
                  }
                  break;
            }
         }
     });
      
      // The new label and field are children of jPanelEmitter. Repainting the frame lets them be
      // drawn without waiting for another paint.
      this.repaint();
      
      // The returned field's text is read again on every Enter or wheel event, so text the caller
      // writes into it becomes the base for the next step.
      return text_field;
   }
   
   /**
    * JTextField with a fixed id given at construction. The listeners in addEmitterEdit read it
    * through getID and pass it as the first argument of changeField.
    */
   final class JTextFieldMy extends JTextField {
      private int id;
      
      JTextFieldMy(int i) {
         id = i;
      }
      
      final int getID() {
         return id;
      }
   }
   
   /**
    * True only while gaiChangePosition is selecting the type and base items; while it is set, the
    * two GAI combo handlers skip gaiSaveParam. It starts false, so a combo choice made by the user
    * saves at once.
    */
   private boolean combo_block;
   
   /** This method is called from within the constructor to
    * initialize the form.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // All components are created first and configured afterwards, so the layout code further
      // down can refer to any of them. Listeners are attached during configuration. Values set
      // before a control's listener is attached, such as the slider values and checkbox defaults,
      // fire nothing.
      jTabbedPane = new javax.swing.JTabbedPane();
      jPanelSaveLoad = new javax.swing.JPanel();
      jButton2 = new javax.swing.JButton();
      jButton3 = new javax.swing.JButton();
      jButtonUploadData = new javax.swing.JButton();
      jButtonImageReload = new javax.swing.JButton();
      jComboBoxProjectName = new javax.swing.JComboBox();
      jComboBoxPortSize = new javax.swing.JComboBox();
      jComboBoxImagesName = new javax.swing.JComboBox();
      jComboBoxPortCast = new javax.swing.JComboBox();
      jComboBoxMap = new javax.swing.JComboBox();
      jButtonAddMap = new javax.swing.JButton();
      jComboBoxPortMult = new javax.swing.JComboBox();
      jPanelPort = new javax.swing.JPanel();
      jCheckBox1 = new javax.swing.JCheckBox();
      jCheckBox2 = new javax.swing.JCheckBox();
      jCheckBox3 = new javax.swing.JCheckBox();
      jCheckBox4 = new javax.swing.JCheckBox();
      jCheckBox5 = new javax.swing.JCheckBox();
      jCheckBox6 = new javax.swing.JCheckBox();
      jCheckBox7 = new javax.swing.JCheckBox();
      jCheckBox8 = new javax.swing.JCheckBox();
      jButtonPortSizeReselect = new javax.swing.JButton();
      jCheckBoxCast = new javax.swing.JCheckBox();
      jCheckBoxCast1 = new javax.swing.JCheckBox();
      jCheckBoxCast2 = new javax.swing.JCheckBox();
      jCheckBoxBlock = new javax.swing.JCheckBox();
      jCheckBoxRU = new javax.swing.JCheckBox();
      jCheckBoxEN = new javax.swing.JCheckBox();
      jCheckBoxCast4 = new javax.swing.JCheckBox();
      jCheckBoxCast3 = new javax.swing.JCheckBox();
      jCheckBox9 = new javax.swing.JCheckBox();
      jCheckBox10 = new javax.swing.JCheckBox();
      jTextFieldPacket = new javax.swing.JTextField();
      jPanelGai = new javax.swing.JPanel();
      jPanelGaiElements = new javax.swing.JPanel();
      jComboGAIType = new javax.swing.JComboBox();
      jButtonGAIAdd = new javax.swing.JButton();
      jButtonGAIDel = new javax.swing.JButton();
      jTextFieldGAIy = new javax.swing.JTextField();
      jTextFieldGAIx = new javax.swing.JTextField();
      jLabel3 = new javax.swing.JLabel();
      jLabel2 = new javax.swing.JLabel();
      jLabel4 = new javax.swing.JLabel();
      jTextField1 = new javax.swing.JTextField();
      jLabel5 = new javax.swing.JLabel();
      jTextField2 = new javax.swing.JTextField();
      jTextField4 = new javax.swing.JTextField();
      jLabel7 = new javax.swing.JLabel();
      jTextField3 = new javax.swing.JTextField();
      jLabel6 = new javax.swing.JLabel();
      jLabel8 = new javax.swing.JLabel();
      jTextField5 = new javax.swing.JTextField();
      jLabel9 = new javax.swing.JLabel();
      jTextField6 = new javax.swing.JTextField();
      jTextField8 = new javax.swing.JTextField();
      jLabel11 = new javax.swing.JLabel();
      jTextField7 = new javax.swing.JTextField();
      jLabel10 = new javax.swing.JLabel();
      jLabelMapXY = new javax.swing.JLabel();
      jComboGAIBase = new javax.swing.JComboBox();
      jPanelEmitter = new javax.swing.JPanel();
      jPanelAffine = new javax.swing.JPanel();
      jLabelTransparency = new javax.swing.JLabel();
      jLabelScalingX = new javax.swing.JLabel();
      jLabelScalingY = new javax.swing.JLabel();
      jLabelRotate = new javax.swing.JLabel();
      jSliderTransparency = new javax.swing.JSlider();
      jSliderScalingX = new javax.swing.JSlider();
      jSliderScalingY = new javax.swing.JSlider();
      jSliderRotate = new javax.swing.JSlider();
      jLabelTransparencyValue = new javax.swing.JLabel();
      jLabelScalingXValue = new javax.swing.JLabel();
      jLabelScalingYValue = new javax.swing.JLabel();
      jLabelRotateValue = new javax.swing.JLabel();
      jCheckBoxHMirror = new javax.swing.JCheckBox();
      jCheckBoxVMirror = new javax.swing.JCheckBox();
      jPanelSettings = new javax.swing.JPanel();
      jButton1 = new javax.swing.JButton();
      jComboBoxPropList = new javax.swing.JComboBox();
      jCheckBoxGreate = new javax.swing.JCheckBox();
      jTextFieldNameProp = new javax.swing.JTextField();
      jPanel3 = new javax.swing.JPanel();
      jCheckBoxListing = new javax.swing.JCheckBox();
      jCheckBoxImage = new javax.swing.JCheckBox();
      jCheckBoxSprite = new javax.swing.JCheckBox();
      jCheckBoxElement = new javax.swing.JCheckBox();
      jCheckBoxSpriteListing = new javax.swing.JCheckBox();
      jCheckBoxAnimation = new javax.swing.JCheckBox();
      jCheckBoxObject = new javax.swing.JCheckBox();
      jCheckBoxUnitScript = new javax.swing.JCheckBox();
      jCheckBoxUnit = new javax.swing.JCheckBox();
      jCheckBoxMaps = new javax.swing.JCheckBox();
      jCheckBoxLocation = new javax.swing.JCheckBox();
      jCheckBoxColor = new javax.swing.JCheckBox();
      jCheckBoxEmitter = new javax.swing.JCheckBox();
      jCheckBoxAffine = new javax.swing.JCheckBox();
      jLabelKeyCode = new javax.swing.JLabel();
      jLabelFps = new javax.swing.JLabel();
      jTextFieldFps = new javax.swing.JTextField();
      jComboBoxLogCombo = new javax.swing.JComboBox();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setResizable(true);
      setTitle("Great panel");
      addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentHidden(java.awt.event.ComponentEvent evt) {
            formComponentHidden(evt);
         }
         public void componentResized(java.awt.event.ComponentEvent evt) {
            formComponentResized(evt);
         }
      });
      addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusGained(java.awt.event.FocusEvent evt) {
            formFocusGained(evt);
         }
         public void focusLost(java.awt.event.FocusEvent evt) {
            formFocusLost(evt);
         }
      });
      addHierarchyListener(new java.awt.event.HierarchyListener() {
         public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            jFrameGreateHierarchyChanged(evt);
         }
      });

      // A minimum size of 0 by 0 lets the frame be resized smaller than the tab contents.
      jTabbedPane.setMinimumSize(new java.awt.Dimension(0, 0));
      // The mouse listener and the change listener both react to the GAI tab. The change listener
      // reloads GAI data on any switch to that tab; the mouse listener calls
      // manage.listingReload(18) on clicks while GAI is selected.
      jTabbedPane.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            jTabbedPaneMouseClicked(evt);
         }
      });
      // Registered before any tab is added, so adding the first tab, which selects it, can already
      // reach jTabbedPaneStateChanged. That tab is "Save/Load", so nothing is reloaded then.
      jTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jTabbedPaneStateChanged(evt);
         }
      });

      jButton2.setText("load data");
      jButton2.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButton2ActionPerformed(evt);
         }
      });

      jButton3.setText("save data");
      jButton3.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButton3ActionPerformed(evt);
         }
      });

      jButtonUploadData.setText("upload port");
      jButtonUploadData.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonUploadDataActionPerformed(evt);
         }
      });

      jButtonImageReload.setText("image reload");
      jButtonImageReload.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonImageReloadActionPerformed(evt);
         }
      });

      jComboBoxProjectName.setMaximumRowCount(10);
      // The position in this list is what jButton2ActionPerformed stores in manage.project_id: 0
      // for the first name, 1 for the second.
      jComboBoxProjectName.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "gnomes", "gladiators" }));
      jComboBoxProjectName.setMinimumSize(new java.awt.Dimension(0, 18));

      // Shown until setModelPortList installs PORT_SIZE.
      jComboBoxPortSize.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "all ports", "128x128", "..." }));
      jComboBoxPortSize.setMinimumSize(new java.awt.Dimension(0, 18));

      // Shown until setModelImagesName installs Manage.images_dir_list.
      jComboBoxImagesName.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "images", "images1" }));
      jComboBoxImagesName.setMinimumSize(new java.awt.Dimension(0, 18));

      // Shown until setModelPortList installs PORT_CAST. In this list "full" comes first, while in
      // PORT_CAST it is index 2.
      jComboBoxPortCast.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "full", "cast" }));
      jComboBoxPortCast.setMinimumSize(new java.awt.Dimension(0, 18));

      // A single "..." entry until setjComboBoxMap supplies the map names.
      jComboBoxMap.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "..." }));
      jComboBoxMap.setMinimumSize(new java.awt.Dimension(0, 18));

      jButtonAddMap.setText("add map");
      jButtonAddMap.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonAddMapActionPerformed(evt);
         }
      });

      // This list is fixed: nothing in this class replaces the mult model, so portGetUploadMult
      // returns one of these two strings.
      jComboBoxPortMult.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "x1", "x2" }));
      jComboBoxPortMult.setMinimumSize(new java.awt.Dimension(0, 18));

      // Rows from top: project with load and save; images with image reload; port size with cast,
      // mult and upload; then map with add map. The 135-pixel gap at the bottom keeps empty space
      // under the last row.
      javax.swing.GroupLayout jPanelSaveLoadLayout = new javax.swing.GroupLayout(jPanelSaveLoad);
      jPanelSaveLoad.setLayout(jPanelSaveLoadLayout);
      jPanelSaveLoadLayout.setHorizontalGroup(
         jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelSaveLoadLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelSaveLoadLayout.createSequentialGroup()
                  .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jComboBoxProjectName, 0, 128, Short.MAX_VALUE)
                     .addComponent(jComboBoxImagesName, 0, 128, Short.MAX_VALUE)
                     .addComponent(jComboBoxPortSize, 0, 128, Short.MAX_VALUE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
               .addGroup(jPanelSaveLoadLayout.createSequentialGroup()
                  .addComponent(jComboBoxMap, 0, 130, Short.MAX_VALUE)
                  .addGap(4, 4, 4)))
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jButtonAddMap, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
               .addComponent(jButtonImageReload, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
               .addComponent(jButton2, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
               .addGroup(jPanelSaveLoadLayout.createSequentialGroup()
                  .addComponent(jComboBoxPortCast, 0, 64, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jComboBoxPortMult, 0, 61, Short.MAX_VALUE)))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jButtonUploadData, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
               .addComponent(jButton3, javax.swing.GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE))
            .addContainerGap())
      );
      jPanelSaveLoadLayout.setVerticalGroup(
         jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelSaveLoadLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
               .addComponent(jComboBoxProjectName, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jButton2)
               .addComponent(jButton3))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
               .addComponent(jButtonImageReload)
               .addComponent(jComboBoxImagesName, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
               .addComponent(jComboBoxPortSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jComboBoxPortCast, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jComboBoxPortMult, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jButtonUploadData))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelSaveLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
               .addComponent(jButtonAddMap)
               .addComponent(jComboBoxMap, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(135, 135, 135))
      );

      // Save/Load becomes tab 0, followed by Ports (1), GAI (2), Emitter (3), Affine (4) and
      // Settings (5).
      jTabbedPane.addTab("Save/Load", jPanelSaveLoad);

      // All ten size checkboxes start checked, as if bits 1 to 8, 16 and 17 were set, until
      // portParamRefresh overwrites them. Their labels are written width x height.
      jCheckBox1.setSelected(true);
      jCheckBox1.setText("240x400");
      jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox1ActionPerformed(evt);
         }
      });

      jCheckBox2.setSelected(true);
      jCheckBox2.setText("128x160");
      jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox2ActionPerformed(evt);
         }
      });

      jCheckBox3.setSelected(true);
      jCheckBox3.setText("176x208");
      jCheckBox3.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox3ActionPerformed(evt);
         }
      });

      jCheckBox4.setSelected(true);
      jCheckBox4.setText("176x220");
      jCheckBox4.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox4ActionPerformed(evt);
         }
      });

      jCheckBox5.setSelected(true);
      jCheckBox5.setText("208x208");
      jCheckBox5.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox5ActionPerformed(evt);
         }
      });

      jCheckBox6.setSelected(true);
      jCheckBox6.setText("240x320");
      jCheckBox6.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox6ActionPerformed(evt);
         }
      });

      jCheckBox7.setSelected(true);
      jCheckBox7.setText("320x240");
      jCheckBox7.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox7ActionPerformed(evt);
         }
      });

      jCheckBox8.setSelected(true);
      jCheckBox8.setText("352x416");
      jCheckBox8.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox8ActionPerformed(evt);
         }
      });

      jButtonPortSizeReselect.setText("set/reset");
      jButtonPortSizeReselect.setEnabled(false);
      jButtonPortSizeReselect.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonPortSizeReselectActionPerformed(evt);
         }
      });

      // Among the cast checkboxes only "full" and "touch" start checked. cast, medium, full and
      // touch send codes 12, 13, 14 and 15.
      jCheckBoxCast.setText("cast");
      jCheckBoxCast.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxCastActionPerformed(evt);
         }
      });

      jCheckBoxCast1.setText("medium");
      jCheckBoxCast1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxCast1ActionPerformed(evt);
         }
      });

      jCheckBoxCast2.setSelected(true);
      jCheckBoxCast2.setText("full");
      jCheckBoxCast2.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxCast2ActionPerformed(evt);
         }
      });

      // Starts checked and is declared public, so its state can be read from outside this class.
      jCheckBoxBlock.setSelected(true);
      jCheckBoxBlock.setText("block");
      jCheckBoxBlock.setToolTipText("Block maps sprites");
      jCheckBoxBlock.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxBlockActionPerformed(evt);
         }
      });

      // The ru and en checkboxes start checked and send codes 9 and 10.
      jCheckBoxRU.setSelected(true);
      jCheckBoxRU.setText("ru");
      jCheckBoxRU.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxRUActionPerformed(evt);
         }
      });

      jCheckBoxEN.setSelected(true);
      jCheckBoxEN.setText("en");
      jCheckBoxEN.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxENActionPerformed(evt);
         }
      });

      // Labelled "flag1"; it starts checked and sends code 11 through portParamChange.
      jCheckBoxCast4.setSelected(true);
      jCheckBoxCast4.setText("flag1");
      jCheckBoxCast4.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxCast4ActionPerformed(evt);
         }
      });

      jCheckBoxCast3.setSelected(true);
      jCheckBoxCast3.setText("touch");
      jCheckBoxCast3.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxCast3ActionPerformed(evt);
         }
      });

      jCheckBox9.setSelected(true);
      jCheckBox9.setText("320x480");
      jCheckBox9.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox9ActionPerformed(evt);
         }
      });

      jCheckBox10.setSelected(true);
      jCheckBox10.setText("360x640");
      jCheckBox10.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBox10ActionPerformed(evt);
         }
      });

      // Starts at "0". Every key release sends the full text to manage.portPacketSet, and
      // portPacketRefresh writes numbers back into it.
      jTextFieldPacket.setText("0");
      jTextFieldPacket.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldPacketActionPerformed(evt);
         }
      });
      jTextFieldPacket.addFocusListener(new java.awt.event.FocusAdapter() {
         public void focusLost(java.awt.event.FocusEvent evt) {
            jTextFieldPacketFocusLost(evt);
         }
      });
      jTextFieldPacket.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextFieldPacketKeyPressed(evt);
         }
         public void keyReleased(java.awt.event.KeyEvent evt) {
            jTextFieldPacketKeyReleased(evt);
         }
      });

      // Sizes are laid out in two columns (jCheckBox1 to 5 and 6 to 10), then the cast column,
      // then ru/en, block/flag1 and the packet field, with the set/reset button under the first
      // column.
      javax.swing.GroupLayout jPanelPortLayout = new javax.swing.GroupLayout(jPanelPort);
      jPanelPort.setLayout(jPanelPortLayout);
      jPanelPortLayout.setHorizontalGroup(
         jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelPortLayout.createSequentialGroup()
            .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelPortLayout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jCheckBox1)
                     .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                        .addComponent(jCheckBox2)
                        .addComponent(jCheckBox3)
                        .addComponent(jCheckBox4)
                        .addComponent(jCheckBox5)))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jCheckBox6)
                     .addComponent(jCheckBox7)
                     .addComponent(jCheckBox8)
                     .addComponent(jCheckBox9)
                     .addComponent(jCheckBox10))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addGroup(jPanelPortLayout.createSequentialGroup()
                        .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jCheckBoxCast)
                           .addComponent(jCheckBoxCast1)
                           .addComponent(jCheckBoxCast2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addGroup(jPanelPortLayout.createSequentialGroup()
                              .addComponent(jCheckBoxRU)
                              .addGap(4, 4, 4)
                              .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                 .addComponent(jCheckBoxBlock)
                                 .addComponent(jCheckBoxCast4)))
                           .addComponent(jCheckBoxEN)
                           .addComponent(jTextFieldPacket, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)))
                     .addComponent(jCheckBoxCast3)))
               .addGroup(jPanelPortLayout.createSequentialGroup()
                  .addGap(27, 27, 27)
                  .addComponent(jButtonPortSizeReselect)))
            .addContainerGap(131, Short.MAX_VALUE))
      );
      jPanelPortLayout.setVerticalGroup(
         jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelPortLayout.createSequentialGroup()
            .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelPortLayout.createSequentialGroup()
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                     .addComponent(jCheckBox1)
                     .addComponent(jCheckBox6)
                     .addComponent(jCheckBoxCast))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                     .addComponent(jCheckBox2)
                     .addComponent(jCheckBox7)
                     .addComponent(jCheckBoxCast1))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                     .addComponent(jCheckBox3)
                     .addComponent(jCheckBox8)
                     .addComponent(jCheckBoxCast2)
                     .addComponent(jTextFieldPacket, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addGroup(jPanelPortLayout.createSequentialGroup()
                        .addComponent(jCheckBox4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonPortSizeReselect))
                     .addGroup(jPanelPortLayout.createSequentialGroup()
                        .addGroup(jPanelPortLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                           .addComponent(jCheckBox9)
                           .addComponent(jCheckBoxCast3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCheckBox10))))
               .addGroup(jPanelPortLayout.createSequentialGroup()
                  .addComponent(jCheckBoxBlock)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jCheckBoxCast4))
               .addGroup(jPanelPortLayout.createSequentialGroup()
                  .addComponent(jCheckBoxRU)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jCheckBoxEN)))
            .addContainerGap(135, Short.MAX_VALUE))
      );

      jTabbedPane.addTab("Ports", jPanelPort);

      jPanelGaiElements.setBorder(javax.swing.BorderFactory.createEtchedBorder());

      // gaiComboSetModel replaces this list with GaiDirector.gai_name_list. Once that has run,
      // these names no longer decide what a stored type number means.
      jComboGAIType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "GAI_BUILDING", "GAI_RALLI_POINTS", "GAI_UNIT_GREATE", "GAI_COMMAND_SET_ARMY", "GAI_COMMAND_SET_ATTACK", "GAI_COMMAND_LOOP_START", "GAI_COMMAND_LOOP_END", "GAI_COMMAND_SET_WIN", "GAI_COMMAND_SET_LOST", "GAI_COMMAND_SET_GATHER_POINT", "GAI_COMMAND_SET_GATHER_POINT", "GAI_COMMAND_SET_TROOP", "\u2026" }));
      // Action events here include those fired by setSelectedIndex from code, which is why
      // gaiChangePosition raises combo_block before selecting.
      jComboGAIType.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jComboGAITypeActionPerformed(evt);
         }
      });

      jButtonGAIAdd.setText("add");
      jButtonGAIAdd.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonGAIAddActionPerformed(evt);
         }
      });

      jButtonGAIDel.setText("del");
      jButtonGAIDel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButtonGAIDelActionPerformed(evt);
         }
      });

      // Every GAI value field, x, y and p1 to p8, gets a wheel listener and a key listener, and
      // both pass the field itself to manage.gaiDataSet.
      jTextFieldGAIy.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextFieldGAIyMouseWheelMoved(evt);
         }
      });
      jTextFieldGAIy.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextFieldGAIyKeyPressed(evt);
         }
      });

      jTextFieldGAIx.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextFieldGAIxMouseWheelMoved(evt);
         }
      });
      jTextFieldGAIx.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTextFieldGAIxActionPerformed(evt);
         }
      });
      jTextFieldGAIx.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextFieldGAIxKeyPressed(evt);
         }
      });

      // The field labels use bold Tahoma at size 11; style 1 is Font.BOLD.
      jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel3.setText("y");

      jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel2.setText("x");

      jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel4.setText("p1");

      jTextField1.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField1MouseWheelMoved(evt);
         }
      });
      jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField1KeyPressed(evt);
         }
      });

      jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel5.setText("p2");

      jTextField2.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField2MouseWheelMoved(evt);
         }
      });
      jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField2KeyPressed(evt);
         }
      });

      jTextField4.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField4MouseWheelMoved(evt);
         }
      });
      jTextField4.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField4KeyPressed(evt);
         }
      });

      jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel7.setText("p4");

      jTextField3.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField3MouseWheelMoved(evt);
         }
      });
      jTextField3.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField3KeyPressed(evt);
         }
      });

      jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel6.setText("p3");

      jLabel8.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel8.setText("p5");

      jTextField5.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField5MouseWheelMoved(evt);
         }
      });
      jTextField5.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField5KeyPressed(evt);
         }
      });

      jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel9.setText("p6");

      jTextField6.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField6MouseWheelMoved(evt);
         }
      });
      jTextField6.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField6KeyPressed(evt);
         }
      });

      jTextField8.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField8MouseWheelMoved(evt);
         }
      });
      jTextField8.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField8KeyPressed(evt);
         }
      });

      jLabel11.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel11.setText("p8");

      jTextField7.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextField7MouseWheelMoved(evt);
         }
      });
      jTextField7.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jTextField7KeyPressed(evt);
         }
      });

      jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11));
      jLabel10.setText("p7");

      jLabelMapXY.setText("map x,y");

      // Three entries only. gaiComboSetModel replaces them with ten bases numbered from 0, and
      // only after that can gaiChangePosition select bases 3 to 9.
      jComboGAIBase.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Base 1", "Base 2", "Base 3" }));
      jComboGAIBase.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jComboGAIBaseActionPerformed(evt);
         }
      });

      // Type and base combos sit on the first row. Below them, x/y and p1 to p8 form two columns
      // of label plus 51-pixel field, with add, del and the map label to the right.
      javax.swing.GroupLayout jPanelGaiElementsLayout = new javax.swing.GroupLayout(jPanelGaiElements);
      jPanelGaiElements.setLayout(jPanelGaiElementsLayout);
      jPanelGaiElementsLayout.setHorizontalGroup(
         jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                     .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel2)
                           .addComponent(jLabel4)
                           .addComponent(jLabel6))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jTextField3, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(jTextFieldGAIx, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel5)
                           .addComponent(jLabel3)
                           .addComponent(jLabel7))
                        .addGap(7, 7, 7)
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jTextFieldGAIy, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                           .addComponent(jTextField4, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)))
                     .addComponent(jComboGAIType, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jLabelMapXY, javax.swing.GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE)
                     .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jComboGAIBase, javax.swing.GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonGAIDel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonGAIAdd, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE))))
               .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel8)
                     .addComponent(jLabel10))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jTextField5, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jTextField7, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel9)
                     .addComponent(jLabel11))
                  .addGap(7, 7, 7)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jTextField8, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addContainerGap())
      );
      jPanelGaiElementsLayout.setVerticalGroup(
         jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jComboGAIType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jComboGAIBase, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(15, 15, 15)
            .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                  .addComponent(jButtonGAIAdd)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jButtonGAIDel)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jLabelMapXY))
               .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                     .addComponent(jTextFieldGAIx, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                     .addComponent(jTextFieldGAIy, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
                     .addComponent(jTextField1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                     .addComponent(jTextField2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                  .addGap(8, 8, 8)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jTextField4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING)
                     .addComponent(jTextField3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                     .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                           .addComponent(jTextField5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING)
                           .addComponent(jTextField7, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)))
                     .addGroup(jPanelGaiElementsLayout.createSequentialGroup()
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                           .addComponent(jTextField6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelGaiElementsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                           .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING)
                           .addComponent(jTextField8, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE))))))
            .addContainerGap(-1, Short.MAX_VALUE))
      );

      javax.swing.GroupLayout jPanelGaiLayout = new javax.swing.GroupLayout(jPanelGai);
      jPanelGai.setLayout(jPanelGaiLayout);
      jPanelGaiLayout.setHorizontalGroup(
         jPanelGaiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jPanelGaiElements, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      jPanelGaiLayout.setVerticalGroup(
         jPanelGaiLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelGaiLayout.createSequentialGroup()
            .addComponent(jPanelGaiElements, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(109, Short.MAX_VALUE))
      );

      jTabbedPane.addTab("GAI", jPanelGai);

      // A null layout leaves addEmitterEdit responsible for every child's position through
      // setBounds. The panel has no children until that method is called.
      jPanelEmitter.setLayout(null);
      jTabbedPane.addTab("Emitter", jPanelEmitter);

      jLabelTransparency.setText("transparency:");

      jLabelScalingX.setText("scalingX:");

      jLabelScalingY.setText("scalingY:");

      jLabelRotate.setText("rotate:");

      // The transparency slider keeps the JSlider default range of 0 to 100 and starts at 0. Each
      // slider's value is set before its listener is attached, so construction writes nothing into
      // prototype 24.
      jSliderTransparency.setPaintLabels(true);
      jSliderTransparency.setValue(0);
      jSliderTransparency.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jSliderTransparencyStateChanged(evt);
         }
      });

      // Both scaling sliders run 0 to 255 and start at 100.
      jSliderScalingX.setMaximum(255);
      jSliderScalingX.setPaintLabels(true);
      jSliderScalingX.setValue(100);
      jSliderScalingX.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jSliderScalingXStateChanged(evt);
         }
      });

      jSliderScalingY.setMaximum(255);
      jSliderScalingY.setPaintLabels(true);
      jSliderScalingY.setValue(100);
      jSliderScalingY.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jSliderScalingYStateChanged(evt);
         }
      });

      // Rotation runs 0 to 360 without wrapping, so 0 and 360 are separate ends of the slider.
      jSliderRotate.setMaximum(360);
      jSliderRotate.setValue(0);
      jSliderRotate.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jSliderRotateStateChanged(evt);
         }
      });

      // Both mirror checkboxes use ChangeListeners. These fire on every change of the button
      // model, including pressed and armed states as well as selection. Each call writes the
      // current selection into prototype 24 again.
      jCheckBoxHMirror.setText("HMirror");
      jCheckBoxHMirror.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jCheckBoxHMirrorStateChanged(evt);
         }
      });

      jCheckBoxVMirror.setText("VMirror");
      jCheckBoxVMirror.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(javax.swing.event.ChangeEvent evt) {
            jCheckBoxVMirrorStateChanged(evt);
         }
      });

      javax.swing.GroupLayout jPanelAffineLayout = new javax.swing.GroupLayout(jPanelAffine);
      jPanelAffine.setLayout(jPanelAffineLayout);
      jPanelAffineLayout.setHorizontalGroup(
         jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelAffineLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jLabelRotate, javax.swing.GroupLayout.Alignment.TRAILING)
               .addComponent(jLabelScalingY, javax.swing.GroupLayout.Alignment.TRAILING)
               .addComponent(jLabelScalingX, javax.swing.GroupLayout.Alignment.TRAILING)
               .addComponent(jLabelTransparency, javax.swing.GroupLayout.Alignment.TRAILING))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
               .addComponent(jSliderRotate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jSliderScalingY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jSliderScalingX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(jSliderTransparency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jLabelTransparencyValue, javax.swing.GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
               .addComponent(jLabelScalingXValue, javax.swing.GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
               .addComponent(jLabelScalingYValue, javax.swing.GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
               .addComponent(jLabelRotateValue, javax.swing.GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE))
            .addGap(18, 18, 18)
            .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jCheckBoxHMirror)
               .addComponent(jCheckBoxVMirror))
            .addContainerGap(40, Short.MAX_VALUE))
      );
      jPanelAffineLayout.setVerticalGroup(
         jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelAffineLayout.createSequentialGroup()
            .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelAffineLayout.createSequentialGroup()
                  .addGap(15, 15, 15)
                  .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER, false)
                     .addComponent(jLabelTransparency)
                     .addComponent(jSliderTransparency, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabelTransparencyValue)
                     .addComponent(jCheckBoxHMirror))
                  .addGap(10, 10, 10)
                  .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER, false)
                     .addComponent(jLabelScalingX)
                     .addComponent(jSliderScalingX, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabelScalingXValue))
                  .addGap(11, 11, 11)
                  .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER, false)
                     .addComponent(jLabelScalingYValue)
                     .addComponent(jSliderScalingY, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabelScalingY))
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(jPanelAffineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER, false)
                     .addComponent(jLabelRotate)
                     .addComponent(jSliderRotate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabelRotateValue)))
               .addGroup(jPanelAffineLayout.createSequentialGroup()
                  .addGap(47, 47, 47)
                  .addComponent(jCheckBoxVMirror)))
            .addContainerGap(137, Short.MAX_VALUE))
      );

      jTabbedPane.addTab("Affine", jPanelAffine);

      jButton1.setText("Save settings");
      jButton1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jButton1ActionPerformed(evt);
         }
      });

      // No model is set here, so the properties combo starts empty. It is public, so other classes
      // can fill it.
      jComboBoxPropList.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jComboBoxPropListActionPerformed(evt);
         }
      });

      // Laid out below with minimum, preferred and maximum sizes of 0, so it takes no visible
      // space in the Settings tab.
      jCheckBoxGreate.setText("View greate panel");
      jCheckBoxGreate.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxGreateActionPerformed(evt);
         }
      });

      // Starts as "default"; picking an entry in jComboBoxPropList overwrites it with that entry's
      // name part.
      jTextFieldNameProp.setText("default");

      // Each checkbox in this "Visible" group calls manage.formSetVisible when clicked. presetting
      // may disable and clear Location, Map, Unit and Unit script.
      jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Visible"));

      jCheckBoxListing.setText("Common listing");
      jCheckBoxListing.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxListingActionPerformed(evt);
         }
      });

      jCheckBoxImage.setText("Image");
      jCheckBoxImage.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxImageActionPerformed(evt);
         }
      });

      jCheckBoxSprite.setText("Sprite");
      jCheckBoxSprite.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxSpriteActionPerformed(evt);
         }
      });

      jCheckBoxElement.setText("Frame");
      jCheckBoxElement.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxElementActionPerformed(evt);
         }
      });

      jCheckBoxSpriteListing.setText("Index listing");
      jCheckBoxSpriteListing.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxSpriteListingActionPerformed(evt);
         }
      });

      jCheckBoxAnimation.setText("Animation");
      jCheckBoxAnimation.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxAnimationActionPerformed(evt);
         }
      });

      jCheckBoxObject.setText("Object");
      jCheckBoxObject.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxObjectActionPerformed(evt);
         }
      });

      jCheckBoxUnitScript.setText("Unit script");
      jCheckBoxUnitScript.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxUnitScriptActionPerformed(evt);
         }
      });

      jCheckBoxUnit.setText("Unit");
      jCheckBoxUnit.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxUnitActionPerformed(evt);
         }
      });

      jCheckBoxMaps.setText("Map");
      jCheckBoxMaps.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxMapsActionPerformed(evt);
         }
      });

      jCheckBoxLocation.setText("Location");
      jCheckBoxLocation.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxLocationActionPerformed(evt);
         }
      });

      jCheckBoxColor.setText("Color");
      jCheckBoxColor.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxColorActionPerformed(evt);
         }
      });

      jCheckBoxEmitter.setText("Emitter");
      jCheckBoxEmitter.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxEmitterActionPerformed(evt);
         }
      });

      jCheckBoxAffine.setText("Affine");
      jCheckBoxAffine.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jCheckBoxAffineActionPerformed(evt);
         }
      });

      javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(
         jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanel3Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(jCheckBoxColor)
               .addComponent(jCheckBoxObject)
               .addComponent(jCheckBoxSpriteListing)
               .addComponent(jCheckBoxListing)
               .addComponent(jCheckBoxEmitter, javax.swing.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanel3Layout.createSequentialGroup()
                  .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jCheckBoxLocation)
                     .addComponent(jCheckBoxSprite)
                     .addComponent(jCheckBoxElement)
                     .addComponent(jCheckBoxImage))
                  .addGap(2, 2, 2)
                  .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(jCheckBoxMaps, javax.swing.GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                     .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jCheckBoxUnitScript, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBoxUnit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBoxAnimation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                  .addContainerGap())
               .addGroup(jPanel3Layout.createSequentialGroup()
                  .addComponent(jCheckBoxAffine, javax.swing.GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                  .addGap(47, 47, 47))))
      );
      jPanel3Layout.setVerticalGroup(
         jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jCheckBoxListing)
               .addComponent(jCheckBoxImage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jCheckBoxAnimation))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jCheckBoxElement, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jCheckBoxSpriteListing)
               .addComponent(jCheckBoxUnit))
            .addGap(1, 1, 1)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jCheckBoxSprite, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jCheckBoxObject)
               .addComponent(jCheckBoxUnitScript))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jCheckBoxLocation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .addComponent(jCheckBoxColor)
               .addComponent(jCheckBoxMaps))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(jCheckBoxEmitter)
               .addComponent(jCheckBoxAffine)))
      );

      // Shows "KeyCode" until setKeyCode writes the "code: n" form.
      jLabelKeyCode.setText("KeyCode");

      jLabelFps.setText("Fps");

      // Starts at "8". The field has no key or action listener, so typed text takes effect only at
      // the next wheel event, which clamps the rate to 5 through 30.
      jTextFieldFps.setText("8");
      jTextFieldFps.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
         public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
            jTextFieldFpsMouseWheelMoved(evt);
         }
      });

      // The Visible group sits on the left. On the right are the name field, Save settings, the
      // properties combo, the key code label and the Fps row, with jCheckBoxGreate squeezed to
      // zero size.
      javax.swing.GroupLayout jPanelSettingsLayout = new javax.swing.GroupLayout(jPanelSettings);
      jPanelSettings.setLayout(jPanelSettingsLayout);
      jPanelSettingsLayout.setHorizontalGroup(
         jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelSettingsLayout.createSequentialGroup()
            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelSettingsLayout.createSequentialGroup()
                  .addComponent(jLabelFps)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jTextFieldFps, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addContainerGap())
               .addGroup(jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(jPanelSettingsLayout.createSequentialGroup()
                     .addComponent(jLabelKeyCode)
                     .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 108, Short.MAX_VALUE)
                     .addComponent(jCheckBoxGreate, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addGap(0, 0, 0))
                  .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSettingsLayout.createSequentialGroup()
                     .addGroup(jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jComboBoxPropList, javax.swing.GroupLayout.Alignment.LEADING, 0, 141, Short.MAX_VALUE)
                        .addComponent(jButton1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                        .addComponent(jTextFieldNameProp, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE))
                     .addContainerGap()))))
      );
      jPanelSettingsLayout.setVerticalGroup(
         jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanelSettingsLayout.createSequentialGroup()
            .addGroup(jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanelSettingsLayout.createSequentialGroup()
                  .addGap(37, 37, 37)
                  .addComponent(jCheckBoxGreate, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE))
               .addGroup(jPanelSettingsLayout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jTextFieldNameProp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jButton1)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jComboBoxPropList, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jLabelKeyCode)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(jPanelSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                     .addComponent(jLabelFps)
                     .addComponent(jTextFieldFps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
               .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(130, Short.MAX_VALUE))
      );

      jTabbedPane.addTab("Settings", jPanelSettings);

      // Opens with up to ten rows visible, and sits in a 20-pixel row under the tab pane,
      // stretching with the frame width.
      jComboBoxLogCombo.setMaximumRowCount(10);
      jComboBoxLogCombo.setMaximumSize(null);

      // The tab pane takes the extra height, starting from 304, and the log combo keeps its
      // 20-pixel row at the bottom.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jComboBoxLogCombo, 0, 427, Short.MAX_VALUE)
         .addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jTabbedPane, javax.swing.GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jComboBoxLogCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
      );

      jTabbedPane.getAccessibleContext().setAccessibleName("view");

      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void jButtonAddMapActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddMapActionPerformed
      //get selected name map;
      manage.mapManage.map_add_index = jComboBoxMap.getSelectedIndex();
      // The position is placed on manage.mapManage before createThread is asked for task 4,
      // "MapManage generation". -1 is stored when nothing is selected.
      manage.createThread((byte)4,
              "MapManage generation", false);
   }//GEN-LAST:event_jButtonAddMapActionPerformed

   private void jButtonImageReloadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImageReloadActionPerformed
      // Calls manage.initImages directly from the click handler, not through createThread like the
      // other Save/Load buttons.
      manage.initImages();
   }//GEN-LAST:event_jButtonImageReloadActionPerformed

   /**
    * The size checkbox handlers pass codes 1 to 8 in checkbox order, then 16 and 17 for jCheckBox9
    * and jCheckBox10. portParamRefresh reads the same bit numbers back.
    */
   private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
      portParamChange(jCheckBox1.isSelected(), 1);
   }//GEN-LAST:event_jCheckBox1ActionPerformed

   private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
      // Position 0 or 1 of the project combo becomes manage.project_id before task 0, "Project
      // loading", is requested.
      manage.project_id = jComboBoxProjectName.getSelectedIndex();
      manage.createThread((byte)0,
              "Project loading", false);
   }//GEN-LAST:event_jButton2ActionPerformed

   private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
   // While manage.save_activated is set, a click only shows "Save is started!" and returns, so no
   // second task 1 is requested. This class neither sets nor clears the flag.
   if (manage.save_activated) {
      manage.showMessage("Save is started!", false);
      return;
   }
      
   manage.createThread((byte)1,
           "Save project", false);
   }//GEN-LAST:event_jButton3ActionPerformed

   private void jButtonUploadDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUploadDataActionPerformed
      // Requests task 2. The upload choices on the Save/Load tab are exposed through
      // portGetUploadSize, portGetUploadCast and portGetUploadMult rather than passed here.
      manage.createThread((byte)2,
              "Save project", false);
   }//GEN-LAST:event_jButtonUploadDataActionPerformed

   private void jCheckBox2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox2ActionPerformed
      portParamChange(jCheckBox2.isSelected(), 2);
   }//GEN-LAST:event_jCheckBox2ActionPerformed

   private void jCheckBox3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox3ActionPerformed
      portParamChange(jCheckBox3.isSelected(), 3);
   }//GEN-LAST:event_jCheckBox3ActionPerformed

   private void jCheckBox4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox4ActionPerformed
      portParamChange(jCheckBox4.isSelected(), 4);
   }//GEN-LAST:event_jCheckBox4ActionPerformed

   private void jCheckBox5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox5ActionPerformed
      portParamChange(jCheckBox5.isSelected(), 5);
   }//GEN-LAST:event_jCheckBox5ActionPerformed

   private void jCheckBox6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox6ActionPerformed
      portParamChange(jCheckBox6.isSelected(), 6);
   }//GEN-LAST:event_jCheckBox6ActionPerformed

   private void jCheckBox7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox7ActionPerformed
      portParamChange(jCheckBox7.isSelected(), 7);
   }//GEN-LAST:event_jCheckBox7ActionPerformed

   private void jCheckBox8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox8ActionPerformed
      portParamChange(jCheckBox8.isSelected(), 8);
   }//GEN-LAST:event_jCheckBox8ActionPerformed

   /**
    * The language checkboxes send codes 9 (ru) and 10 (en).
    */
   private void jCheckBoxRUActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxRUActionPerformed
      portParamChange(jCheckBoxRU.isSelected(), 9);
   }//GEN-LAST:event_jCheckBoxRUActionPerformed

   private void jCheckBoxENActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxENActionPerformed
      portParamChange(jCheckBoxEN.isSelected(), 10);
   }//GEN-LAST:event_jCheckBoxENActionPerformed

   private void jCheckBoxCast4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCast4ActionPerformed
      portParamChange(jCheckBoxCast4.isSelected(), 11);
   }//GEN-LAST:event_jCheckBoxCast4ActionPerformed

   /**
    * The cast checkboxes send codes 12 to 15 in the order cast, medium, full, touch, the same
    * order as PORT_CAST.
    */
   private void jCheckBoxCastActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCastActionPerformed
      portParamChange(jCheckBoxCast.isSelected(), 12);
   }//GEN-LAST:event_jCheckBoxCastActionPerformed

   private void jCheckBoxCast1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCast1ActionPerformed
      portParamChange(jCheckBoxCast1.isSelected(), 13);
   }//GEN-LAST:event_jCheckBoxCast1ActionPerformed

   private void jCheckBoxCast2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCast2ActionPerformed
      portParamChange(jCheckBoxCast2.isSelected(), 14);
   }//GEN-LAST:event_jCheckBoxCast2ActionPerformed

   private void jCheckBoxCast3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCast3ActionPerformed
      portParamChange(jCheckBoxCast3.isSelected(), 15);
   }//GEN-LAST:event_jCheckBoxCast3ActionPerformed

   /**
    * jCheckBox9 and jCheckBox10 use codes 16 and 17, since 9 to 15 already belong to the language,
    * flag1 and cast checkboxes.
    */
   private void jCheckBox9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox9ActionPerformed
      portParamChange(jCheckBox9.isSelected(), 16);
   }//GEN-LAST:event_jCheckBox9ActionPerformed

   private void jCheckBox10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox10ActionPerformed
      portParamChange(jCheckBox10.isSelected(), 17);
   }//GEN-LAST:event_jCheckBox10ActionPerformed

   private void jButtonGAIAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonGAIAddActionPerformed
   }//GEN-LAST:event_jButtonGAIAddActionPerformed

   private void jButtonGAIDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonGAIDelActionPerformed
   }//GEN-LAST:event_jButtonGAIDelActionPerformed

   /**
    * Reacts to any change of the selected tab, whether by mouse, keyboard or code. It reloads GAI
    * data only when the newly selected tab's title is exactly "GAI", so renaming that tab would
    * stop the reload.
    */
   private void jTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneStateChanged
      String title_of_gai_select = jTabbedPane.getTitleAt(jTabbedPane.getSelectedIndex());

      if (title_of_gai_select.equals("GAI")) {
         manage.gaiReload();
      }
   }//GEN-LAST:event_jTabbedPaneStateChanged

   /**
    * Each affine handler fetches prototype 24 again and casts it to Affine, and redraws the Affine
    * panel. When it is null, neither the prototype nor the value label changes.
    */
   private void jSliderTransparencyStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderTransparencyStateChanged
      // Prototype 24 is fetched again on each event rather than kept in a field, so the handler
      // uses whatever object Director holds for 24 at that moment.
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setTransparency(jSliderTransparency.getValue());
         manage.frame_refresh[24] = true;
         // The label is updated last, from the slider itself, so it shows the value after any
         // clamping by the slider model.
         jLabelTransparencyValue.setText(String.valueOf(jSliderTransparency.getValue()));
      }
   }//GEN-LAST:event_jSliderTransparencyStateChanged

   private void jSliderScalingXStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderScalingXStateChanged
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setScalingX(jSliderScalingX.getValue());
         manage.frame_refresh[24] = true;
         jLabelScalingXValue.setText(String.valueOf(jSliderScalingX.getValue()));
      }
   }//GEN-LAST:event_jSliderScalingXStateChanged

   private void jSliderScalingYStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderScalingYStateChanged
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setScalingY(jSliderScalingY.getValue());
         manage.frame_refresh[24] = true;
         jLabelScalingYValue.setText(String.valueOf(jSliderScalingY.getValue()));
      }
   }//GEN-LAST:event_jSliderScalingYStateChanged

   private void jSliderRotateStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderRotateStateChanged
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setRotate(jSliderRotate.getValue());
         manage.frame_refresh[24] = true;
         jLabelRotateValue.setText(String.valueOf(jSliderRotate.getValue()));
      }
   }//GEN-LAST:event_jSliderRotateStateChanged

   /**
    * Fires on every change of the checkbox model, including press and arm, so one click can call
    * setHmirror several times; the last call carries the final selected state.
    */
   private void jCheckBoxHMirrorStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxHMirrorStateChanged
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setHmirror(jCheckBoxHMirror.isSelected());
         manage.frame_refresh[24] = true;
      }
   }//GEN-LAST:event_jCheckBoxHMirrorStateChanged

   private void jCheckBoxVMirrorStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxVMirrorStateChanged
      Object p = Director.getInstance().getPrototype(24);
      
      if (p != null) {
         ((Affine)p).setVmirror(jCheckBoxVMirror.isSelected());
         manage.frame_refresh[24] = true;
      }
   }//GEN-LAST:event_jCheckBoxVMirrorStateChanged

   private void jTextField7KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField7KeyPressed
      // Enter sends the field with a step of 0.
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField7);
      }
   }//GEN-LAST:event_jTextField7KeyPressed

   /**
    * The wheel rotation is negated before it reaches gaiDataSet. One notch away from the user
    * passes 1, and one notch toward the user passes -1. An event reporting two notches passes 2 or
    * -2, whereas the emitter fields ignore such events.
    */
   private void jTextField7MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField7MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField7);
   }//GEN-LAST:event_jTextField7MouseWheelMoved

   private void jTextField8KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField8KeyPressed
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField8);
      }
   }//GEN-LAST:event_jTextField8KeyPressed

   private void jTextField8MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField8MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField8);
   }//GEN-LAST:event_jTextField8MouseWheelMoved

   private void jTextField6KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField6KeyPressed
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField6);
      }
   }//GEN-LAST:event_jTextField6KeyPressed

   private void jTextField6MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField6MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField6);
   }//GEN-LAST:event_jTextField6MouseWheelMoved

   private void jTextField5KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField5KeyPressed
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField5);
      }
   }//GEN-LAST:event_jTextField5KeyPressed

   private void jTextField5MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField5MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField5);
   }//GEN-LAST:event_jTextField5MouseWheelMoved

   private void jTextField3KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField3KeyPressed
   if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField3);
      }
    }//GEN-LAST:event_jTextField3KeyPressed

   private void jTextField3MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField3MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField3);
   }//GEN-LAST:event_jTextField3MouseWheelMoved

   private void jTextField4KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField4KeyPressed
   if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField4);
      }
   }//GEN-LAST:event_jTextField4KeyPressed

   private void jTextField4MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField4MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField4);
   }//GEN-LAST:event_jTextField4MouseWheelMoved

   private void jTextField2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField2KeyPressed
   if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField2);
      }
   }//GEN-LAST:event_jTextField2KeyPressed

   private void jTextField2MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField2MouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField2);
   }//GEN-LAST:event_jTextField2MouseWheelMoved

   private void jTextField1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyPressed
   if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextField1);
      }
   }//GEN-LAST:event_jTextField1KeyPressed

   private void jTextField1MouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextField1MouseWheelMoved
      manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextField1);
   }//GEN-LAST:event_jTextField1MouseWheelMoved

   /**
    * Runs both on user selection and on setSelectedIndex from code. Only gaiChangePosition sets
    * combo_block, so a selection made by any other code still triggers a save.
    */
   private void jComboGAIBaseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboGAIBaseActionPerformed
      if (!combo_block)
         gaiSaveParam();
   }//GEN-LAST:event_jComboGAIBaseActionPerformed

   private void jTextFieldGAIxKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldGAIxKeyPressed
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextFieldGAIx);
      }
   }//GEN-LAST:event_jTextFieldGAIxKeyPressed

   private void jTextFieldGAIxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldGAIxActionPerformed
   }//GEN-LAST:event_jTextFieldGAIxActionPerformed

   private void jTextFieldGAIxMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldGAIxMouseWheelMoved
      manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextFieldGAIx);
   }//GEN-LAST:event_jTextFieldGAIxMouseWheelMoved

   private void jTextFieldGAIyKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldGAIyKeyPressed
       if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         manage.gaiDataSet(0,0, jTextFieldGAIy);
      }
   }//GEN-LAST:event_jTextFieldGAIyKeyPressed

   private void jTextFieldGAIyMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldGAIyMouseWheelMoved
       manage.gaiDataSet(-evt.getWheelRotation(), 0, jTextFieldGAIy);
   }//GEN-LAST:event_jTextFieldGAIyMouseWheelMoved

   /**
    * Same guard as the base combo: a type picked by the user saves the whole GAI tab through
    * gaiSaveParam.
    */
   private void jComboGAITypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboGAITypeActionPerformed

      if (!combo_block)
         gaiSaveParam();

   }//GEN-LAST:event_jComboGAITypeActionPerformed

   private void jFrameGreateHierarchyChanged(java.awt.event.HierarchyEvent evt) {//GEN-FIRST:event_jFrameGreateHierarchyChanged
   }//GEN-LAST:event_jFrameGreateHierarchyChanged

   /**
    * Fires for clicks that reach the tab pane itself, such as on the tab headers. A click that
    * switches to GAI runs jTabbedPaneStateChanged first, when the tab is selected on press, and
    * this handler afterwards, so gaiReload comes before listingReload(18). A click on the already
    * selected GAI tab runs only this handler.
    */
   private void jTabbedPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTabbedPaneMouseClicked
         String title_of_gai_select = jTabbedPane.getTitleAt(jTabbedPane.getSelectedIndex());

         if (title_of_gai_select.equals("GAI")) {
            manage.listingReload(18);
         }
   }//GEN-LAST:event_jTabbedPaneMouseClicked

   /**
    * Sends the full text on every key release, including keys that change nothing, such as arrows
    * or Shift. So manage.portPacketSet may receive the same text repeatedly, and also partial
    * input such as "1" on the way to "12".
    */
   private void jTextFieldPacketKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldPacketKeyReleased
     manage.portPacketSet(jTextFieldPacket.getText());
   }//GEN-LAST:event_jTextFieldPacketKeyReleased

   private void jCheckBoxBlockActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxBlockActionPerformed
   }//GEN-LAST:event_jCheckBoxBlockActionPerformed

   private void jButtonPortSizeReselectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPortSizeReselectActionPerformed

   }//GEN-LAST:event_jButtonPortSizeReselectActionPerformed

   private void jTextFieldPacketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTextFieldPacketActionPerformed

   }//GEN-LAST:event_jTextFieldPacketActionPerformed

   /**
    * Steps the frame rate by one per wheel event, however many notches are reported: a positive
    * rotation lowers it, and zero or negative raises it. The result is clamped to 5 through 30 and
    * sent to Manage.getInstace().setFPS before the field shows it.
    */
   private void jTextFieldFpsMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldFpsMouseWheelMoved
      int fps;
      
      // getIntFromString only validates the text here; the value itself comes from
      // Integer.parseInt on the same text. Text reported as no number leaves both the rate and the
      // field unchanged.
      if (Manage.getInstace().getIntFromString(jTextFieldFps.getText()) != -11111) {
         fps = Integer.parseInt(jTextFieldFps.getText());
         fps += evt.getWheelRotation() > 0 ? -1 : 1;
         
         // Example: "8" with a notch toward the user gives 7; "30" with a notch away gives 31,
         // clamped to 30; "5" with a notch toward the user gives 4, raised to 5. A typed "50"
         // becomes 30 on the next wheel event in either direction.
         if (fps < 5) fps = 5;
         else if (fps >30) fps = 30;
         
         Manage.getInstace().setFPS(fps);
         jTextFieldFps.setText(String.valueOf(fps));
      }
   }//GEN-LAST:event_jTextFieldFpsMouseWheelMoved

   private void jTextFieldPacketFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTextFieldPacketFocusLost

   }//GEN-LAST:event_jTextFieldPacketFocusLost

   private void jTextFieldPacketKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldPacketKeyPressed
   }//GEN-LAST:event_jTextFieldPacketKeyPressed

   private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized

   }//GEN-LAST:event_formComponentResized

   private void formComponentHidden(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden

   }//GEN-LAST:event_formComponentHidden

   private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained

   }//GEN-LAST:event_formFocusGained

   private void formFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusLost

   }//GEN-LAST:event_formFocusLost

   private void jCheckBoxGreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxGreateActionPerformed

   }//GEN-LAST:event_jCheckBoxGreateActionPerformed

   /**
    * While manage.block_combo_prop_action is set, the handler does nothing, so the combo can be
    * filled or reselected from code under that flag without loading properties. Otherwise the
    * chosen entry goes into jTextFieldNameProp, and manage.loadProperties runs after that.
    */
   private void jComboBoxPropListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxPropListActionPerformed
      if (!manage.block_combo_prop_action) {
         String pattern = jComboBoxPropList.getSelectedItem().toString();

         // Drops a fixed 11 characters from the end, so an 18-character entry keeps its first 7.
         // The field is filled before loadProperties is called.
         jTextFieldNameProp.setText(pattern.substring(0, pattern.length() - 11));
         manage.loadProperties();
      }
   }//GEN-LAST:event_jComboBoxPropListActionPerformed

   /**
    * refreshProperties is called first and saveProperties second; this handler reads no control
    * itself.
    */
   private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
      manage.refreshProperties();
      manage.saveProperties();
   }//GEN-LAST:event_jButton1ActionPerformed

   /**
    * Each Visible checkbox handler from here down to jCheckBoxListing makes this same call with no
    * argument. The checkboxes are public fields, so their states are readable from outside this
    * class.
    */
   private void jCheckBoxAffineActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAffineActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxAffineActionPerformed

   private void jCheckBoxEmitterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxEmitterActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxEmitterActionPerformed

   private void jCheckBoxColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxColorActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxColorActionPerformed

   private void jCheckBoxLocationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxLocationActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxLocationActionPerformed

   private void jCheckBoxMapsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMapsActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxMapsActionPerformed

   private void jCheckBoxUnitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxUnitActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxUnitActionPerformed

   private void jCheckBoxUnitScriptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxUnitScriptActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxUnitScriptActionPerformed

   private void jCheckBoxObjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxObjectActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxObjectActionPerformed

   private void jCheckBoxAnimationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAnimationActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxAnimationActionPerformed

   private void jCheckBoxSpriteListingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSpriteListingActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxSpriteListingActionPerformed

   private void jCheckBoxElementActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxElementActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxElementActionPerformed

   private void jCheckBoxSpriteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSpriteActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxSpriteActionPerformed

   private void jCheckBoxImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxImageActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxImageActionPerformed

   private void jCheckBoxListingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxListingActionPerformed
      manage.formSetVisible();
   }//GEN-LAST:event_jCheckBoxListingActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JButton jButton1;
   private javax.swing.JButton jButton2;
   private javax.swing.JButton jButton3;
   private javax.swing.JButton jButtonAddMap;
   private javax.swing.JButton jButtonGAIAdd;
   private javax.swing.JButton jButtonGAIDel;
   private javax.swing.JButton jButtonImageReload;
   private javax.swing.JButton jButtonPortSizeReselect;
   private javax.swing.JButton jButtonUploadData;
   private javax.swing.JCheckBox jCheckBox1;
   private javax.swing.JCheckBox jCheckBox10;
   private javax.swing.JCheckBox jCheckBox2;
   private javax.swing.JCheckBox jCheckBox3;
   private javax.swing.JCheckBox jCheckBox4;
   private javax.swing.JCheckBox jCheckBox5;
   private javax.swing.JCheckBox jCheckBox6;
   private javax.swing.JCheckBox jCheckBox7;
   private javax.swing.JCheckBox jCheckBox8;
   private javax.swing.JCheckBox jCheckBox9;
   /**
    * The components declared public (the Visible checkboxes, jCheckBoxBlock, jCheckBoxGreate, the
    * project, images, port size, port cast and properties combos, and jTextFieldNameProp) can be
    * read or changed by other classes. The private ones are reached only from within this class.
    */
   public javax.swing.JCheckBox jCheckBoxAffine;
   public javax.swing.JCheckBox jCheckBoxAnimation;
   public javax.swing.JCheckBox jCheckBoxBlock;
   private javax.swing.JCheckBox jCheckBoxCast;
   private javax.swing.JCheckBox jCheckBoxCast1;
   private javax.swing.JCheckBox jCheckBoxCast2;
   private javax.swing.JCheckBox jCheckBoxCast3;
   private javax.swing.JCheckBox jCheckBoxCast4;
   public javax.swing.JCheckBox jCheckBoxColor;
   private javax.swing.JCheckBox jCheckBoxEN;
   public javax.swing.JCheckBox jCheckBoxElement;
   public javax.swing.JCheckBox jCheckBoxEmitter;
   public javax.swing.JCheckBox jCheckBoxGreate;
   private javax.swing.JCheckBox jCheckBoxHMirror;
   public javax.swing.JCheckBox jCheckBoxImage;
   public javax.swing.JCheckBox jCheckBoxListing;
   public javax.swing.JCheckBox jCheckBoxLocation;
   public javax.swing.JCheckBox jCheckBoxMaps;
   public javax.swing.JCheckBox jCheckBoxObject;
   private javax.swing.JCheckBox jCheckBoxRU;
   public javax.swing.JCheckBox jCheckBoxSprite;
   public javax.swing.JCheckBox jCheckBoxSpriteListing;
   public javax.swing.JCheckBox jCheckBoxUnit;
   public javax.swing.JCheckBox jCheckBoxUnitScript;
   private javax.swing.JCheckBox jCheckBoxVMirror;
   public javax.swing.JComboBox jComboBoxImagesName;
   private javax.swing.JComboBox jComboBoxLogCombo;
   private javax.swing.JComboBox jComboBoxMap;
   public javax.swing.JComboBox jComboBoxPortCast;
   private javax.swing.JComboBox jComboBoxPortMult;
   public javax.swing.JComboBox jComboBoxPortSize;
   public javax.swing.JComboBox jComboBoxProjectName;
   public javax.swing.JComboBox jComboBoxPropList;
   private javax.swing.JComboBox jComboGAIBase;
   private javax.swing.JComboBox jComboGAIType;
   private javax.swing.JLabel jLabel10;
   private javax.swing.JLabel jLabel11;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JLabel jLabel5;
   private javax.swing.JLabel jLabel6;
   private javax.swing.JLabel jLabel7;
   private javax.swing.JLabel jLabel8;
   private javax.swing.JLabel jLabel9;
   private javax.swing.JLabel jLabelFps;
   private javax.swing.JLabel jLabelKeyCode;
   private javax.swing.JLabel jLabelMapXY;
   private javax.swing.JLabel jLabelRotate;
   private javax.swing.JLabel jLabelRotateValue;
   private javax.swing.JLabel jLabelScalingX;
   private javax.swing.JLabel jLabelScalingXValue;
   private javax.swing.JLabel jLabelScalingY;
   private javax.swing.JLabel jLabelScalingYValue;
   private javax.swing.JLabel jLabelTransparency;
   private javax.swing.JLabel jLabelTransparencyValue;
   private javax.swing.JPanel jPanel3;
   private javax.swing.JPanel jPanelAffine;
   private javax.swing.JPanel jPanelEmitter;
   private javax.swing.JPanel jPanelGai;
   private javax.swing.JPanel jPanelGaiElements;
   private javax.swing.JPanel jPanelPort;
   private javax.swing.JPanel jPanelSaveLoad;
   private javax.swing.JPanel jPanelSettings;
   private javax.swing.JSlider jSliderRotate;
   private javax.swing.JSlider jSliderScalingX;
   private javax.swing.JSlider jSliderScalingY;
   private javax.swing.JSlider jSliderTransparency;
   private javax.swing.JTabbedPane jTabbedPane;
   private javax.swing.JTextField jTextField1;
   private javax.swing.JTextField jTextField2;
   private javax.swing.JTextField jTextField3;
   private javax.swing.JTextField jTextField4;
   private javax.swing.JTextField jTextField5;
   private javax.swing.JTextField jTextField6;
   private javax.swing.JTextField jTextField7;
   private javax.swing.JTextField jTextField8;
   private javax.swing.JTextField jTextFieldFps;
   private javax.swing.JTextField jTextFieldGAIx;
   private javax.swing.JTextField jTextFieldGAIy;
   public javax.swing.JTextField jTextFieldNameProp;
   private javax.swing.JTextField jTextFieldPacket;
   // End of variables declaration//GEN-END:variables

}
