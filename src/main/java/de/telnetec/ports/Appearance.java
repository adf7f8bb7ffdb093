package de.telnetec.ports;

import de.telnetec.toolkit.ColorSpace;
import de.telnetec.toolkit.undo.Restorer;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;

/** Class Appearance is a wrapper for certain graphical properties of
 * elements that can be used by an UndoSystem.
 */

public class Appearance implements Cloneable, Restorer {

	public int color, color2, primalSize, polarSize, clipping, overlap, visibility;
	public boolean dash, borderP, borderL, interior, labeled, pinned;

	private int plane;
	public boolean rendering, renderloci;
	public static ColorSpace colorSpace;

	/** The appearance elements start with until one is set. */
	public static final Appearance DEFAULT = new Appearance(0, 3, 1, 0, 0, 9, false, false, 0);

	/** Pen and fill opacity, between 0 and 1. */
	private double alpha = 1.0, fillAlpha = 1.0;
	/** Fill color as RGB, used when color2 is negative. */
	private int fillRgb, penRgb;
	private int fillVisibility = 9;
	private boolean coupled = true, frozen, flagA, flagB;
	private int angle, offset;
	public int renderMode;
	private double rotation;

	/** Image of a point, its source text and the rotated and scaled copy drawn on screen. */
	public BufferedImage image;
	public String imageData = "";
	public BufferedImage scaledImage;
	/** Image of a line element, its source text and the copy that is shown. */
	public String imageSource = "";
	public BufferedImage loadedImage, displayImage;

	public String fontName = "SansSerif";
	public double fontSize = 12;
	public boolean bold, italic;

	public double getAlpha() { return alpha; }
	public void setAlpha(double a) { alpha = a; }
	public double getOpacity() { return alpha; }
	public double getFillAlpha() { return coupled ? alpha : fillAlpha; }
	public void setFillAlpha(double a) { fillAlpha = a; }
	public boolean isCoupled() { return coupled; }
	public void setCoupled(boolean c) { coupled = c; }
	public boolean isFrozen() { return frozen; }

	public int getColorIndex() { return color; }
	public void setColorIndex(int c) { color = c; }
	public void setFillColor(int c) { color2 = c; }
	public void setFillColorValue(int c) { color2 = c; }
	public int getFillColorValue() { return color2; }
	/** A direct fill color: the fill index becomes -1 and the RGB value is kept. */
	public void setFillColor(Color c) { color2 = -1; fillRgb = c.getRGB(); }
	/** a direct pen colour: the negative index tells PGElement.getColor to use it */
	public void setColor(Color c) { color = -1; penRgb = c.getRGB(); }
	public int getFillRgb() { return fillRgb; }
	public int getPenRgb() { return penRgb; }
	public void setFillVisibility(int v) { fillVisibility = v; }
	public void setVisible(boolean v) { visibility = v ? 9 : 0; }

	public int getSize() { return primalSize; }
	public void setSize(int size) { primalSize = size; }
	public void setLineWidth(int w) { polarSize = w; }
	public int getLayer() { return plane; }
	public int getClipping() { return clipping; }

	public int getLineType() { return dash ? 1 : 0; }
	public void setLineType(int t) { dash = t != 0; }
	public void setLineStyle(int t) { dash = t != 0; }
	public void setDashStyle(int t) { dash = t != 0; }
	public void setPointBorder(boolean b) { borderP = b; }
	public boolean hasPointBorder() { return borderP; }
	public void setLineBorder(boolean b) { borderL = b; }
	public boolean hasLineBorder() { return borderL; }
	public void setBorder(int b) { borderP = b != 0; borderL = b != 0; }
	public void setBorderSize(int b) { borderP = b > 0; }
	public void setFilled(boolean f) { interior = f; }
	public void setFillMode(int m) { interior = m != 0; }
	public void setLabelled(boolean l) { labeled = l; }
	/** the label is shown: labeled, as the defaults and the scripts set and read it */
	public void setLabelVisible(boolean v) { labeled = v; }
	public boolean isLabelVisible() { return labeled; }
	public void setMode(int m) { renderMode = m; }

	public double getRotation() { return rotation; }
	public void setRotation(double degrees) { rotation = degrees; }
	public void setAngle(int a) { angle = a; }
	public int getAngle() { return angle; }
	public void setOffset(int o) { offset = o; }
	public int getOffset() { return offset; }
	public void setFlagA(boolean b) { flagA = b; }
	public boolean isFlagA() { return flagA; }
	public void setFlagB(boolean b) { flagB = b; }
	public boolean isFlagB() { return flagB; }

