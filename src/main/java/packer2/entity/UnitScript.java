/*
 * Type-8 entity that draws only its current index, or nothing when it has no indexes.
 */
package packer2.entity;

import java.awt.Graphics;

public final class UnitScript extends IndexesPrototype {

	@Override
	public final void draw(Graphics graphics, int cx, int cy, int z) {
		if(getIndexesCount() == 0) return;
		draw(graphics, cx, cy, z, getIndexCur());
	}

	@Override
	public final int getType() { return 8; }

}
