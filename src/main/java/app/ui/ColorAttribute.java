package app.ui;

/**
 * An attribute whose value is a Color, edited with a color swatch.
 */
public class ColorAttribute extends CommandKey {

	public ColorAttribute(int tab, int header, int index, int id) {
		super(tab, header, index, id);
	}

	@Override
	public void accept(ChangeVisitor v, String name) {
		// Lets the inspector's visitor build a colour editor for this key.
		v.visitColor(this);
	}

	@Override
	public String getTypeName() {
		return "Color";
	}
}
