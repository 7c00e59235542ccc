/*
 * Keeps an ordered list of Index entries, where each entry points at another IndexesPrototype and
 * carries offsets, along with a current-entry cursor. add, remove, copy and changePos pass the
 * list change to Director.change__ as a lambda and then move the cursor. Moving the cursor calls
 * updateFields, which pushes the current entry into the ID list form. Drawing recurses through
 * each entry's prototype and adds up the I_X/I_Y offsets. getWH and getDXY give the bounding size
 * and the smallest offset, and getIcon uses them to render a cached thumbnail until refreshIcon
 * clears it. save and load must keep the same order: count, entries, cursor, I_PACKET, then one
 * trailing int.
 */
package packer2.entity;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import packer2.Manage;
import packer2.Upload;
import packer2.forms.JFrameListID;

public class IndexesPrototype extends Prototype {

    private boolean isUsed = true;
    protected CopyOnWriteArrayList<Index> list = new CopyOnWriteArrayList<Index>();
    private int index_cur; // ##текущий индекс в списке
    protected ImageIcon icon;

    /**
     * A position of -1 means there is nowhere to insert, so nothing happens. An entry whose
     * prototype equals this one is refused, so a prototype cannot directly contain itself.
     * Afterwards the cursor goes to pos_to, clamped by setIndexCur.
     */
    public void add(int pos_to, Index index) {
        if (pos_to == -1) {
            return;
        }
        if (equals(index.getPrototype())) {
            return;
        }
        Director.getInstance().change__(() -> list.add(pos_to, index));
        setIndexCur(pos_to);
    }

    /**
     * The cursor moves to the previous entry; removing entry 0 leaves it at 0 through the clamp.
     */
    public void remove(int i) {
        if (i == -1) {
            return;
        }
        Director.getInstance().change__(() -> list.remove(i));
        setIndexCur(i - 1);
    }

    /**
     * getIndex gives null only for an empty list. In that case a fresh entry for frameDirector's
     * prototype 0 with I_TYPE 0 is built, and pos -1 makes the clone go in at 0. Otherwise the
     * clone goes in just after pos.
     */
    public final void copy(int pos) {
        Index index;
        if ((index = getIndex(pos)) == null) {
            index = getNewIndex(Director.getInstance().frameDirector.getPrototype(0));
            index.ind_prototype.I_TYPE = 0;
            pos = -1;
            setIndexCur(0);
        }
        add(pos + 1, (Index) index.clone());
    }

    /**
     * A no-op for the last entry, because there is nothing below it.
     */
    public final void moveDown(int pos) {
        if (pos + 1 >= list.size()) {
            return;
        }
        changePos(pos, pos + 1);
    }

    /**
     * Removal happens before insertion, so `to` counts positions in the shortened list. For
     * example, [A,B,C] with changePos(0,1) becomes [B,C] and then [B,A,C].
     */
    public final void changePos(int from, int to) {
        if (from < 0 || to < 0) {
            return;
        }
        Index index = list.get(from);
        remove(from);
        add(to, index);
    }

    /**
     * Unlike the editing methods, this bypasses change__ and leaves index_cur unchanged.
     */
    final void clear() {
        list.clear();
    }

    @Override
    public Object clone() {
        IndexesPrototype prototype = (IndexesPrototype) super.clone();
        // The cloned list is emptied and refilled with clones of each entry, so the copy does not
        // share Index objects with this one.
        prototype.list = (CopyOnWriteArrayList<Index>) list.clone();
        prototype.list.clear();
        for (Index index : list) {
            prototype.list.add((Index) index.clone());
        }
        return prototype;
    }

    public void updatePosition() {
    }

