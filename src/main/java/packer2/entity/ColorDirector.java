package packer2.entity;

public final class ColorDirector extends PrototypeDirector {

	@Override
	protected final IndexesPrototype getNewPrototype() { return new PColor(); }

	/** A palette colour keeps its red, green and blue in its first entry: a new one gets it. */
	@Override
	final boolean copy(final int index, final int index_dest) {
		super.copy(index, index_dest);
		if(getPrototype(index_dest).getIndexesCount() == 0) getPrototype(index_dest).copy(0);
		return true;
	}
}
