package packer2.entity;

import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;

/**
 * Type code 24: draws its indexes through its own transformation. Transparency is 0..100 percent,
 * scaling X and Y are percent with 100 as no change, rotation is in degrees about the point
 * rotate_dx, rotate_dy to the left of and above the drawing origin. A PFrame also keeps one as the
 * plain transformation of its own mirror and rotate flags.
 */
public final class Affine extends IndexesPrototype {

	private int transparency;
	private int scaling_x = 100;
	private int scaling_y = 100;
	private int rotate;
	private int rotate_dx;
	private int rotate_dy;
	private boolean hmirror;
	private boolean vmirror;

	/**
	 * Frames are drawn through this affine; anything else as it draws itself.
	 */
	@Override
	public final void draw(Graphics g, int x, int y, int zoom) {
		try {
			for (Index index : list) {
				IndexesPrototype prototype;
				if (!index.isVisible() || (prototype = index.getPrototype()) == null) {
					continue;
				}
				if (prototype.getType() == 1) {
					((PFrame) prototype).draw(g, x + index.ind_prototype.I_X, y + index.ind_prototype.I_Y, zoom, this);
				} else {
					prototype.draw(g, x + index.ind_prototype.I_X, y + index.ind_prototype.I_Y, zoom);
				}
			}
		} catch (Exception ex) {
			Manage.getInstace().logException(ex);
		}
	}

	@Override
	public final int getType() {
		return 24;
	}

	@Override
	final void save(DataOutputStream out) throws IOException {
		super.save(out);
		out.writeInt(transparency);
		out.writeInt(scaling_x);
		out.writeInt(scaling_y);
		out.writeInt(rotate);
		out.writeInt(rotate_dx);
		out.writeInt(rotate_dy);
		out.writeBoolean(hmirror);
		out.writeBoolean(vmirror);
	}

	@Override
	final void load(DataInputStream in) throws IOException {
		super.load(in);
		transparency = in.readInt();
		scaling_x = in.readInt();
		scaling_y = in.readInt();
		rotate = in.readInt();
		rotate_dx = in.readInt();
		rotate_dy = in.readInt();
		hmirror = in.readBoolean();
		vmirror = in.readBoolean();
	}

	public final int getTransparency() { return transparency; }
	public final void setTransparency(int transparency) { this.transparency = transparency; }
	public final int getScalingX() { return scaling_x; }
	public final void setScalingX(int scaling_x) { this.scaling_x = scaling_x; }
	public final int getScalingY() { return scaling_y; }
	public final void setScalingY(int scaling_y) { this.scaling_y = scaling_y; }
	public final int getRotate() { return rotate; }
	public final void setRotate(int rotate) { this.rotate = rotate; }
	public final int getRotateDX() { return rotate_dx; }
	public final int getRotateDY() { return rotate_dy; }
	public final boolean isHmirror() { return hmirror; }
	public final void setHmirror(boolean hmirror) { this.hmirror = hmirror; }
	public final boolean isVmirror() { return vmirror; }
	public final void setVmirror(boolean vmirror) { this.vmirror = vmirror; }
}
