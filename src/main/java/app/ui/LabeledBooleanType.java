package app.ui;

/**
 * A boolean attribute shown as a check box with a caption of its own. The caption is the key
 * after "inspector." in the Messages bundle.
 */
public class LabeledBooleanType extends BooleanType {

	private final String caption;

	public LabeledBooleanType(int tab, int header, int index, int id, String caption) {
		super(tab, header, index, id);
		this.caption = caption;
	}

	public String getCaption() {
		return Messages.lookup("inspector." + caption);
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		v.visitLabeledBoolean(this, name);
	}
}
