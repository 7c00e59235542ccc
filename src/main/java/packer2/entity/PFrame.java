/*
 * Draws one frame of a sprite sheet, either as a cut-out region of a PImage or, when that image's
 * list position equals one of the PImage.ELEMENT_* markers, as a line, rectangle, filled
 * rectangle, 4× filled rectangle or ellipse in a PColor. Every setter copies its value into the
 * inherited I_* fields where needed and calls imageRecash, so the cached cut-out always follows
 * the current source, offset and size. The mirror and rotation setters also update affine_null,
 * which the four-argument draw passes on. save and load use one fixed field order, and the flags
 * at its end are read only for versions above 106.
 */
package packer2.entity;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;
import packer2.Upload;

public final class PFrame extends IndexesPrototype {

    private PImage pimage;
    private BufferedImage image;
    private int w;
    private int h;
    private int color;
    private boolean HMirror;
    private boolean VMirror;
    private boolean rotate90;

    public final void draw(Graphics g, int x, int y, int zoom) {
        draw(g, x, y, zoom, affine_null);
    }

    public final void draw(final Graphics g, int x, int y, int zoom, final Affine affine) {
        try {
            final int position = Director.getInstance().imageDirector.getPosition(pimage);
            if (zoom < 0) {
                zoom = 1;
            }
            // Primitive positions are (x + I_X) * zoom; for example x=10, I_X=2, zoom=2 puts the
            // shape at 24.
            if ((position == PImage.ELEMENT_LINE) || (position == PImage.ELEMENT_RECT) || (position == PImage.ELEMENT_FILLRECT) || (position == PImage.ELEMENT_FILLRECT_x4) || (position == PImage.ELEMENT_ARC)) {
                if (position == PImage.ELEMENT_LINE) {
                    setColor(g);
                    // A line takes I_W and I_H as the end offset from x, y, not as a width and
                    // height.
                    g.drawLine(x * zoom + I_X * zoom, y * zoom + I_Y * zoom, x * zoom + I_W * zoom, y * zoom + I_H * zoom);
                } else if (position == PImage.ELEMENT_RECT) {
                    setColor(g);
                    g.drawRect(x * zoom + I_X * zoom, y * zoom + I_Y * zoom, I_W * zoom, I_H * zoom);
                } else if (position == PImage.ELEMENT_FILLRECT) {
                    setColor(g);
                    g.fillRect(x * zoom + I_X * zoom, y * zoom + I_Y * zoom, I_W * zoom, I_H * zoom);
                } else if (position == PImage.ELEMENT_FILLRECT_x4) {
                    setColor(g);
                    // Shifting by two multiplies every inherited coordinate by 4 before the zoom
                    // is applied.
                    g.fillRect(x * zoom + (I_X << 2) * zoom, y * zoom + (I_Y << 2) * zoom, (I_W << 2) * zoom, (I_H << 2) * zoom);
                } else if (position == PImage.ELEMENT_ARC) {
                    setColor(g);
                    // A 0 to 360 degree arc draws the full outline of the ellipse inside the box.
                    g.drawArc(x * zoom + I_X * zoom, y * zoom + I_Y * zoom, I_W * zoom, I_H * zoom, 0, 360);
                }
            } else {
                final Graphics2D g2D = (Graphics2D) g;
                final AffineTransform affineOrg = g2D.getTransform();
                // The transform is changed on a copy, so the caller's transform can be restored
                // exactly at the end.
                final AffineTransform affine2D = (AffineTransform) affineOrg.clone();
                int offsetX = 0;
                int offsetY = 0;
                if (affine.getTransparency() > 0) {
                    // Transparency is a percentage; for example 25 gives an alpha of 0.75.
                    g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 - (float) affine.getTransparency() / 100));
                }
                if (affine.getRotate() != 0) {
                    // The rotation turns about (x - rotateDX, y - rotateDY), scaled by zoom and
                    // given in degrees.
                    affine2D.rotate(affine.getRotate() * Math.PI / 180, (x - affine.getRotateDX()) * zoom, (y - affine.getRotateDY()) * zoom);
                }
                if (affine.isHmirror()) {
                    affine2D.scale(-1.0, 1.0);
                    // scale(-1, 1) negates x, so the image is drawn at x*zoom - offsetX to stay in
                    // place. For example x=10, w=8, zoom=1 gives offsetX=28, a draw at -18, and
                    // after the flip it covers 10 to 18 again.
                    offsetX = x * (zoom << 1) + w * zoom;
                }
                if (affine.isVmirror()) {
                    affine2D.scale(1.0, -1.0);
                    offsetY = y * (zoom << 1) + h * zoom;
                }
                if (rotate90) {
                    // This adds the frame height without the zoom factor.
                    offsetY += h;
                }
                g2D.setTransform(affine2D);
                Image scaled = null;
                if (image == null) {
                    imageRecash();
                }
                if (image != null) {
                    int widthZoom = w * zoom;
                    // The percentage scale is applied to the zoomed size; for example w=8, zoom=2
                    // and scalingX=150 give 16 + 16*50/100 = 24.
                    widthZoom = widthZoom + widthZoom * (affine.getScalingX() - 100) / 100;
                    int heightZoom = h * zoom;
                    heightZoom = heightZoom + heightZoom * (affine.getScalingY() - 100) / 100;
                    if (widthZoom == 0) {
                        // The scaled size never drops below one pixel, however small the scaling
                        // percentage.
                        widthZoom = 1;
                    }
                    if (heightZoom == 0) {
                        heightZoom = 1;
                    }
                    scaled = image.getScaledInstance(widthZoom, heightZoom, Image.SCALE_SMOOTH);
                }
                g2D.drawImage(scaled, x * zoom - offsetX, y * zoom - offsetY, null);
                // The composite is reset only when it was changed, and always to fully opaque.
                g2D.setTransform(affineOrg);
                if (affine.getTransparency() > 0) {
                    g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));
                }
            }
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
    }

    private void setColor(final Graphics g) {
        // If no PColor exists for the stored color id, the graphics keeps whatever color it had.
        final PColor pcolor = (PColor) Director.getInstance().getPrototype(16, this.color);
        if (pcolor == null) {
            return;
        }
        g.setColor(new Color(pcolor.getColor()));
    }

    public final void updatePosition() {
        super.updatePosition();
    }

    final void save(DataOutputStream out) throws IOException {
        super.save(out);
        // The five static element markers go first, so a stream carries the markers in force when
        // it was saved.
        out.writeInt(PImage.ELEMENT_LINE);
        out.writeInt(PImage.ELEMENT_RECT);
        out.writeInt(PImage.ELEMENT_FILLRECT);
        out.writeInt(PImage.ELEMENT_FILLRECT_x4);
        out.writeInt(PImage.ELEMENT_ARC);
        out.writeInt(this.w);
        out.writeInt(this.h);
        out.writeInt(this.color);
        out.writeInt(Director.getInstance().imageDirector.getPosition(this.pimage));
        // Five reserved zero ints keep room in the layout, and load reads and discards them.
        out.writeInt(0);// reserved
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(this.HMirror);
        out.writeBoolean(this.VMirror);
        out.writeBoolean(this.rotate90);
    }

    final void load(DataInputStream in) throws IOException {
        super.load(in);
        // Loading overwrites the static markers, which changes how every PFrame and PImage sorts
        // positions from then on.
        PImage.ELEMENT_LINE = in.readInt();
        PImage.ELEMENT_RECT = in.readInt();
        PImage.ELEMENT_FILLRECT = in.readInt();
        PImage.ELEMENT_FILLRECT_x4 = in.readInt();
        PImage.ELEMENT_ARC = in.readInt();
        setW(in.readInt());
        setH(in.readInt());
        setColor(in.readInt());
        // The image is set after w, h and color, so the cache rebuilt here uses the loaded size.
        setPImage((PImage) Director.getInstance().imageDirector.getPrototype(in.readInt()));
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
        in.readInt();
        // In older streams the three flags are absent, and the fields keep their current values.
        if (Manage.getInstace().getVersion() > 106) {
            this.setHMirror(in.readBoolean());
            this.setVMirror(in.readBoolean());
            this.setRotate90(in.readBoolean());
        }
    }

    /**
     * Writes the value for slot i (0 to 5) through Upload and returns true; any other i writes
     * nothing and returns false.
     */
    public final boolean portUpload(DataOutputStream dos, int blockType, int i, byte true_id_files) throws IOException {
        int buf = 0;
        switch (i) {
            case 0:
                buf = Director.getInstance().imageDirector.getPosition(this.pimage);
                break;
            case 1:
                buf = this.getSx();
                break;
            case 2:
                buf = this.getSy();
                break;
            case 3:
                buf = this.w;
                break;
            case 4:
                buf = this.h;
                break;
            case 5:
                int pos = Director.getInstance().imageDirector.getPosition(this.pimage);
                // Primitive frames send their color id in slot 5, and image frames send a bit set
                // instead: 1 for horizontal mirror, 2 for vertical, 4 for rotation. For example
                // horizontal plus rotation gives 5.
                if (pos >= PImage.ELEMENT_LINE) {
                    buf = this.color;
                } else {
                    buf |= this.HMirror ? 0x1 : 0x0;
                    buf |= this.VMirror ? 0x2 : 0x0;
                    buf |= this.rotate90 ? 0x4 : 0x0;
                }
                break;
            default:
                return false;
        }
        Upload.getInstance().write(dos, buf, true_id_files);
        return true;
    }

    /**
     * Rebuilds the w×h cut-out from the source's unzoomed image. It returns early and leaves the
     * old cache when there is no source image or a size is zero.
     */
    public final void imageRecash() {
        try {
            if (pimage == null) {
                return;
            }
            final Image imageOrg = pimage.getImage(0);
            if (imageOrg == null) {
                return;
            }
            if (w == 0) {
                return;
            }
            if (h == 0) {
                return;
            }

            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            final Graphics g2d = image.getGraphics();
            // Drawing the source at (-Sx, -Sy) puts the region at (Sx, Sy) at the origin of the
            // cut-out.
            g2d.drawImage(imageOrg, -getSx(), -getSy(), null);
            g2d.dispose();
            // Clearing the icon makes the next request rebuild it from the new cut-out.
            icon = null;
            Manage.getInstace().frameList.repaint();
        } catch (Exception ex) {
            Manage.getInstace().logException(ex);
        }
    }

    @Override
    public final Object clone() {
        final PFrame newObject = (PFrame) super.clone();
        // The copy gets a new Affine built from its own flags, so changing one frame's transform
        // cannot change the other's.
        newObject.affine_null = new Affine();
        newObject.affine_null.setHmirror(this.HMirror);
        newObject.affine_null.setVmirror(this.VMirror);
        newObject.affine_null.setRotate(this.rotate90 ? 90 : 0);
        return newObject;
    }

    public final int getType() {
        return 1;
    }

    public final PImage getPImage() {
        return pimage;
    }

    public final void setPImage(final PImage pimage) {
        this.pimage = pimage;
        this.imageRecash();
    }

    public final int[] getWH() {
        // setW and setH keep I_W and I_H equal to w and h.
        return new int[]{I_W, I_H};
    }

    public final void setSx(int Sx) {
        super.setSx(Sx);
        // I_X and I_Y mirror the offset because the primitive drawing paths read them.
        this.I_X = Sx;
        imageRecash();
    }

    public final void setSy(int Sy) {
        super.setSy(Sy);
        I_Y = Sy;
        imageRecash();
    }

    public final int getW() {
        return w;
    }

    public final void setW(int W) {
        this.w = W;
        this.I_W = W;
        imageRecash();
    }

    public final int getH() {
        return h;
    }

    public final void setH(int H) {
        this.h = H;
        this.I_H = H;
        imageRecash();
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
        imageRecash();
    }

    public final String getNameInList() {
        return " (" + getSx() + "," + getSy() + "," + this.w + "," + this.h + ")";
    }

    public final boolean isHMirror() {
        return this.HMirror;
    }

    public final void setHMirror(boolean HM) {
        this.HMirror = HM;
        // affine_null is the transform that the four-argument draw uses, so each flag setter keeps
        // it in step.
        affine_null.setHmirror(this.HMirror);
        imageRecash();
    }

    public final boolean isVMirror() {
        return this.VMirror;
    }

    public final void setVMirror(boolean VM) {
        this.VMirror = VM;
        affine_null.setVmirror(this.VMirror);
        imageRecash();
    }

    public final boolean isRotate90() {
        return this.rotate90;
    }

    public final void setRotate90(boolean rotate90) {
        this.rotate90 = rotate90;
        affine_null.setRotate(this.rotate90 ? 90 : 0);
        imageRecash();
    }
    /**
     * Field initialisers run before any constructor body, so this is in place before any setter
     * can use it.
     */
    private Affine affine_null = new Affine();
}
