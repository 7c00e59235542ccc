/*
 * Manages a list of Sprite entries that may link to types 1, 2 and 24.
 */
package packer2.entity;

public final class SpriteDirector extends PrototypeDirector {

	public SpriteDirector() {
		INTERNAL_PROTOTYPES = new int[]{1,
				2,
				24
				};
		// Runs again because the superclass constructor ran it while the array was still empty.
		init();
	}

	@Override
	protected final IndexesPrototype getNewPrototype() { return new Sprite(); }
}
