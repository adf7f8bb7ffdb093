/*
 * Finds the four intersections of two conics through their pencil. recompute takes the
 * determinants and mixed invariants, forms the pencil's cubic, and for two of its roots builds
 * root times conicA plus conicB, normalizes it and splits it into two lines; the points are the
 * crossings of one line from each pair. Degenerate input is handled by swapping so conicA is
 * nondegenerate, or, when both are degenerate, by splitting each conic directly. Each point's flag
 * combines the flags of the two lines it comes from. setElements binds both matrices from the
 * inputs, and insertElement records a chosen output's incidence with both conics.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public final class IntersectionConicConic extends FourPointIntersection implements Definable {

	Matrix conicB;

	Matrix conicA;

	Vec work = new Vec(), cubic = new Vec();

	Matrix pencilConic = new Matrix();

	Complex detA = new Complex(), mixedBA = new Complex(), mixedAB = new Complex(),
			detB = new Complex(), root = new Complex();

	Vec temp = new Vec(), buffer = new Vec(), reserve = new Vec(), extra = new Vec(), firstLineA = new Vec(), firstLineB = new Vec(),
			secondLineA = new Vec(), secondLineB = new Vec();

	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[4];
		outputs[0] = new PointPosition(disp);
		outputs[1] = new PointPosition(disp);
		outputs[2] = new PointPosition(disp);
		outputs[3] = new PointPosition(disp);
		outputs[0].algorithm = this;
		outputs[1].algorithm = this;
		outputs[2].algorithm = this;
		outputs[3].algorithm = this;
		return outputs;
	}

	public void construct(ElementCollection freeObjects) {
		setElements(new PGElement[] {
				freeObjects.getConic(0), freeObjects.getConic(1) });
	}

	public void setElements(PGElement inputs[]) {
		super.setElements(inputs);
		try {
			conicA = ((Circle) this.inputs[0]).matrix;
			conicB = ((Circle) this.inputs[1]).matrix;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recompute() {
		this.detA.setDeterminant(conicA);

		// A zero determinant means conicA cannot lead the pencil, so the matrices are exchanged
		// and the new conicA is tested.
		if (detA.isZero()) {
			// one conic is degenerate (a pair of lines)
			Matrix tmp;
			tmp = conicA;
			conicA = conicB;
			conicB = tmp;

			detA.setDeterminant(conicA);
			if (detA.isZero()) {
				// both conics are degenerate: intersect their lines directly
				tmp = conicA;
				conicA = conicB;
				conicB = tmp;

				pencilConic.assign(conicA).normalize();
				pencilConic.splitIntoLines(firstLineA, firstLineB);
				pencilConic.assign(conicB).normalize();
				pencilConic.splitIntoLines(secondLineA, secondLineB);

				// Each split line carries both conics' flags, so the crossings below inherit them.
				firstLineA.applyFlags(conicA.flag | conicB.flag);
				firstLineB.applyFlags(conicA.flag | conicB.flag);
				secondLineA.applyFlags(conicA.flag | conicB.flag);
				secondLineB.applyFlags(conicA.flag | conicB.flag);

				points[0].setCross(firstLineA, secondLineA).applyFlags(firstLineA.flag | secondLineA.flag);
				points[1].setCross(firstLineB, secondLineA).applyFlags(firstLineB.flag | secondLineA.flag);
				points[2].setCross(firstLineA, secondLineB).applyFlags(firstLineA.flag | secondLineB.flag);
				points[3].setCross(firstLineB, secondLineB).applyFlags(firstLineB.flag | secondLineB.flag);
			
				// The degenerate branch leaves without touching the cubic or the root.
				return;
			}
		}

		this.mixedAB.setMixedInvariant(conicA, conicB);
		this.mixedBA.setMixedInvariant(conicB, conicA);
		this.detB.setDeterminant(conicB);
		// Coefficients go in as det A, mixed(B,A), mixed(A,B), det B; each root picks a degenerate
		// member of the pencil.
		cubic.setCubic(detA, mixedBA, mixedAB, detB);
		this.root.setCubicRoot(cubic, Vec.FIRST_ROOT);

		// degenerate conic of the pencil for the first root
		pencilConic.assign(conicA).scale(root).add(conicB);

		pencilConic.normalize();

		// split it into its two lines
		pencilConic.splitIntoLines(firstLineA, firstLineB);

		// do the same again for the second root:
		this.root.setCubicRoot(cubic, Vec.SECOND_ROOT);
		pencilConic.assign(conicA).scale(root).add(conicB);
		pencilConic.normalize();
		pencilConic.splitIntoLines(secondLineA, secondLineB);

		// Pairing: point 0 = first A with second A, 1 = first B with second A, 2 = first A with
		// second B, 3 = first B with second B.
		points[0].setCross(firstLineA, secondLineA).applyFlags(firstLineA.flag|secondLineA.flag);
		points[1].setCross(firstLineB, secondLineA).applyFlags(firstLineB.flag|secondLineA.flag);
		points[2].setCross(firstLineA, secondLineB).applyFlags(firstLineA.flag|secondLineB.flag);
		points[3].setCross(firstLineB, secondLineB).applyFlags(firstLineB.flag|secondLineB.flag);

		// When conicA was the degenerate one and was exchanged at the top, detB here is that
		// conic's zero determinant, and this exchange returns the matrices to input order.
		if (detB.isZero()) {
			Matrix tmp = conicA;
			conicA = conicB;
			conicB = tmp;
		}
	
	}

	public int getConstructionType(ElementCollection freeObjects) {
		// More than two free conics gives 0; one gives 1; none or exactly two give 2.
		if (freeObjects.countConics() > 2)
			return 0;
		if (freeObjects.countConics() == 0)
			return 2;
		if (freeObjects.countConics() == 1)
			return 1;
		return 2;
	}

	public boolean isConstructible(ElementCollection doneObjects) {
		return doneObjects.countConics() == 2;
	}

	public void insertElement(Vector v, PGElement indirection) {
		// The index falls to 3 for any element not matched among the first three outputs.
		int index = outputs[0] == indirection ? 0 : outputs[1] ==
			indirection ? 1 : outputs[2] == indirection ? 2 : 3;

		BaseAlgorithm rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[0], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);

		rp = new IncidenceAlgorithm();
		rp.setElements(new PGElement[] { inputs[1], outputs[index] });
		rp.createElements(indirection.dispatcher);
		rp.recompute();
		v.addElement(rp);
	}

	public String describeElement(PGElement other_, GeometryModel gm) {
		return buildLabel(other_, gm);
	}

	/**
	 * Overrides the inherited refresh with no action.
	 */
	public void refresh() {
	}

}
