/*
 * A three-vertex element with a centre. On top of the default attributes, it exposes an inverted
 * flag, an enabled flag and an integer stored as the style's X offset, handled by codes 246, 247
 * and 291. allowsReflex reports the inverted flag. The element never counts as equal or incident
 * to another element.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.IntRange;
import app.ui.ScriptException;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

public class PGTriangle extends PGElement implements Countable {
	public Vec vertexA;

	public Vec vertexB;

	public Vec vertexC;

	public Complex centre;

	boolean inverted = false;


	public PGTriangle(Dispatcher port) {
		super(port);
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean newEnabled) {
		enabled = newEnabled;
	}

	/** An angle of exactly 90 degrees is marked by a square. */
	public boolean showsRightAngle() {
		return true;
	}

	/**
	 * An inverted mark may take the reflex side: the angle from vertexA to vertexC around vertexB
	 * as it runs; else the smaller of the two angles is marked.
	 */
	public boolean allowsReflex() {
		return inverted;
	}

	public boolean getInverted() {
		return inverted;
	}

	public void setInverted(boolean newInverted) {
		inverted = newInverted;
	}

	public static final CommandKey INVERTED_PROPERTY = new BooleanType(
			0, 6, 1, 246);

	public static final CommandKey ENABLED_PROPERTY = new BooleanType(
			0, 6, 2, 247);

	public static final CommandKey EXTRA_PROPERTY = new IntRange(
			1, 0, 40, 291, 0, 15, true);

	/**
	 * Built on the first getAttributes call and reused afterwards, so every call returns the same
	 * Vector.
	 */
	private Vector cachedProperties;

	/**
	 * The count is fixed at 3, whatever the vertices hold.
	 */
	public int getCount() {
		return 3;
	}

	@Override
	public Vector getAttributes() {
		if (cachedProperties == null) {
			cachedProperties = new Vector();
			cachedProperties.addAll(PGElement.DEFAULT_KEYS);
			cachedProperties.add(INVERTED_PROPERTY);
			cachedProperties.add(ENABLED_PROPERTY);
			cachedProperties.add(EXTRA_PROPERTY);
		}
		return cachedProperties;
	}

	@Override
	public void setAttribute(CommandKey key, CommandArgument value)
			throws CommandException, ScriptException {
		// The algorithm is refreshed before any attribute is applied, including those passed on to
		// the superclass.
		algorithm.refresh();
		switch (key.getCode()) {
		case 246:
			setInverted(value.asBoolean());
			break;
		case 247:
			setEnabled(value.asBoolean());
			break;
		// Code 291 writes into the style's X offset, so it shares that value with anything else
		// that sets the offset.
		case 291:
			getStyle().setOffsetX(value.asInt());
			break;

		default:
			super.setAttribute(key, value);
		}
	}

	@Override
	public Object getAttribute(CommandKey key, ValueFormat n)
			throws CommandException {
		// Each case returns the value that the matching setAttribute case stores; the booleans are
		// autoboxed.
		switch (key.getCode()) {
		case 246:
			return getInverted();
		case 247:
			return getEnabled();
		case 291:
			return getStyle().getOffsetX();
		default:
			return super.getAttribute(key, n);
		}
	}

	@Override
	public boolean isSameElement(PGElement exP) {
		return false;
	}

	@Override
	public boolean isIncidentTo(PGElement exP) {
		return false;
	}

	@Override
	public ElementHandler accept(PortFactory3 v) {
		return v.createPort(this);
	}
}