	public void setFontName(String n) { fontName = n; }
	public void setFontSize(double s) { fontSize = s; }
	public void setBold(boolean b) { bold = b; }
	public void setItalic(boolean i) { italic = i; }

	/** Keeps the displayed image in step with the loaded one after a change. */
	public void update() {
		displayImage = loadedImage;
	}

	/** Writes the call that gives the named element this appearance. */
	public void writeCode(PrintWriter pw, String name) {
		pw.println(name + ".setAppearance" + this + ";");
	}


	/** Appearance copy constructor */
	public Appearance(Appearance a) {
		// Copies start with color2 set to 5 and borderP set to true, because assign does not copy
		// these fields.
		color2 = 5;
		borderP = true;
		rendering=false;
		renderloci=false;
		assign(a);
	}

	/** constructor to create arbitrary appearances */
	public Appearance(int color, int primalSize, int polarSize, int clipping, int overlap, int visibility, boolean labeled, boolean pinned, int plane) {
		color2 = 5;
		borderP = true;
		this.plane = 0;
		rendering=false;
		renderloci=false;
		this.color=color;
		this.primalSize=primalSize;
		this.polarSize=polarSize;
		this.clipping=clipping;
		this.visibility=visibility;
		this.labeled=labeled;
		this.pinned=pinned;
		this.overlap=overlap;
		this.plane=plane;
	}


	/**
	 * The form the element defaults use: an opacity in place of the visibility level; the
	 * appearance is visible.
	 */
	public Appearance(int color, int primalSize, int polarSize, int clipping, int overlap, double alpha, boolean labeled, boolean pinned, int plane) {
		this(color, primalSize, polarSize, clipping, overlap, 9, labeled, pinned, plane);
		this.alpha = alpha;
	}

	public void assign(Appearance a) {
		this.color=a.color;
		this.primalSize=a.primalSize;
		this.polarSize=a.polarSize;
		this.clipping=a.clipping;
		this.visibility=a.visibility;
		this.labeled=a.labeled;
		this.pinned=a.pinned;
		this.overlap=a.overlap;
		this.plane=a.plane;
		this.rendering=a.rendering;
		this.renderloci=a.renderloci;
	}


	/**
	 * Compares exactly the fields that assign copies. Throws ClassCastException if x is not an
	 * Appearance.
	 */
	public boolean resembles(Object x) {
		Appearance a=(Appearance)x;
		return this.color==a.color &&
			this.primalSize==a.primalSize &&
			this.polarSize==a.polarSize &&
			this.clipping==a.clipping &&
			this.visibility==a.visibility &&
			this.labeled==a.labeled &&
			this.pinned==a.pinned &&
			this.overlap==a.overlap &&
			this.plane==a.plane &&
			this.rendering==a.rendering &&
			this.renderloci==a.renderloci;
	}

	/**
	 * restore writes this object's values into x, and save reads x into this object.
	 */
	public void restore(Object x) {
		((Appearance)x).assign(this);
	}

	public void save(Object x) {
		assign((Appearance)x);
	}

	/** set the color */
	public void setColor(int color) { this.color = color; }
	public int getColor() { return color; }

	public void setClipping(int c) { this.clipping=c; }

	public boolean getBorderP() { return borderP; }
	public boolean getBorderL() { return borderL; }
	public boolean getInterior() { return interior; }
	public void setOverlap(int o) { this.overlap=o; }

	public void setPointSize(int size) { this.primalSize=size; }
	public void setLineSize(int size) { this.polarSize=size; }

	public int getPlane() { return plane; }
	public void setPlane(int pl) { plane=pl; }
	public void setLabeled(boolean l) { this.labeled=l; }
	public void setPinned(boolean p) { this.pinned=p; }
	public void setVisibility(int v) { this.visibility=v; }

	public boolean getDash() { return dash; }



	/**
	 * Returns a full copy of this appearance, made by the copy constructor.
	 */
	public Restorer newInstance() {
		return new Appearance(this);
	}

	/**
	 * Prints color, primalSize, polarSize, clipping, overlap, the opacity in tenths (what
	 * PGElement.setAppearance reads there), labeled and pinned, for
	 * example (1,3,2,0,0,0,true,false). Plane and the rendering flags are left out.
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append('(');
		sb.append(color);
		sb.append(',');
		sb.append(primalSize);
		sb.append(',');
		sb.append(polarSize);
		sb.append(',');
		sb.append(clipping);
		sb.append(',');
		sb.append(overlap);
		sb.append(',');
		sb.append(Math.round(alpha * 10));
		sb.append(',');
		sb.append(labeled);
		sb.append(',');
		sb.append(pinned);
		sb.append(')');
		return sb.toString();
	}
}
