/*
 * Chooses the element handler for a construction element through overloads of createPort, one per
 * element type. Java picks an overload from the argument's compile-time type, so a value held as
 * PGElement always reaches the PGElement version whatever its runtime class. Here only
 * TextDockable gets its own handler; every other overload forwards to the PGElement version, which
 * returns an EmptyPortView, and subclasses in this package override the overloads for the types
 * they draw.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ConstructedElement;
import de.telnetec.geometry.ConvexPolygon;
import de.telnetec.geometry.DistanceElement;
import de.telnetec.geometry.DockableLabel;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.MatrixStack;
import de.telnetec.geometry.PGAlphaNumber;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGTG;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointAnimator;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.Shape;
import de.telnetec.geometry.TextDockable;
import de.telnetec.geometry.TextElement;
import de.telnetec.geometry.PGBoolean;

/**
 * The PortFactory3 creates the port handler for a PGElement.
 */
public abstract class PortFactory3 {

	/**
	 * View that every created handler is bound to.
	 */
	private ViewPort owner;

	PortFactory3(ViewPort owner) {
		this.owner = owner;
	}

	/**
	 * Fallback for any element type without a more specific overload.
	 */
	public ElementHandler createPort(PGElement e) {
		return new EmptyPortView(e, owner);
	}

	/**
	 * Text dockables get a TextPortSegment; the constructor takes the view first.
	 */
	public ElementHandler createPort(TextDockable l) {
		return new TextPortSegment(owner, l);
	}

	/**
	 * The cast matters: without it createPort(l) would pick this same overload again and recurse
	 * until the stack overflows. Every forwarding overload below relies on it too, and an override
	 * of the PGElement version changes what all of them return.
	 */
	public ElementHandler createPort(PGTriangle l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGNumber l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(Circle l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(Relaxation l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGMElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGPolygon l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PointAnimator l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(MatrixStack l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PointPosition l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGTG l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(DockableLabel l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(GeometryElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(Segment2 l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(IFSElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(ArcPoints l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(Shape l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGAlphaNumber l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(LabelElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(DistanceElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(ConvexPolygon l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(ConstructedElement l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(PGBoolean l) {
		return createPort((PGElement) l);
	}

	public ElementHandler createPort(TextElement l) {
		return createPort((PGElement) l);
	}

}
