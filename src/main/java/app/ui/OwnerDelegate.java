/*
 * An argument whose boolean value is the owner checkbox's selection at the time of each call.
 */
package app.ui;

class OwnerDelegate extends CommandArgument {

	final CheckBoxWidget owner;

	OwnerDelegate(CheckBoxWidget owner) {
		this.owner = owner;
	}

	@Override
	public boolean asBoolean() {
		return owner.isSelected();
	}
}
