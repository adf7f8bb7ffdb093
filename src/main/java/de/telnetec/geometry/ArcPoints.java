/*
 * An arc element built on Circle that adds start, end and control points and a second arrow
 * settings object for its end. It never reports itself equal or incident to another element. Each
 * output or defaults step runs the Circle behaviour first and then adds the arrow data.
 */
package de.telnetec.geometry;

import app.ui.DefaultSettings;
import app.ui.ScriptWriter;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.ArrowSettings;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.io.PrintWriter;

public class ArcPoints extends Circle {
	public Vec startPoint;
	public Vec endPoint;
	public Vec controlPoint;
	
	@Override
	public String formatValue(ValueFormat ti) {
		// Every format gives the same text "_".
		return "_";
	}
	/** the arrow settings of the arc's end */
	public ArrowSettings endArrows;

	/** drawn as a circular arc: set by the arc algorithm in the Euclidean geometry */
	public boolean euclidean;

	
	public ArcPoints(Dispatcher dispatcher) {
		super(dispatcher);
		// The end arrows start from four zero values and are owned by this arc.
		endArrows = new ArrowSettings(this, 0, 0, 0, 0);
	}
	
	@Override
	public boolean isSameElement(PGElement del) {
		return false;
	}
	
	@Override
	public boolean isIncidentTo(PGElement del) {
		return false;
	}
	
	@Override
	public void writeExtra (PrintWriter sb) {
		super.writeExtra (sb);
		ArrowSettings arrowSettings = getArrowSettings();
		// The inherited arrow settings write this type line, not endArrows, keyed by the arc's
		// toString.
		arrowSettings.writeArrowTypeLine(sb, this.toString());
	}
	
	@Override
	public void writeCodeWithLayout(PrintWriter sb, ScriptWriter sync) {
		super.writeCodeWithLayout(sb, sync);
		endArrows.writeArrowTypeCall(sb, toString());
	}
	
	public String setArrowType(Complex typeA, Complex typeB, Complex widthA, Complex widthB) {
		getArrowSettings().setFromComplex(typeA, typeB, widthA, widthB);
		// Returns the text form of the settings just changed.
		return getArrowSettings().toString();
	}

	@Override
	public void applyDefaults(DefaultSettings h) {
		super.applyDefaults(h);
		h.applyArrowSettings(endArrows);
	}
	
	@Override
	public ElementHandler accept(PortFactory3 factory) {
		return factory.createPort(this);
	}
}
