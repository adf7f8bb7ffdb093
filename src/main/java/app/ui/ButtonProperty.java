package app.ui;

/**
 * An attribute shown as a button; pressing it sets the attribute. The text is a Messages key,
 * the icon name may be null.
 */
public class ButtonProperty extends CommandKey {

	private final String text;
	private final String iconName;

	public ButtonProperty(int tab, int header, int index, int id, String text, String iconName) {
		super(tab, header, index, id);
		this.text = text;
		this.iconName = iconName;
	}

	public String getText() {
		// text is a key, looked up on each call rather than stored translated.
		return Messages.lookup(text);
	}

	public String getIconName() {
		// May be null, for a button without an icon.
		return iconName;
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		v.visitButton(this);
	}

	@Override
	public String getTypeName() {
		return "Button";
	}
}
