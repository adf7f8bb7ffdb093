/*
 * A string attribute whose visitor hook dispatches to visitMultilineString and ignores the string
 * argument, so visitors handle it as multiline text.
 */
package app.ui;

public class VisitableElement extends StringAttribute {

	public VisitableElement(int tab, int header, int index, int id) {
		super(tab, header, index, id);
	}

	public VisitableElement(int tab, int header, int index, int id,
			boolean persistent) {
		super(tab, header, index, id, persistent);
	}

	@Override
	public void accept(ChangeVisitor cv, String s) {
		cv.visitMultilineString(this);
	}
}
