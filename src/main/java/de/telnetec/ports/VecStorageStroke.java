/*
 * A pooled vector stroke that also carries a marker. Kind 600 paints the vector through drawMarked
 * with the marker as draw target, and every other kind paints as the parent VecStroke does.
 * Instances come from obtain and return to the pool on onDetach. copyNode and copyFrom carry kind,
 * vector and marker across.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.api.DrawTarget;
import de.telnetec.api.Marker;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class VecStorageStroke extends VecStroke {

	Marker marker;

	public void init(Vec vec, Marker marker) {
		setVector(vec);
		this.marker = marker;
	}

	public void paintNode(Graphics2D g, PortPainter pp) {
		switch (kind) {
		case 600:
			// For kind 600 the marker must also be a DrawTarget; otherwise this cast throws a
			// ClassCastException.
			DrawTarget t = (DrawTarget) marker;
			pp.drawMarked(g, vector, t);
			break;
		default:
			super.paintNode(g, pp);
			break;
		}

	}

	public static VecStorageStroke obtain(int kind, Vec vec, Marker marker) {
		VecStorageStroke stroke = (VecStorageStroke) pool.acquire();
		stroke.kind = kind;
		stroke.vector.copyFrom( vec );
		stroke.marker = marker;
		return stroke;
	}

	private static ObjectPool pool = new ObjectPool(new VecStorageStrokeFactory(), 5, 2000);


	public PortNode copyNode() {
		return obtain(kind, vector, marker);
	}

	public void copyFrom(PortNode o) {
		VecStorageStroke stroke = (VecStorageStroke) o;
		kind = stroke.kind;
		vector.copyFrom( stroke.vector );
		this.marker = stroke.marker;
	}

	public void onDetach() {
		pool.release( this);
	}

	public String toString() {
		return "VecStorageStroke["+kind+","+vector+","+marker+"]";
	}
}
