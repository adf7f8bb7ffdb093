package app.ui;

/**
	Action that passes the text of the dialog's text field
	to its delegate.
*/
class TextFieldAction extends BaseJob {

	final TextInputDialog owner;

	TextFieldAction(TextInputDialog _owner) {
		owner = _owner;
	}
	
	@Override
	public void execute() {
		// The text is read when the action runs, not when it is built.
		owner.mode.commit(owner.textField.getText());
	}

}
