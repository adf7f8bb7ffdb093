package app.ui;

/**
 * An attribute that holds an image, shown as a button that loads one. The name is the Messages
 * key of the button text.
 */
public class ImageType extends CommandKey {

	private final String name;

	public ImageType(int tab, int header, int index, int id, String name) {
		this(tab, header, index, id, name, false);
	}

	public ImageType(int tab, int header, int index, int id, String name, boolean persistent) {
		super(tab, header, index, id, persistent);
		this.name = name;
	}

	/** the text of the button */
	public String getIcon() {
		return Messages.lookup(name);
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		v.visitFontSizeIcons(this);
	}

	@Override
	public CommandArgument toArgument(Object value) {
		return new StringValue((String) value);
	}

	@Override
	public String getTypeName() {
		return "Image";
	}
}
