/*
 * Sprite entity reporting type code 2; everything else is inherited.
 */
package packer2.entity;

public final class Sprite extends IndexesPrototype {

	@Override
	public final int getType() { return 2; }

}
