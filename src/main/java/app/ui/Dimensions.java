/*
 * Holder for ascent, descent and text width, with `extendDescent` adding to the descent (3 plus 2
 * gives 5) instead of replacing it.
 */
package app.ui;

public class Dimensions extends TextFontState {

	@Override
	public double getAscent() {
		return ascent;
	}

	@Override
	public void setAscent(final double ascent) {
		this.ascent = ascent;
	}

	@Override
	public double getDescent() {
		return descent;
	}

	@Override
	public void setDescent(final double descent) {
		this.descent = descent;
	}

	@Override
	public double getTextWidth() {
		return width;
	}

	@Override
	public void setTextWidth(final double width) {
		this.width = width;
	}

	public void extendDescent(final double descent) {
		this.descent += descent;
	}
}
