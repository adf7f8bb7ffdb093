package app.ui;

/**
 * The palette's selection as a command argument: the index of the chosen colour.
 */
class PaletteArgument extends CommandArgument {

	final PaletteView palette;

	PaletteArgument(PaletteView palette) {
		this.palette = palette;
	}

	@Override
	public int asInt() {
		return palette.selection.value;
	}

	@Override
	public String asString() {
		return String.valueOf(palette.selection.value);
	}
}
