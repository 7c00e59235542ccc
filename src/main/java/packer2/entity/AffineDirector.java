/*
 * Keeps the list of affines and ties it to the editor and the port. When an affine becomes
 * current, its values go to the Affine tab's controls. A port upload of an affine param writes one
 * value per affine, in list order.
 */
package packer2.entity;

import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Manage;
import packer2.Upload;

public final class AffineDirector extends PrototypeDirector {

	public AffineDirector() {
		// Set before init: an affine may link frames, sprites, animations and other affines.
		INTERNAL_PROTOTYPES = new int[]{1, 2, 4, 24};
		init();
	}

	@Override
	protected final IndexesPrototype getNewPrototype() { return new Affine(); }

	/** The Affine tab shows the values of the affine that became current. */
	@Override
	public final void updatePosition() {
		super.updatePosition();
		Affine affine;
		// With no current affine, the tab controls keep what they showed.
		if((affine = (Affine) prototype_cur) == null) return;
		Manage.getInstace().frameGreate.setSliderTransparency(affine.getTransparency());
		Manage.getInstace().frameGreate.setSliderScalingX(affine.getScalingX());
		Manage.getInstace().frameGreate.setSliderScalingY(affine.getScalingY());
		Manage.getInstace().frameGreate.setSliderRotate(affine.getRotate());
		Manage.getInstace().frameGreate.setCheckBoxHMirror(affine.isHmirror());
		Manage.getInstace().frameGreate.setCheckBoxVMirror(affine.isVmirror());
	}

	/** Params 17..21 and 42 (I_AF_*) give one value per affine; the rest go to the base. */
	@Override
	public final void portUpload(DataOutputStream dos, int ID, int Param, byte port) throws IOException {
		for(IndexesPrototype prototype : getList()) {
			Affine affine = (Affine) prototype;
			int value;
			switch(Param) {
				case 17: value = affine.getTransparency(); break;
				case 18: value = affine.getScalingX(); break;
				case 42: value = affine.getScalingY(); break;
				case 19: value = affine.getRotate(); break;
				// Each mirror flag goes out as 1 when set and 0 when clear.
				case 20: value = affine.isHmirror() ? 1 : 0; break;
				case 21: value = affine.isVmirror() ? 1 : 0; break;
				// Any other param goes to the base once, at the first affine, and the loop ends
				// there.
				default:
					super.portUpload(dos, ID, Param, port);
					return;
			}
			Upload.getInstance().write(dos, value, port);
		}
	}
}
