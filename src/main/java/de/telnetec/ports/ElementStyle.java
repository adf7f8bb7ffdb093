/*
 * Holds the drawing settings of one element: fill and line colours or fill index, opacities,
 * sizes, offsets, layer, transparency, font and flags. Explicit colours are tied to sentinel
 * values. A fill colour sets fillIndex to -1 and a line colour sets pointSize to -1, while setting
 * the index or size to any other value clears the colour. As an ObjectSet, contains compares a
 * chosen subset of fields, add writes this style into another style, and remove reads another
 * style into this one, both through copyFrom.
 */
package de.telnetec.ports;

import app.ui.ObjectSet;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class ElementStyle implements ObjectSet, Cloneable {
	public int fillIndex;
	public int lineWidth = 1;
	public int pointSize = 5;
	public int offsetX, offsetY, layer, lineStyle;
	public boolean highlight;
	public boolean visible = true;
	public boolean fixed;
	public boolean labelVisible;
	public boolean filled;
	private boolean outlined;
	/**
	 * ElementLayers buckets handlers by transparency times four plus z-order, so only values 0 to
	 * 63 fit its 256 buckets.
	 */
	private int transparency = 32;
	public boolean dashed, shadow;
	/** a segment that carries a spring is drawn as the spring's zigzag (SpringLabelPort) */
	public boolean springShown = true;
	private Color fillColor;
	private Color lineColor;
	/**
	 * setFillOpacityValue keeps this in [0, 1], but setFillOpacity and the long constructor store
	 * their values without clamping.
	 */
	private double fillOpacity = 1;
	private double lineOpacity = 0;
	public boolean selectable;

	public static ElementStyle defaultStyle = new AlwaysEnabledMode();

	boolean hidden, locked;
	private String fontName = "SansSerif";
	private double fontSize = 12;
	public String text;
	public BufferedImage icon;
	public BufferedImage hoverIcon;
	private double rotation;

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean p) {
		hidden = p;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean p) {
		locked = p;
	}

	public void setFontSize(int p) {
		this.fontSize = p;
	}

	public ElementStyle() {
	}

	public ElementStyle(
		int fillIndex,
		int offsetX,
		int offsetY,
		int layer,
		int lineStyle,
		double opacity,
		boolean filled,
		boolean outlined,
		int transparency) {
			this.fillIndex = fillIndex;
			// setFillColor also sets fillIndex to -1, so the index stays -1 and the fill starts
			// out red.
			if (this.fillIndex == -1) setFillColor(Color.red);
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.layer = layer;
			this.filled = filled;
			this.outlined = outlined;
			this.lineStyle = lineStyle;
			this.transparency = transparency;
			this.fillOpacity = opacity;
	}

	/**
	 * Fields not listed here, such as labelVisible, highlight, rotation and hoverIcon, keep their
	 * current values; colours, images and text are shared by reference.
	 */
	public void copyFrom(ElementStyle st) {
		fillIndex = st.fillIndex;
		lineWidth = st.lineWidth;
		pointSize = st.pointSize;
		offsetX = st.offsetX;
		offsetY = st.offsetY;
		layer = st.layer;
		outlined = st.outlined;
		lineStyle = st.lineStyle;
		transparency = st.transparency;
		dashed = st.dashed;
		shadow = st.shadow;
		fillOpacity = st.fillOpacity;
		lineOpacity = st.lineOpacity;
		fillColor = st.fillColor;
		lineColor = st.lineColor;
		visible = st.visible;
		fixed = st.fixed;
		selectable = st.selectable;
		filled = st.filled;
		hidden = st.hidden;
		locked = st.locked;
		fontSize = st.fontSize;
		fontName = st.fontName;
		text = st.text;
		icon = st.icon;
		springShown = st.springShown;
		borderWidth = st.borderWidth;
	}

	public ElementStyle(ElementStyle sp) {
		copyFrom( sp);
	}

	/**
	 * x must be an ElementStyle or null. The cast comes first and fails for any other type, while
	 * null passes the cast and yields false.
	 */
	public boolean contains( Object x ) {
		ElementStyle override = (ElementStyle)x;
		// Only the listed fields take part; colours, visibility, fill state, line width, point
		// size, text and icons are not compared.
		return x != null && 
			fillIndex == override.fillIndex 
			&& offsetX == override.offsetX
			&& offsetY == override.offsetY
			&& layer == override.layer 
			&& fillOpacity == override.fillOpacity 
			&& lineOpacity == override.lineOpacity 
			&& outlined == override.outlined 
			&& lineStyle == override.lineStyle 
			&& transparency == override.transparency
			&& dashed == override.dashed
			&& shadow == override.shadow
			&& hidden == override.hidden
			&& locked == override.locked
			&& fontSize == override.fontSize
			&& fontName.equals( override.fontName)
		;
	}

	/**
	 * Writes this style into x; remove does the reverse and reads x into this style.
	 */
	public void add( Object x) {
	    ((ElementStyle)x).copyFrom(this);
	}

	public void remove( Object x) {
	    copyFrom( (ElementStyle)x );
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Example: setFillIndex(-1) with no colour set gives red, and setFillIndex(3) clears any
	 * explicit fill colour.
	 */
	public void setFillIndex(int ind) {
		fillIndex = ind;
		if (fillIndex == -1) {
			if (fillColor == null) fillColor = Color.red;
		} else fillColor = null;
	}

	public int getFillIndex() {
		return fillIndex;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int l) {
		lineWidth = l;
	}

	public int getPointSize() {
		return pointSize;
	}

	/**
	 * pointSize doubles as the marker for an explicit line colour. -1 keeps the colour or defaults
	 * it to red, and any other size clears it, so getSize returns -1 while a line colour is set.
	 */
	public void setPointSize(int p) {
		pointSize = p;
		if (pointSize == -1) {
			if (lineColor == null) lineColor = Color.red;
		} else lineColor = null;
	}

	/**
	 * The size of the element, which is its point size.
	 */
	public int getSize() {
		return getPointSize();
	}

	/**
	 * Rounds to the nearest int first, so 4.5 gives 5 and 2.4 gives 2.
	 */
	public void setSize(double s) {
		setPointSize((int) Math.round(s));
	}

	public void setLayer(int p) {
		layer = p;
	}

	public int getLayer() {
		return layer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean p) {
		visible = p;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public void setLabelVisible(boolean p) {
		labelVisible = p;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean p) {
		fixed = p;
	}

	public void setLineStyle(int l) {
		lineStyle = l;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setOffsetX(int p) {
		offsetX = p;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetY(int p) {
		offsetY = p;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int p) {
		transparency = p;
	}

	public void setFilled(boolean p) {
		filled = p;
	}

	public boolean isFilled() {
		return filled;
	}

	/**
	 * Width of the border of a label's box; the box also widens the label's hit area by it.
	 */
	private double borderWidth;

	public void setBorderWidth(double w) {
		borderWidth = w;
	}

	/**
	 * Returns the border width itself, which stays 0 unless setBorderWidth or copyFrom sets it.
	 */
	public double getHitTolerance() {
		return borderWidth;
	}

	public void setOutlined(boolean p) {
		outlined = p;
	}

	public boolean isOutlined() {
		return outlined;
	}

	/**
	 * Takes tenths, so 7 gives 0.7. The value 999 leaves the opacity unchanged, and nothing clamps
	 * the result; setFillOpacity works the same way.
	 */
	public void setLineOpacity(int p) {
		if (p != 999) lineOpacity = p / 10f;
	}

	public void setFillOpacity(int p) {
		if (p != 999) fillOpacity = p / 10f;
	}

	public boolean isDashed() {
		return dashed;
	}

	public void setDashed( boolean p) {
		dashed = p;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean p) {
		highlight = p;
	}

	@Override
	public String toString() {
		// Prints fillIndex, offsetX, offsetY, layer, lineStyle, the constant 10, filled and
		// outlined, in the order of the long constructor's first eight parameters.
		StringBuffer g = new StringBuffer();
		g.append('(');
		g.append(fillIndex);
		g.append(',');
		g.append(offsetX);
		g.append(',');
		g.append(offsetY);
		g.append(',');
		g.append(this.layer);
		g.append(',');
		g.append(lineStyle);
		g.append(',');
		g.append(10);
		g.append(',');
		g.append(filled);
		g.append(',');
		g.append(outlined);
		g.append(')');

		return g.toString();
	}

	public ObjectSet copy() {
		return new ElementStyle(this);
	}

	/**
	 * null clears the colour but leaves fillIndex as it is, which may still be -1.
	 */
	public void setFillColor(Color c) {
		this.fillColor = c;
		if (c != null) fillIndex = -1;
	}

	public void setLineColor(Color c) {
		this.lineColor = c;
		if (c != null) pointSize = -1;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	/**
	 * The line color drawn over the given background: without a color of its own the line takes
	 * the color that contrasts with the background.
	 */
	public Color lineColor(Color background) {
		if (lineColor != null) return lineColor;
		return contrast(background);
	}

	/**
	 * The color of the outline drawn around a line over the given background.
	 */
	public Color outlineColor(Color background) {
		return lineColor(background).darker();
	}

	/**
	 * Picks black on light backgrounds and white on dark ones. A channel sum above 384 gives
	 * black, so (200, 200, 200) sums to 600 and gives black, while (100, 100, 100) gives white; a
	 * missing background gives black.
	 */
	private static Color contrast(Color background) {
		if (background == null) return Color.black;
		int sum = background.getRed() + background.getGreen() + background.getBlue();
		return sum > 3 * 128 ? Color.black : Color.white;
	}

	/**
	 * Clamps to [0, 1]: -0.2 gives 0 and 1.5 gives 1. setLineOpacityValue does the same.
	 */
	public void setFillOpacityValue(double p) {
		this.fillOpacity  = (p<0) ? 0: (p>1) ? 1 : p;
	}

	public double getFillOpacity() {
		return fillOpacity;
	}
public double getLineOpacity() {
	return lineOpacity;
}
	public void setLineOpacityValue(double p) {
		this.lineOpacity = (p<0) ? 0: (p>1) ? 1 : p;
	}

	public boolean isOutlinedState() {
		return outlined;
	}

	public double getFontSize() {
		return fontSize;
	}

	public void setFontSizeValue(double p) {
		this.fontSize = p;
	}

	public void setFontName(String p) {
		this.fontName = p;
	}

	public String getFontName() {
		return this.fontName;
	}

	public void setRotation(double p) {
		this.rotation = p;
	}

	public double getRotation() {
		return rotation;
	}
}
