/*
 * Builds a regular polygon or star from a center point and a first vertex. Each next vertex is the
 * previous one times stepMatrix, which comes either from a TrRotationPNumb about the center by 2
 * pi / sides or, in two-point mode, from two transforms built from two line inputs. recompute then
 * joins vertex i to vertex i + step as edge lines, fills each Segment2's start, end and normal,
 * and sets the corner estimate. sides and the mode must be set before setElements and
 * createElements, which read them to size arrays and build the rotation.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGNumber;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

public class PolygonMP extends Algorithm implements AlgorithmHandle, Definable,
		ConicShape {

	public Vec center;
	public Vec firstVertex;
	/**
	 * vertices[0] is the input's first vertex; the others are the output points' coordinates.
	 */
	public Vec[] vertices;
	public Vec[] edgeLines;
	public Segment2[] segments;
	public PointPosition centerPoint;
	public PointPosition vertexPoint;

	/**
	 * Sub-algorithm whose output transform supplies stepMatrix outside two-point mode.
	 */
	TrRotationPNumb rotation = new TrRotationPNumb();

	public Complex angle = new Complex();

	MatrixTransform rotationElement;

	/**
	 * The axes are ZERO and isConic is true. Because of that, a PointOnLine on one of these
	 * segments treats it as conic-owned and uses its projection path.
	 */
	public Vec getMajorAxis() {
		return Vec.ZERO;
	}

	public Vec getMinorAxis() {
		return Vec.ZERO;
	}

	public boolean isConic() {
		return true;
	}

	public Complex getCornerEstimate() {
		return angle;
	}

	public void recompute() {
		if (!twoPoint) {
			// rotation.outputs[0] holds the rotation transform
			rotation.recompute();
			rotationElement = (MatrixTransform) rotation.outputs[0];
			// Copies the point matrix of the rotation's output transform, which
			// rotation.recompute() has just updated.
			stepMatrix.copyFrom(rotationElement.getPointMatrix());
		} else {
			computeAll();
		}

		// Reset on every call, since createElements leaves slot 0 empty.
		vertices[0] = firstVertex;
		for (int i = 1; i < vertices.length; i++) {
			Vec v = vertices[i];
			// Vertex i is vertex 0 stepped i times: with 5 sides, vertex 4 is four steps from
			// vertex 0.
			v.copyFrom(vertices[i - 1]).multiplyMatrixTransposed(stepMatrix)
					.invertChecked(center.flag | firstVertex.flag);
		}

		for (int i = 0; i < edgeLines.length; i++) {
			Vec v = edgeLines[i];
			final int from = i % getSides();
			// Edge i joins vertex i to vertex i + step, modulo sides: with 5 sides and step 1,
			// edge 4 joins 4 and 0; with step 2, edge 0 joins 0 and 2.
			final int to = (i + getStep()) % getSides();
			v.setCross(vertices[from], vertices[to]);
			v.invertChecked(center.flag | firstVertex.flag);

			// start and end become references to the vertex vectors, replacing the Vecs allocated
			// in createElements.
			segments[i].start = vertices[from];
			segments[i].end = vertices[to];

			// Outside the Euclidean model, the normal ends as the normalized sum of the two
			// dehomogenized endpoints.
			if (!(construction instanceof Euclidean)) {
				scratchVec.copyFrom(vertices[to]).invertThird();

				construction.perpendicular(v, center, segments[i].normal);
				segments[i].normal.crossWith(v);
				segments[i].normal.normalizeLargest();

				segments[i].normal.copyFrom(vertices[from]).invertThird()
						.add(scratchVec).normalizeLargest();
			} else {
				((Euclidean) construction).setFromPoints(segments[i].start,
						segments[i].end, segments[i].normal);
				segments[i].normal.normalizeLargest();
			}
		}

		// The angle of edge step against edge 0 (mod pi) is the corner angle or its supplement, as
		// the corners turn round the center (the sign of det(center, vertex 0, vertex 1)). The
		// estimate is the corner count q of the tiling {sides, q}, 2 pi / corner angle, whose
		// circumradius getValueAt(q) gives.
		construction.computeCrossRatio(
				edgeLines[getStep()],
				edgeLines[0], angle);
		// Signed area of center, vertex 0 and vertex 1 from dehomogenized x and y; its sign is the
		// turning direction.
		double cx = center.re1 / center.re3, cy = center.re2 / center.re3;
		double turn = (vertices[0].re1 / vertices[0].re3 - cx) * (vertices[1].re2 / vertices[1].re3 - cy)
				- (vertices[0].re2 / vertices[0].re3 - cy) * (vertices[1].re1 / vertices[1].re3 - cx);
		// Folds the signed edge angle into [0, pi): with angle.re = 0.5 and a positive turn, (-0.5
		// % pi + pi) % pi is about 2.64. A square's corner of pi/2 gives 2 pi / corner = 4.
		double corner = (-Math.signum(turn) * angle.re % Math.PI + Math.PI) % Math.PI;
		angle.set(2 * Math.PI / corner, 0).normalize();
	}

	Vec scratchVec = new Vec();

	@Override
	public void setFrame(GeometryModel m) {
		// The rotation sub-algorithm gets the model before this algorithm does.
		rotation.setFrame(m);
		super.setFrame(m);
	}

	public int getKind() {
		// Fixed handle values: kind 0, mode 0 and value 0 for every argument, with no mode table.
		return 0;
	}

	public HitFilter getPort() {
		return NotHiddenFilter.getInstance();
	}

	public int getModeForValue(double x) {
		return 0;
	}

	public double getValueAt(int mode) {
		return 0;
	}

	public boolean hasModeTable() {
		return false;
	}

	boolean twoPoint;
	/**
	 * References to the coordinates of the two line inputs used in two-point mode.
	 */
	Vec thirdVec;
	Vec fourthVec;

	public boolean isTwoPointMode() {
		return twoPoint;
	}

	public void setTwoPoint(boolean twoPoint) {
		this.twoPoint = twoPoint;
	}

	@Override
	public void setElements(PGElement[] eles) {
		super.setElements(eles);

		try {
			centerPoint = (PointPosition) inputs[0];
			vertexPoint = (PointPosition) inputs[1];

			center = ((PointPosition) inputs[0]).coordinate;
			firstVertex = ((PointPosition) inputs[1]).coordinate;

			if (isTwoPointMode()) {
				thirdVec = ((GeometryElement) inputs[2]).coordinate;
				fourthVec = ((GeometryElement) inputs[3]).coordinate;

			} else {
				// the rotation about the center by one n-th of a full turn
				PGNumber alpha = new PGNumber(((PointPosition) inputs[0]).dispatcher);
				alpha.value = new Complex(2 * Math.PI / getSides());

				rotation.setElements(new PGElement[] { centerPoint, alpha });

				rotation.createElements(((PointPosition) inputs[0]).dispatcher);
			}
		} catch (Exception exception) {
			for (int i = 0; i < inputs.length; i++) {
				PGElement pgElement = inputs[i];
				System.out.println("pgElement = " + pgElement);

			}
			exception.printStackTrace();
		}
	}

	/**
	 * Defaults: 5 sides, step 1.
	 */
	int sides = 5;
	int startIndex = 1;

	public int getSides() {
		return sides;
	}

	public int getStep() {
		return startIndex;
	}

	public void setSides(int sides) {
		// Arrays are not reallocated here; createElements sizes them from the current value.
		this.sides = sides;
	}

	public PGElement[] createElements(Dispatcher dispatcher) {
		// With 5 sides: outputs 0 to 3 are vertices 1 to 4 and outputs 4 to 8 are segments 0 to 4,
		// 9 in all.
		outputs = new PGElement[2 * getSides() - 1];
		vertices = new Vec[getSides()];
		edgeLines = new Vec[getSides()];
		segments = new Segment2[getSides()];
		for (int i = 0; i < getSides() - 1; i++) {
			outputs[i] = new PointPosition(dispatcher);
			vertices[i + 1] = ((PointPosition) outputs[i]).coordinate;
			outputs[i].algorithm = this;
		}

		for (int i = 0; i < getSides(); i++) {
			final int segIndex = i + getSides() - 1;
			outputs[segIndex] = new Segment2(dispatcher);
			edgeLines[i] = ((Segment2) outputs[segIndex]).coordinate;
			segments[i] = (Segment2) outputs[segIndex];
			// the segment's vectors are filled in by recompute()
			segments[i].normal = new Vec();
			segments[i].start = new Vec();
			segments[i].end = new Vec();
			outputs[segIndex].algorithm = this;
		}

		return outputs;
	}

	/**
	 * Returns 0 for more than two points, 1 for one point, and 2 for zero or two points.
	 */
	public int getConstructionType(ElementCollection stuff) {
		if (stuff.countPoints() > 2) {
			return 0;
		} else if (stuff.countPoints() == 1) {
			return 1;
		} else {
			return 2;
		}
	}

	public void construct(ElementCollection stuff) {
		// The input order must match setElements: center, first vertex, then the two lines in
		// two-point mode.
		if (isTwoPointMode()) {
			setElements(new PGElement[] { stuff.getPoint(0), stuff.getPoint(1),
					stuff.getLine(0), stuff.getLine(1) });
		} else {
			setElements(new PGElement[] { stuff.getPoint(0), stuff.getPoint(1) });
		}
	}

	public boolean isConstructible(ElementCollection stuff) {
		// Two points with two lines switch on two-point mode as a side effect; this method never
		// switches it off.
		if (stuff.countPoints() == 2 && stuff.countLines() == 2) {
			twoPoint = true;
			return true;
		}

		return (stuff.countPoints() == 2);
	}

	Vec dirA = new Vec();
	Vec dirB = new Vec();
	Vec intersectionA = new Vec();
	Vec intersectionBCopy = new Vec();
	Vec copyA = new Vec();
	Vec copyB = new Vec();
	Vec intersectionB = new Vec();
	Vec intersectionACopy = new Vec();
	Vec sum = new Vec();
	Vec randomA = new Vec();
	Vec randomB = new Vec();
	Vec perpendicularLine = new Vec();
	Matrix pairConic = new Matrix();

	private Vec tmpVec = new Vec();
	private Matrix basis = new Matrix();
	Matrix firstRotation = new Matrix();
	Matrix secondRotation = new Matrix();

	/**
	 * Takes the adjoint of the basis with the first three vectors as columns, expresses the fourth
	 * vector in that basis and multiplies by the adjoint of those coordinates as a diagonal. The
	 * adjoint of diag(a, b, c) is diag(bc, ac, ab): (2, 1, 1) gives (1, 2, 2).
	 */
	protected void computeRotation(Vec antipoleA, Vec antipoleB,
			Vec polarLineAB, Vec polarLineC, Matrix resultMatrix) {
		// basis from three lines
		basis.setColumns(antipoleA, antipoleB, polarLineAB);
		resultMatrix.setAdjoint(basis);

		// coordinates of the fourth element in that basis
		tmpVec.copyFrom(polarLineC).multiplyMatrixTransposed(resultMatrix);

		// basis can be reused as the diagonal because resultMatrix already holds its adjoint.
		basis.setDiagonal(tmpVec);

		basis.setAdjoint(basis);

		resultMatrix.multiply(basis).normalize();
	}

	/**
	 * Builds dirA and dirB by crossing center with two fresh random vectors, so each call starts
	 * from different auxiliary values. forward is firstRotation times the adjoint-transpose of
	 * secondRotation, and inverse is the adjoint of forward.
	 */
	public void computeTransform(Vec center, Matrix forward, Matrix inverse) {

		randomA.randomize();
		randomB.randomize();
		dirA.setCross(center, randomA).invertThird();
		dirB.setCross(center, randomB).invertThird();
		sum.copyFrom(dirA).add(dirB).normalizeLargest();

		copyB.copyFrom(dirB);
		copyA.copyFrom(dirA);

		construction.perpendicular(center, sum, perpendicularLine);
		construction.linePairMatrix(sum, dirB, pairConic);
		pairConic.normalize();
		// intersectionA and intersectionB are where perpendicularLine meets the pair conic built
		// from sum and dirB; the two rotations use them in swapped roles.
		pairConic.intersectLine(perpendicularLine, intersectionA, intersectionB);
		intersectionA.normalizeLargest();
		intersectionB.normalizeLargest();
		intersectionBCopy.copyFrom(intersectionB);
		intersectionACopy.copyFrom(intersectionA);

		computeRotation(dirA, dirB, intersectionA, intersectionBCopy, firstRotation);
		computeRotation(copyA, copyB, intersectionB, intersectionACopy, secondRotation);

		// Adjoint then transpose gives the inverse transpose up to scale.
		secondRotation.setAdjoint(secondRotation).transpose();

		forward.copyFrom(firstRotation);
		forward.normalize();
		forward.multiply(secondRotation).normalize();
		inverse.setAdjoint(forward).normalize();
	}

	Matrix firstTransform = new Matrix();
	Matrix firstInverse = new Matrix();
	Matrix secondTransform = new Matrix();
	Matrix secondInverse = new Matrix();
	Matrix spareMatrix = new Matrix();
	/**
	 * Map from one vertex to the next, read by recompute in both modes.
	 */
	Matrix stepMatrix = new Matrix();

	public void computeAll() {
		computeTransform(thirdVec, firstTransform, firstInverse);
		computeTransform(fourthVec, secondTransform, secondInverse);
		// In two-point mode the step applies the transform built from thirdVec first, then the one
		// from fourthVec.
		stepMatrix.copyFrom(secondTransform).multiply(firstTransform);
		stepMatrix.normalize();
	}
}