    /**
     * Nested prototypes draw at accumulated offsets. An exception is logged and stops the
     * remaining entries from drawing, but it does not reach the caller.
     */
    public void draw(Graphics g, int X, int Y, int zoom) {
        try {
            for (Index index : list) {
                IndexesPrototype prototype;
                if (index.isVisible() && (prototype = index.getPrototype()) != null) {
                    prototype.draw(g, X + index.ind_prototype.I_X, Y + index.ind_prototype.I_Y, zoom);
                }
            }
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
    }

    public final void draw(Graphics g, int X, int Y, int zoom, int index) {
        // The entry is picked modulo the size. For example, with 5 entries, index 7 draws entry 2.
        draw(g, X, Y, zoom, getIndex(index % list.size()));
    }

    /**
     * Unlike the instance draw, this checks neither visibility nor a null prototype.
     */
    public static void draw(Graphics g, int X, int Y, int zoom, Index index) {
        IndexesPrototype prototype = index.getPrototype();
        prototype.draw(g, X + index.ind_prototype.I_X, Y + index.ind_prototype.I_Y, zoom);
    }

    /**
     * Writes one value per entry for the field chosen by Param: codes 0–5, 8 and 9. Any other code
     * returns false on the first entry before writing anything. An empty list returns true for any
     * code.
     */
    public boolean portUpload(DataOutputStream dos, int ID, int Param, byte port) throws IOException {
        int value = 0;
        for (Index i : list) {
            switch (Param) {
                case 0:
                    value = i.getPrototypePos();
                    break;
                case 1:
                    value = i.ind_prototype.I_X;
                    break;
                case 2:
                    value = i.ind_prototype.I_Y;
                    break;
                case 3:
                    value = i.ind_prototype.I_W;
                    break;
                case 4:
                    value = i.ind_prototype.I_H;
                    break;
                case 5:
                    value = i.getTType();
                    break;
                case 8:
                    value = i.getLayerType();
                    break;
                case 9:
                    value = i.getSlot();
                    break;
                default:
                    return false;
            }
            Upload.getInstance().write(dos, value, port);
        }
        return true;
    }

    @Override
    void save(DataOutputStream dos) throws IOException {
        super.save(dos);
        dos.writeInt(list.size());
        for (Index i : list) {
            i.save(dos);
        }
        dos.writeInt(index_cur);
        // The trailing zero int is read and discarded by load.
        dos.writeInt(I_PACKET);
        dos.writeInt(0);
    }

    @Override
    void load(DataInputStream dis) throws IOException {
        super.load(dis);
        int count = dis.readInt();
        // The old list object is emptied before it is replaced, so anyone holding it through
        // getIndexes_ sees it empty.
        list.clear();
        list = new CopyOnWriteArrayList<Index>();
        for (int i = 0; i < count; i++) {
            // Each entry starts with a null prototype and is filled from the stream after
            // insertion. add runs through change__ and setIndexCur for every entry.
            Index index = getNewIndex(null);
            add(i, index);
            index.load(dis);
        }
        // The saved cursor is restored without clamping and without calling updateFields.
        index_cur = dis.readInt();
        I_PACKET = dis.readInt();
        dis.readInt();
    }

    /**
     * Every entry's loadUpdate runs even after one fails, and the result is false if any of them
     * failed.
     */
    final boolean loadUpdate() {
        boolean updateOk = true;
        for (Index i : list) {
            if (!i.loadUpdate()) {
                updateOk = false;
            }
        }
        return updateOk;
    }

    public final int getPrototypePos() {
        return Director.getInstance().getPrototypeDirector(getType()).getPosition(this);
    }

    public final void setUsed(boolean value) {
        isUsed = value;
    }

    public final boolean isUsed() {
        return isUsed;
    }

    public ImageIcon getIcon() {
        // The icon is built once and cached. When the content width or height is 0 it stays null,
        // and the next call tries again.
        if (icon == null) {
            int[] listing_wh = getWH();
            int[] listing_dxy = getDXY(0);
            if (listing_wh[0] != 0 && listing_wh[1] != 0) {

                try {
                    int iw = 28;
                    int ih = 14;
                    // Type 10 gets a larger 42x20 icon instead of 28x14.
                    if (getType() == 10) {
                        iw = 42;
                        ih = 20;
                    }

                    // This local image shadows the icon field; the field is set through this.icon
                    // below.
                    BufferedImage icon;
                    BufferedImage src = new BufferedImage(listing_wh[0], listing_wh[1], BufferedImage.TYPE_INT_ARGB);
                    Graphics g = src.getGraphics();
                    // scale factor to fit the image into the icon size
                    double speed = Math.max((double) listing_wh[0] / iw,
                            (double) listing_wh[1] / ih);

                    // Lowers the divisor until it is under both content sides, so a thin side is
                    // not scaled to nothing. For example, 2x100 into 28x14 gives 7.14, which is
                    // stepped down to 1.14, giving 1x87.
                    while (speed >= listing_wh[0] || speed >= listing_wh[1]) {
                        speed -= 1;
                    }
                    // A divisor of at least 1 means content is only shrunk, never enlarged. For
                    // example, 56x14 gives a divisor of 2 and is drawn at 28x7.
                    if (speed < 1) {
                        speed = 1;
                    }

                    int dw = (int) (listing_wh[0] / speed);
                    int dh = (int) (listing_wh[1] / speed);

                    // The content is shifted by the smallest offset so it starts at the image
                    // origin. Types 4 and 8 draw only entry 0.
                    if (getType() != 4 && getType() != 8) {
                        draw(g, -listing_dxy[0], -listing_dxy[1], 1);
                    } else {
                        draw(g, -listing_dxy[0], -listing_dxy[1], 1, 0);
                    }

                    icon = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);
                    Graphics gr = icon.getGraphics();
                    gr.drawImage(src.getScaledInstance(dw, dh, BufferedImage.SCALE_SMOOTH),
                            0, 0, null);
                    this.icon = new ImageIcon(icon);

                } catch (Exception ex) {
                    Manage.getInstace().logException(ex);
                }
            }
        }
        return icon;
    }

