/*
 * Draws a composite made of indexes, each pointing to another prototype drawn at the index's I_X,
 * I_Y offset. Prototypes of type 4 or 8 contribute a single index chosen by the shared frame_cur
 * counter plus the index's own I_W. With animation on, frame_cur advances once per draw and also
 * drives the selection in the editor. updateFields copies the selected index's settings into the
 * list form, and save and load add two bytes after the inherited data.
 */
package packer2.entity;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;
import packer2.forms.JFrameImage;
import packer2.forms.JFrameListID;

public final class PObject extends IndexesPrototype {

    private int frame_cur;

    public final void draw(Graphics g, int x, int y, int zoom) {
        if (getIndexesCount() == 0) {
            return;
        }
        try {
            for (Index as_proto : list) {
                if (!as_proto.isVisible()) {
                    continue;
                }
                IndexesPrototype prototype = as_proto.getPrototype();
                if (prototype == null) {
                    continue;
                }
                // types 4 and 8 are drawn frame by frame, offset by the index's I_W
                if ((prototype.getType() == 4) || (prototype.getType() == 8)) {
                    int cindex = prototype.getIndexesCount();
                    if (cindex == 0) {
                        continue;
                    }
                    // For example frame_cur=5, I_W=2 and three indexes select index 7 % 3 = 1.
                    this.draw(g, x + as_proto.ind_prototype.I_X, y + as_proto.ind_prototype.I_Y, zoom, prototype.getIndex((frame_cur + as_proto.ind_prototype.I_W) % cindex));
                } else {
                    prototype.draw(g, x + as_proto.ind_prototype.I_X, y + as_proto.ind_prototype.I_Y, zoom);
                }
            }
            if (Manage.getInstace().show_obj_animation) {
                final JFrameImage jFrameImage = Director.getInstance().objectDirector.getJFrame();
                jFrameImage.setjTextFieldCounter((frame_cur + 1) % 0xff);
                // The counter wraps modulo 255, so it runs from 0 to 254 and 254 is followed by 0.
                frame_cur = (frame_cur + 1) % 0xff;
            }
            final IndexesPrototype prototype_cur = this.getIndexCur_().getPrototype();
            // When listing_cur_o is 10, the current animated part is selected in its own director
            // and shown at the frame matching the counter.
            if ((Manage.getInstace().listing_cur_o == 10) && ((prototype_cur.getType() == 4) || (prototype_cur.getType() == 8))) {
                final PrototypeDirector prototypeDirector = Director.getInstance().getPrototypeDirector(prototype_cur.getType());

                prototypeDirector.setPrototypeСur(prototype_cur);
                prototype_cur.setIndexCur(frame_cur % prototype_cur.getIndexesCount());
                prototypeDirector.repaint();
            }
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
    }

    protected final void updateFields() {
        super.updateFields();

        final Index as_proto = this.getIndex(this.getIndexCur());
        if (as_proto == null) {
            return;
        }
        IndexesPrototype prototype = as_proto.getPrototype();
        if (prototype == null) {
            return;
        }
        final PrototypeDirector prototypeDirector = Director.getInstance().getPrototypeDirector(as_proto.getType());
        final JFrameListID jFrame = prototypeDirector.frameListID;
        jFrame.setComboObjLayer(as_proto.getLayerType());
        // The form's X and Y fields receive the index's I_W and I_H, the frame shift and its
        // partner value, not its I_X and I_Y.
        jFrame.setFieldObjX(as_proto.ind_prototype.I_W);
        jFrame.setFieldObjY(as_proto.ind_prototype.I_H);
        jFrame.setFieldSlot(as_proto.getSlot());
        // Layer type 5 disables the form's button, and every other layer enables it.
        if (as_proto.getLayerType() == 5) {
            jFrame.setButtonEnable(false);
        } else {
            jFrame.setButtonEnable(true);
        }
    }

    final void save(DataOutputStream out) throws IOException {
        super.save(out);
        // writeByte keeps only the low 8 bits, so values outside -128 to 127 do not survive a save
        // and load.
        out.writeByte(I_W);
        out.writeByte(I_H);
    }

    final void load(DataInputStream in) throws IOException {
        super.load(in);
        // These bytes exist only in streams of version 108 and newer, as save writes them.
        if (Manage.getInstace().getVersion() > 107) {
            // readByte sign-extends, so a saved 200 comes back as -56.
            I_W = in.readByte();
            I_H = in.readByte();
        }
    }

    public final int getType() {
        return 10;
    }

    public final int getFrameСur() {
        return frame_cur;
    }

    public final void setFrameСur(int frame_cur) {
        this.frame_cur = frame_cur;
    }
}
