package packer2.entity;

public final class ColorDirector extends PrototypeDirector {

	@Override
	protected final IndexesPrototype getNewPrototype() { return new PColor(); }
}