    public final void refreshIcon() {
        icon = null;
    }

    /**
     * Returns one line ", позиция N" for each entry whose prototype equals the given one, or an
     * empty string when there are none.
     */
    final String haveLinks(Prototype prototype_verifay) {
        String ret = "";
        for (Index i : list) {
            if (i.getPrototype() != null) {
                if (i.getPrototype().equals(prototype_verifay)) {
                    ret += ", позиция " + list.indexOf(i) + "\n";
                }
            }
        }
        return ret;
    }

    /**
     * Runs only when this prototype's type is the selected listing type and listing_id_cur_o is
     * not 15. Nothing happens if the cursor entry or its prototype is missing.
     */
    protected void updateFields() {
        if (Manage.getInstace().listing_cur_o != getType()) {
            return;
        }
        if (Manage.getInstace().listing_id_cur_o == 15) {
            return;
        }
        Index index;

        if ((index = getIndex(index_cur)) == null || index.getPrototype() == null) {
            return;
        }

        JFrameListID frameListID = Director.getInstance().getPrototypeDirector(index.getType()).frameListID;
        // The form fields are written between setComboBlock(true) and setComboBlock(false). Type
        // 22 also fills the layer, W/H and slot fields afterwards.
        Manage.getInstace().setComboBlock(true);

        frameListID.setFieldID(index.getPrototypePos());


        frameListID.setFieldX(index.ind_prototype.I_X);
        frameListID.setFieldY(index.ind_prototype.I_Y);
        frameListID.setCheckBoxVisible(index.isVisible());
        frameListID.setBodyType(index.ind_prototype.I_BODY_TYPE);

        Director.getInstance().getPrototypeDirector(getType()).setListIDType(index.getType());
        Manage.getInstace().setComboBlock(false);

        if (getType() == 22) {
            frameListID.setComboObjLayer(index.getLayerType());
            frameListID.setFieldObjX(index.ind_prototype.I_W);
            frameListID.setFieldObjY(index.ind_prototype.I_H);
            frameListID.setFieldSlot(index.getSlot());
        }
    }

    public final int getIndexCur() {
        return index_cur;
    }

    /**
     * list.get throws on an empty list.
     */
    public final Index getIndexCur_() {
        return list.get(index_cur);
    }

    /**
     * Clamps into range. For example, with 3 entries, 5 becomes 2 and -1 becomes 0; an empty list
     * gives -1, which becomes 0.
     */
    public final void setIndexCur(int value) {
        if (value >= list.size()) {
            value = list.size() - 1;
        }
        if (value < 0) {
            value = 0;
        }
        index_cur = value;
        updateFields();
    }

    /**
     * Returns null only for an empty list; an index out of range still throws from list.get.
     */
    public final Index getIndex(int index) {
        if (list.size() == 0) {
            return null;
        }
        return list.get(index);
    }

    public final int getIndexesCount() {
        return list.size();
    }

