package app.ui;

/**
 * A string attribute whose field is scrolled back to its start whenever it is filled.
 */
public class ScrollableString extends StringAttribute {

	public ScrollableString(int tab, int header, int index, int id) {
		super(tab, header, index, id);
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		// Visitors handle this kind on its own, so they can scroll the field back to its start
		// after filling it.
		v.visitScrollableString(this);
	}
}
