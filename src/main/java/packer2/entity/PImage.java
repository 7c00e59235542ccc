/*
 * Holds a source picture and copies of it prescaled for zooms 1 to 4 in images[0..3], and draws it
 * at one of those zooms with a white outline around the frame currently selected in the director.
 * The static ELEMENT_* markers are positions at or above which prototypes stand for drawn
 * primitives rather than pictures. Such positions report a 512×512 size. Only the name is saved,
 * so the pictures must be supplied again through initImage or setImage.
 */
package packer2.entity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import packer2.Manage;

public final class PImage extends IndexesPrototype {

    public static int ELEMENT_LINE;
    public static int ELEMENT_RECT;
    public static int ELEMENT_FILLRECT;
    public static int ELEMENT_FILLRECT_x4;
    public static int ELEMENT_ARC;
    private Image[] images = new Image[4];
    private String name;
    private int w;
    private int h;

    public final void draw(Graphics g, int x, int y, int zoom) {
        final Director director = Director.getInstance();
        try {
            if (list == null) {
                return;
            }
            // zoom must be 1 to 4 to index the array; any other value throws, and the catch below
            // logs it.
            if (images[zoom - 1] == null) {
                return;
            }
            g.drawImage(images[zoom - 1], x * zoom, y * zoom, null);
            final PFrame frameCur = (PFrame) director.getPrototype(1, director.getPrototypeCur(1));
            if (frameCur == null) {
                return;
            }
            // Each pass draws a rectangle one pixel further out, so the outline is zoom pixels
            // thick. For example a frame at (3, 4) with x=0 and zoom=2 starts at rx=6, then 5.
            for (int i = 0; i < zoom; i++) {
                int rx = (x + frameCur.getSx()) * zoom - i;
                int ry = (y + frameCur.getSy()) * zoom - i;
                int rw = Math.abs(frameCur.getW()) * zoom + (i << 1);
                int rh = frameCur.getH() * zoom + (i << 1);
                g.setColor(Color.WHITE);
                g.drawRect(rx - 1, ry - 1, rw + 1, rh + 1);
            }
        } catch (Exception ex) {
            Manage.getInstace().log("draw_image_cur: " + director.getPrototypeCur(0));
            Manage.getInstace().logException(ex);
        }
    }

    public final void initImage(String fileName) {
        try {
            Image image = ImageIO.read(new File(fileName));
            // A file that no installed reader can decode reads as null.
            if (image == null) throw new IOException("No image reader for " + fileName);

            images[0] = image;
            w = image.getWidth(null);
            h = image.getHeight(null);
            // Each copy is scaled from the previous one, but always to a whole multiple of the
            // original w and h.
            images[1] = images[0].getScaledInstance(w << 1, h << 1, Image.SCALE_DEFAULT);
            images[2] = images[1].getScaledInstance(w * 3, h * 3, Image.SCALE_FAST);
            images[3] = images[2].getScaledInstance(w << 2, h << 2, Image.SCALE_DEFAULT | Image.SCALE_FAST);
        } catch (IOException ex) {
            Manage.getInstace().showMessage("Не найден файл: " + fileName, false);
            // On failure all four slots share one 80×15 placeholder, and w and h keep their
            // previous values.
            final BufferedImage image = new BufferedImage(80, 15, BufferedImage.TYPE_INT_ARGB);
            final Graphics g2d = image.getGraphics();
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, 80, 15);
            g2d.setColor(Color.RED);
            g2d.drawString("NO IMAGE", 0, 10);
            images[0] = image;
            images[1] = image;
            images[2] = image;
            images[3] = image;

        }
    }

    @Override
    public final Object clone() {
        final PImage newObject = (PImage) super.clone();
        // The copy starts with an empty array, so it shares no picture slots with the original and
        // has nothing to draw until pictures are set.
        newObject.images = new Image[4];
        return newObject;
    }

    final void save(DataOutputStream out) throws IOException {
        super.save(out);
        out.writeUTF(name);
        out.writeInt(0);// reserved
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
    }

    final void load(DataInputStream in) throws IOException {
        super.load(in);
        this.name = in.readUTF();
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
    }

    public final ImageIcon getIcon() {
        if (images[1] == null) {
            return null;
        }
        if (icon == null) {
            final int max_wh = 28;

            final Image src = images[1];
            // The divisor fits the 2× picture into a 28-pixel box; for example 56×14 gives div 2
            // and an icon of 28×7.
            final double div = Math.max((double) src.getWidth(null) / max_wh, (double) src.getHeight(null) / max_wh);
            int iw = (int) (src.getWidth(null) / div);
            int ih = (int) (src.getHeight(null) / div);
            if (iw == 0 || ih == 0) {
                iw = 28;
                ih = 14;
            }
            // The canvas is always 28×14, so anything below row 14 of the scaled picture falls
            // outside it.
            final BufferedImage image2 = new BufferedImage(28, 14, BufferedImage.TYPE_INT_ARGB);
            final Graphics g2d2 = image2.getGraphics();
            g2d2.drawImage(src.getScaledInstance(iw, ih, Image.SCALE_SMOOTH), 0, 0, null);
            icon = new ImageIcon(image2);
        }
        return icon;
    }

    public final int getType() {
        return 0;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getW() {
        if (this.getPrototypePos() >= PImage.ELEMENT_LINE) {
            return 512;
        }
        return w;
    }

    public final int getH() {
        if (this.getPrototypePos() >= PImage.ELEMENT_LINE) {
            return 512;
        }
        return h;
    }

    public final String getNameInList() {
        // The list label shows the stored pixel size, not the 512 that getW reports for
        // primitives.
        return " [" + this.w + "," + this.h + "] " + " " + name;
    }

    public final Image getImage(final int zoom) {
        return images[zoom];
    }

    public final void setImage(final int zoom, final Image image) {
        images[zoom] = image;
        // The image must not be null, and its size becomes w and h whatever zoom slot it fills.
        this.w = image.getWidth(null);
        this.h = image.getHeight(null);
    }
}