    @Override
    public final ArrayList<Index> getIndexes() {
        ArrayList<Index> ret = new ArrayList<Index>(list.size());
        for (Index i : list) {
            ret.add(i);
        }
        return ret;
    }

    public final CopyOnWriteArrayList<Index> getIndexes_() {
        return list;
    }

    /**
     * Factory used by copy, load and add__.
     */
    public Index getNewIndex(IndexesPrototype prototype) {
        return new Index(prototype);
    }

    /**
     * Rejects pointing an entry at this prototype. old_proto is read from the changed entry
     * before the change, and usedVerifay runs on it and on the new prototype.
     */
    public final void setIndexPrototype(int insex, IndexesPrototype prototype) {
        if (equals(prototype)) {
            return ;
        }
        IndexesPrototype old_proto = list.get(insex).getPrototype();
        list.get(insex).setPrototype(prototype);
        Director.getInstance().usedVerifay(old_proto);
        Director.getInstance().usedVerifay(prototype);
    }

    public String getNameInList() {
        // Shows the entry count, for example " [3] ".
        return " [" + list.size() + "] ";
    }

    /**
     * The box always includes the origin. For example, one entry at I_X 10 with width 20 spans
     * 0..30, giving width 30. Negative offsets extend it, and entries without a prototype are
     * ignored.
     */
    public int[] getWH() {
        int x1, x2, y1, y2;
        x1 = y1 = 0;
        x2 = y2 = 0;
        int[] wh;
        for (Index index : list) {
            if (index.getPrototype() != null) {
                wh = index.getPrototype().getWH();
                if (x1 > index.ind_prototype.I_X) {
                    x1 = index.ind_prototype.I_X;
                }
                if (x2 < index.ind_prototype.I_X + wh[0]) {
                    x2 = index.ind_prototype.I_X + wh[0];
                }
                if (y1 > index.ind_prototype.I_Y) {
                    y1 = index.ind_prototype.I_Y;
                }
                if (y2 < index.ind_prototype.I_Y + wh[1]) {
                    y2 = index.ind_prototype.I_Y + wh[1];
                }
            }
        }
        return new int[]{x2 - x1, y2 - y1};
    }

    /**
     * Takes the minimum of the entry offsets and of the nested prototypes' own results, which are
     * not added to the entry offsets. For example, (5,8) with a nested (-3,2) gives (-3,2). The
     * sentinel 10000 becomes 0. A nested prototype with no entries reports 0, which pulls the
     * minimum to 0 or below.
     */
    private int[] getDXY(int deep) {
        int dx = 10000, dy = 10000;
        int[] dxy;
        try {
            for (Index index : list) {
                IndexesPrototype prototype = index.getPrototype();
                // Past depth 10 the loop stops at once, which ends the recursion.
                if (deep > 10) {
                    break;
                }
                if (prototype != null) {
                    dxy = prototype.getDXY(deep + 1);
                    if (dxy[0] < dx) {
                        dx = dxy[0];
                    }
                    if (dxy[1] < dy) {
                        dy = dxy[1];
                    }
                    if (dx > index.ind_prototype.I_X) {
                        dx = index.ind_prototype.I_X;
                    }
                    if (dy > index.ind_prototype.I_Y) {
                        dy = index.ind_prototype.I_Y;
                    }
                }
            }
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
        return new int[]{(dx == 10000) ? 0 : dx, (dy == 10000) ? 0 : dy};
    }

    @Override
    public String toString() {
        return Director.getTypeName(getType()) + ", pos:" + getPrototypePos();
    }

    /**
     * Appends directly, without change__ and without moving the cursor.
     */
    final Index add__(IndexesPrototype prototype) {
        Index index = getNewIndex(prototype);
        list.add(index);
        return index;
    }

    public final int getIndexParam__(int index, int param) {
        // The index is shifted down by I_S; for example, with I_S 2, index 4 reads entry 2. An
        // index past the end reads 0.
        if ((index = index - I_S) >= list.size()) {
            return 0;
        }
        return list.get(index).ind_prototype.getParam__(param);
    }
    public final void setIndexParam__(int index, int param, int value) {
        // An index past the end, after the I_S shift, is ignored.
        if ((index = index - I_S) >= list.size()) {
            return;
        }
        list.get(index).ind_prototype.setParam__(param, value);
    }
}
