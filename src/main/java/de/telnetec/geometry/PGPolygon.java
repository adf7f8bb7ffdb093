/*
 * A polygon element whose vertices are PointPositions held in members. Its attribute list is the
 * inherited one plus five line keys, built once and cached. setAttribute and getAttribute handle
 * five key ids here and pass any other key to the superclass. recompute reports whether every
 * vertex is real and keeps the previous result, so it can flag the moment the polygon stops being
 * real. Two polygons count as the same only when their vertices match in order.
 */
package de.telnetec.geometry;

import app.ui.ColorScheme;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DefaultSettings;
import app.ui.OptionList;
import app.ui.ScriptException;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

import java.awt.Color;
import java.util.Vector;

public class PGPolygon extends ConstructedElement implements Countable {
	/** drawn even where the view shows only some polygons (the spherical back side) */
	public boolean drawAlways = true;

	/**
	 * A raw Vector of PointPosition entries; recompute and isSameElement cast each entry, so any
	 * other type added here fails there with a ClassCastException.
	 */
	public Vector members = new Vector();
	/** the vertices under the name the locus trace reads */
	public final Vector points = members;
	/** the polygon is real after the last recomputation; becameComplete: it just stopped being real */
	boolean wasComplete, becameComplete;


	public PGPolygon(Dispatcher inDispatcher) {
		super(inDispatcher);
	}

	public int getCount() {
		return members.size();
	}

	private Vector at;
	/** the line keys a polygon lists as a line does (GeometryElement's); 289: one of lineScale's options */
	private static final java.util.List<String> scales = java.util.Arrays.asList(((OptionList) GeometryElement.lineScale).getOptions());
	private String lineScaleName = scales.get(0);
	@Override
	public java.util.Vector getAttributes() {
		// The list is built on the first call only; later calls return the same cached Vector, so
		// the five keys are appended once.
		if (at == null) {
			at = super.getAttributes();
			at.add(GeometryElement.thickness); at.add(GeometryElement.offset); at.add(GeometryElement.flagA); at.add (GeometryElement.lineImage); at.add (GeometryElement.lineScale);
		}
		return at;
	}

	@Override
	public void setAttribute(CommandKey key, CommandArgument value) throws CommandException, ScriptException {
		// This runs before the key is examined, so keys handed on to the superclass refresh the
		// algorithm too.
		algorithm.refresh();
		switch(key.getId()) {
		case 12:
			getArrowSettings().setArrowType(value.asInt());
			break;
		case 13: appearance.setOffset(value.asInt()); break;
		case 15: appearance.setFlagA(value.asBoolean()); break;
		case 288: appearance.imageSource = value.asString(); break;
		// A name outside lineScale's options is ignored and the previous name stays.
		case 289: if (scales.contains(value.asString())) lineScaleName = value.asString(); break;

		default:
			super.setAttribute(key, value);
		}
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat formatter) throws CommandException {
		switch(key.getId()) {
		case 12:
			return getArrowSettings().getArrowType();
		case 13: return appearance.getOffset();
		case 15: return appearance.isFlagA();
		case 288: return appearance.imageSource;
		case 289: return lineScaleName;
		default:
			return super.getAttribute(key, formatter);
		}
	}

	@Override
	public void applyDefaults(DefaultSettings h) {
		// Installs a fresh polygon style instead of calling the inherited defaults.
		this.appearance = h.createPolyStyle();
	}

	public boolean recompute() {
		// Starts true, so a polygon with no vertices counts as real.
		boolean z = true;
		for (int i = 0; i < members.size(); i++) {
			z = z && ((PointPosition)members.elementAt(i)).coordinate.imaginaryNearZero();
		}
		// Reads the previous wasComplete, so it must come before that field is overwritten.
		// Example: real last time, one vertex now has a non-zero imaginary part, arrow length 0.5,
		// gives true; a second non-real call in a row gives false.
		becameComplete = wasComplete && (!z) && (getArrowSettings().getArrowLength() > 0.0);
			
		wasComplete = z;
		return z;
	}

	@Override
	public boolean isSameElement(PGElement b) {
		if (!(b instanceof PGPolygon)) return false;

		PGPolygon bb = (PGPolygon)b;
		// The counts must match, and vertices are compared index by index, so the same points in
		// shifted or reversed order are not the same polygon.
		if (members.size() == bb.members.size()) {
			for (int i = 0; i < members.size(); i++) {
				PointPosition p1 = (PointPosition)members.elementAt(i);
				PointPosition p2 = (PointPosition)bb.members.elementAt(i);
				// Each pair must lie closer than 1e-7; the first pair further apart ends the test
				// with false.
				if (p1.coordinate.minDistance(p2.coordinate) < 1e-7) continue;
				return false;
			}
			return true;
		}
		return false;
	}

	/** the locus trace's comparison: the same vertices in the same order */
	public boolean matches(PGElement b) {
		return isSameElement(b);
	}

	@Override
	public boolean isIncidentTo(PGElement del) {
		return false;
	}

	@Override
	public String getTypeName () {
		return ("Poly");
	}

	@Override
	public ElementHandler accept(PortFactory3 factory) {
		return factory.createPort(this);
	}

	/** the mix level of the line colour: the style's line opacity, 0 for a disabled element */
	public double getMixFor(ElementStyle style) {
		return !isEnabledLocal() ? 0.0 : style.getLineOpacity();
	}

	public Color getColorFor(ElementStyle style, ColorScheme cc) {
		return cc.getColorMixed(style.lineWidth, getMixFor(style));
	}

	public String setAppearance(Complex cpxLineType, Complex cpxFillType, Complex cpxLineWidth, Complex cpxArrowType, Complex cpxArrowSize, Complex cpxColorIndexIndex, Boolean visible, Boolean clickable) {
		// In verbose mode the real part of the caller's line type object is replaced, in place, by
		// the palette entry it indexes.
		if (Dispatcher.verbose) {
			cpxLineType.re = (ColorScheme.paletteIndices[(int)cpxLineType.re]);
		}
		super.setAppearance(cpxLineType, cpxFillType, cpxLineWidth, cpxArrowType, cpxArrowSize, cpxColorIndexIndex, visible, clickable);

		arrowSettings.setArrowType(arrowSettings.getArrowType());
		
		arrowSettings.setArrowLength(arrowSettings.getArrowWidth());
		arrowSettings.setArrowType(arrowSettings.getArrowMode());
		
	    arrowSettings.setArrowType(1);
		return arrowSettings.toString();
	}
}
