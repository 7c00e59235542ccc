/*
 * Unit entity of type code 6 that writes each index's body type for shift 4.
 */
package packer2.entity;

import java.io.DataOutputStream;
import java.io.IOException;

import packer2.Upload;

public final class Unit extends IndexesPrototype {

	@Override
	public final int getType() { return 6; }

	@Override
	public final boolean portUpload(DataOutputStream stream, int ptr, int shift, byte pack) throws IOException {
		// For any shift but 4 the first pass returns the superclass result, so only shift 4 loops;
		// an empty list returns true.
		for(Index index : list) {
			switch(shift) {
			case 4://тип тела
					Upload.getInstance().write(stream, index.ind_prototype.I_BODY_TYPE,pack);break;
			default:
				return super.portUpload(stream, ptr, shift, pack);
			}
		}
		return true;
	}

}
