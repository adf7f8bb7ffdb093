package app.ui;

import java.awt.Color;

/**
 * The colour of a colour well as the value of an attribute edit.
 */
class ColorSwatch2 extends CommandArgument {

	final ColorWell well;

	ColorSwatch2(ColorWell well) {
		this.well = well;
	}

	@Override
	public Color asColor() {
		// The well is asked at each call, so the argument gives its colour of that moment.
		return well.getColor();
	}
}
