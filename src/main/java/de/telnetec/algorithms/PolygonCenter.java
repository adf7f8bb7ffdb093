/*
 * Writes into its output point the sum of the polygon's member coordinates, each dehomogenized
 * with invertThird. setElements keeps the polygon's own member list, so recompute sees the members
 * as they are at call time; createElements binds center to the output point's coordinate.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class PolygonCenter extends Algorithm implements Definable {

	Vec center;
	/** used as temporary variable */
	Vec tmp = new Vec();

	/**
	 * Reference to the polygon's live member list.
	 */
	Vector members;

	public void recompute() {
		// An empty polygon leaves the output at zero.
		center.setReal3(0, 0, 0);

		for (int i = 0; i < members.size(); i++) {
			// Works on the tmp copy so the members' own coordinates stay unchanged.
			tmp.copyFrom(((PointPosition) members.elementAt(i)).coordinate).invertThird();

			center.add(tmp);
		}
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);

		members = ((PGPolygon) inputs[0]).members;
	}

	public void construct(ElementCollection stuff) {
		// Uses the first region in the collection.
		setElements(new PGElement[] { stuff.getRegion(0) });
	}

	public int getConstructionType(ElementCollection stuff) {
		// Always 0.
		return 0;
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		outputs = new PGElement[1];
		outputs[0] = new PointPosition(dispatcher);
		center = ((PointPosition) outputs[0]).coordinate;
		outputs[0].algorithm = this;

		return outputs;
	}

	public boolean isConstructible(ElementCollection stuff) {
		// Needs exactly one region.
		return (stuff.countRegions() == 1);
	}
}
