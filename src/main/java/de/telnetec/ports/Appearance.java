package de.telnetec.ports;

import de.telnetec.toolkit.ColorSpace;
import de.telnetec.toolkit.undo.Restorer;

/** Class Appearance is a wrapper for certain graphical properties of
 * elements that can be used by an UndoSystem.
 */

public class Appearance implements Cloneable, Restorer {

	public int color, color2, primalSize, polarSize, clipping, overlap, visibility;
	public boolean dash, borderP, borderL, interior, labeled, pinned;

	private int plane;
	public boolean rendering, renderloci;
	public static ColorSpace colorSpace;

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
	 * Prints color, primalSize, polarSize, clipping, overlap, visibility, labeled and pinned, for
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
		sb.append(visibility);
		sb.append(',');
		sb.append(labeled);
		sb.append(',');
		sb.append(pinned);
		sb.append(')');
		return sb.toString();
	}
}
