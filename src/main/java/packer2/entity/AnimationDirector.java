package packer2.entity;

public final class AnimationDirector extends PrototypeDirector {

	public AnimationDirector() {
		// Allowed linked types 1, 2 and 24, as for sprites.
		INTERNAL_PROTOTYPES = new int[]{1,
				2,
				24
				};
		init();
	}

	@Override
	protected final IndexesPrototype getNewPrototype() { return new Animation(); }
}
