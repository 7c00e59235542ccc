/*
 * Manages Unit entries, which may link to prototypes of types 1, 2, 4, 10 and 24.
 */
package packer2.entity;

public final class UnitDirector extends PrototypeDirector {

	public UnitDirector() {
		INTERNAL_PROTOTYPES = new int[]{1,
				2,
				4,
				10,
				24};
		init();
	}

	@Override
	protected final void settings() { super.settings(); };

	@Override
	protected final IndexesPrototype getNewPrototype() { return new Unit(); }
}
