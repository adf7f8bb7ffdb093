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

/**
 * Intersects two conics by splitting two degenerate conics of their pencil into lines and crossing
 * those lines.
 */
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
		ownElements = new PGElement[4];
		ownElements[0] = new PointPosition(disp);
		ownElements[1] = new PointPosition(disp);
		ownElements[2] = new PointPosition(disp);
		ownElements[3] = new PointPosition(disp);
		ownElements[0].algorithm = this;
		ownElements[1].algorithm = this;
		ownElements[2].algorithm = this;
		ownElements[3].algorithm = this;
		return ownElements;
	}

	public void define(ElementCollection freeObjects) {
		setParents(new PGElement[] {
				freeObjects.getConic(0), freeObjects.getConic(1) });
	}

	/**
	 * Exceptions from non-circle parents are printed only, which leaves the earlier matrices in
	 * place.
	 */
	public void setParents(PGElement parents[]) {
		super.setParents(parents);
		try {
			conicA = ((Circle) this.parents[0]).matrix;
			conicB = ((Circle) this.parents[1]).matrix;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A degenerate first conic is exchanged for the second so the cubic gets a nonzero leading
	 * coefficient.
	 */
	public void recompute() {
		this.detA.setDeterminant(conicA);

		if (detA.isZero()) {
			// one conic is degenerate (a pair of lines)
			Matrix tmp;
			tmp = conicA;
			conicA = conicB;
			conicB = tmp;

			detA.setDeterminant(conicA);
			// When both determinants vanish the swap is undone and each conic is split into its
			// own two lines.
			if (detA.isZero()) {
				// both conics are degenerate: intersect their lines directly
				tmp = conicA;
				conicA = conicB;
				conicB = tmp;

				pencilConic.assign(conicA).normalize();
				pencilConic.splitIntoLines(firstLineA, firstLineB);
				pencilConic.assign(conicB).normalize();
				pencilConic.splitIntoLines(secondLineA, secondLineB);

				// Combined status of both conics is applied to all four lines before they are
				// crossed.
				firstLineA.applyFlags(conicA.status | conicB.status);
				firstLineB.applyFlags(conicA.status | conicB.status);
				secondLineA.applyFlags(conicA.status | conicB.status);
				secondLineB.applyFlags(conicA.status | conicB.status);

				points[0].setCross(firstLineA, secondLineA).applyFlags(firstLineA.flags | secondLineA.flags);
				points[1].setCross(firstLineB, secondLineA).applyFlags(firstLineB.flags | secondLineA.flags);
				points[2].setCross(firstLineA, secondLineB).applyFlags(firstLineA.flags | secondLineB.flags);
				points[3].setCross(firstLineB, secondLineB).applyFlags(firstLineB.flags | secondLineB.flags);
			
				// The four points are final here, so the pencil computation is skipped.
				return;
			}
		}

		this.mixedAB.setMixedInvariant(conicA, conicB);
		this.mixedBA.setMixedInvariant(conicB, conicA);
		this.detB.setDeterminant(conicB);
		// The cubic comes from the two determinants and the two mixed invariants; each root gives
		// a degenerate member of the pencil.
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

		// Crossing each line of the first pair with each line of the second gives the four points
		// in a fixed order.
		points[0].setCross(firstLineA, secondLineA).applyFlags(firstLineA.flags|secondLineA.flags);
		points[1].setCross(firstLineB, secondLineA).applyFlags(firstLineB.flags|secondLineA.flags);
		points[2].setCross(firstLineA, secondLineB).applyFlags(firstLineA.flags|secondLineB.flags);
		points[3].setCross(firstLineB, secondLineB).applyFlags(firstLineB.flags|secondLineB.flags);

		// A zero detB here means a swap happened above, so the matrices are exchanged back for the
		// next call.
		if (detB.isZero()) {
			Matrix tmp = conicA;
			conicA = conicB;
			conicB = tmp;
		}
	
	}

	/**
	 * Returns 0 for more than two conics, 1 when one is chosen, otherwise 2.
	 */
	public int remainingInputs(ElementCollection freeObjects) {
		if (freeObjects.countConics() > 2)
			return 0;
		if (freeObjects.countConics() == 0)
			return 2;
		if (freeObjects.countConics() == 1)
			return 1;
		return 2;
	}

	public boolean canDefine(ElementCollection doneObjects) {
		return doneObjects.countConics() == 2;
	}

	/**
	 * Index defaults to 3 when indirection matches none of the first three own elements.
	 */
	public void collectRelativeMoves(Vector v, PGElement indirection) {
		int index = ownElements[0] == indirection ? 0 : ownElements[1] ==
			indirection ? 1 : ownElements[2] == indirection ? 2 : 3;

		Constraint rp = new IncidenceConstraint();
		rp.setParents(new PGElement[] { parents[0], ownElements[index] });
		rp.setPickState(indirection.pickState);
		rp.recompute();
		v.addElement(rp);

		rp = new IncidenceConstraint();
		rp.setParents(new PGElement[] { parents[1], ownElements[index] });
		rp.setPickState(indirection.pickState);
		rp.recompute();
		v.addElement(rp);
	}

	public String rebuildCommand(PGElement other_, GeometryModel gm) {
		return defaultRebuildCommand(other_, gm);
	}

	public void refresh() {
	}

}
