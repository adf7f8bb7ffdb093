/*
 * Holds four integers that describe an arrow and lets the undo system save, compare and restore
 * them. save copies the given ArrowType into this one and restore copies this one into the given
 * object; both go through assign. resembles compares all four fields. The static inspector widgets
 * are created once when the class loads and are shared by every instance.
 */
package de.telnetec.ports;

import de.telnetec.controls.inspector.ComponentWrapper;
import de.telnetec.controls.inspector.Inspector;
import de.telnetec.controls.inspector.IntBG;
import de.telnetec.controls.inspector.IntSlider;
import de.telnetec.controls.inspector.IntText;
import de.telnetec.toolkit.undo.Restorer;

import java.awt.Color;

/** Class ArrowType defines shape and size of arrows */

public class ArrowType implements Cloneable, Restorer {

	/**
	 * toString and the four-argument constructor take these in the order mode, type, fraction,
	 * size, which is not the declaration order.
	 */
	public int mode, size, type, fraction;

	/** ArrowType copy constructor */
	public ArrowType(ArrowType a) {
		// A null argument throws NullPointerException.
		assign(a);
	}

	/** constructor to create arbitrary arrow types */
	public ArrowType(int mode, int type, int fraction, int size) {
		this.size=size;
		this.mode=mode;
		this.type=type;
		this.fraction=fraction;
	}

	/** default constructor */
	public ArrowType() { }


	public void assign(ArrowType a) {
		this.mode=a.mode;
		this.size=a.size;
		this.type=a.type;
		this.fraction=a.fraction;
	}

	/**
	 * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is ArrowType.
	 */
	public boolean equals(ArrowType a) {
		return this.mode==a.mode &&
			this.size==a.size &&
			this.type==a.type &&
			this.fraction==a.fraction;
	}


	public boolean resembles(Object x) {
		// An argument that is not an ArrowType throws ClassCastException.
		return equals((ArrowType)x);
	}

	public void restore(Object x) {
		((ArrowType)x).assign(this);
	}

	public void save(Object x) {
		assign((ArrowType)x);
	}


	/** set the type of the arrow */
	public void setType(int t) { this.type=t; }
	public int getType() { return type; }

	/** set the placement of the arrow */
	public void setMode(int m) { this.mode=m; }
	public int getMode() { return mode; }

	/** set the size of the arrow */
	public void setSize(int s) { this.size=s; }
	public int getSize() { return size; }

	/** set the fraction of the arrow */
	public void setFraction(int f) { this.fraction=f; }
	public int getFraction() { return fraction; }


	/** space for gui elements */
	public static IntBG typeBG=new IntBG("arrowType", 4);
	public static ComponentWrapper typeLabel=Inspector.createStringWrapperBold("arrowType");

	public static IntBG modeBG=new IntBG("arrowMode", 4);
	public static ComponentWrapper modeLabel=Inspector.createStringWrapperBold("arrowMode");

	public static IntSlider sizeSlider=new IntSlider(0,20,false, Color.red);
	public static IntText sizeText=new IntText();
	public static ComponentWrapper sizeLabel=Inspector.createStringWrapperBold("arrowSize");

	public static IntSlider fractionSlider=new IntSlider(0,100,false, Color.red);
	public static IntText fractionText=new IntText();
	public static ComponentWrapper fractionLabel=Inspector.createStringWrapperBold("arrowFraction");

	public Restorer newInstance() {
		// Returns a fresh ArrowType with every field zero, not a copy of this one.
		return new ArrowType();
	}

	/**
	 * For example new ArrowType(1,2,50,10) prints (1,2,50,10).
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append('(');
		sb.append(mode);
		sb.append(',');
		sb.append(type);
		sb.append(',');
		sb.append(fraction);
		sb.append(',');
		sb.append(size);
		sb.append(')');
		return sb.toString();
	}
}
