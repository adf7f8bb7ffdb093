/*
 * Moves the owning canvas's editor caret one position left, stopping at position zero, then
 * schedules a view update.
 */
package app.ui;

class CaretLeftHandler implements ElementListener {

	final Canvas owner;

	CaretLeftHandler(Canvas _owner) {
		owner = _owner;
	}
	
	public void onElement(LabelBase _input) {
		int cp = owner.editor.getCaretPosition();
		if (cp > 0)
			owner.editor.setCaretPosition(cp - 1);
		owner.view.scheduleUpdate(120, 120);
	}
}
