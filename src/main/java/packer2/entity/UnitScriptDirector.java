/*
 * Manages UnitScript entries linked to type 6, showing the unit toolbar and the current entry's
 * orientation count.
 */
package packer2.entity;

public final class UnitScriptDirector extends PrototypeDirector {

	public UnitScriptDirector() {
		INTERNAL_PROTOTYPES = new int[]{6};
		init();
	}

	@Override
	protected final IndexesPrototype getNewPrototype() { return new UnitScript(); }

	@Override
	public final void updatePosition() {
		super.updatePosition();
		// Checked again here because the superclass's early return does not stop this override.
		if(getPrototypeСur() == null) return;
		jframe.setjTextFieldUnScriptCount(Integer.toString(getPrototypeСur().I_UN_ORIENT_COUNT));
	}

	@Override
	protected final void settings() {
		super.settings();
		jframe.jToolBarUnit.setVisible(true);
	}
}
