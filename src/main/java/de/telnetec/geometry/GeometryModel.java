package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

/**
 * Intermediate results live in instance fields, so two calls running at the same time on one
 * instance overwrite each other's work. The three shared instances below are used by every caller.
 */
public abstract class GeometryModel {
	public static final Elliptic ELLIPTIC = new Elliptic();
	public static final Euclidean EUCLIDEAN = new Euclidean();

	public static final Hyperbolic HYPERBOLIC = new Hyperbolic();

	/** the spherical geometry is the elliptic one */
	public static final Elliptic SPHERICAL = ELLIPTIC;

	/** the geometry in which drawings without a geometry of their own measure (the Euclidean one) */
	public static final Euclidean metric = EUCLIDEAN;

	public Matrix forwardMatrix;

	public Matrix inverseMatrix;

	protected Complex originComplex;

	protected Complex basisComplex;

	private Vec spareVecA = new Vec();

	private Vec spareVecB = new Vec();

	protected Vec corner00 = new Vec(0, 0, 1);

	protected Vec corner01 = new Vec(0, 1, 1);

	protected Vec corner10 = new Vec(1, 0, 1);

	protected Vec corner11 = new Vec(1, 1, 1);

	protected MatrixStack conic = null;

	public MatrixStack getConic() {
		return conic;
	}

	public void setConic(MatrixStack conic) {
		this.conic = conic;
	}

	public boolean isAffine() {
		return false;
	}

	public Vec getCorner00() {
		return corner00;
	}

	public Vec getCorner01() {
		return corner01;
	}

	public Vec getCorner10() {
		return corner10;
	}

	public Vec getCorner11() {
		return corner11;
	}

	/**
	 * result is overwritten with here before the cross product. Passing the tangent object as
	 * result would therefore lose the tangent.
	 */
	public void computeTangent(Vec here, Vec tangent, Vec result) {
		result.copyFrom(here).multiplyMatrixTransposed(inverseMatrix)
				.crossWith(tangent);
	}

	Matrix scratchMatrix1 = new Matrix();

	Matrix scratchMatrix2 = new Matrix();

	Matrix scratchMatrix3 = new Matrix();

	/**
	 * Builds scratchMatrix3 from the point p and the inverse matrix as pᵀ·M⁻¹·p, then maps it with
	 * forwardMatrix. The copy means inverseMatrix itself is never the target of the product.
	 */
	public void mapPoint(Vec normalizedPoint, Vec cautionaryTangent, Matrix result) {
		scratchMatrix1.copyFrom(inverseMatrix);
		scratchMatrix2.setFromVector(normalizedPoint);
		scratchMatrix3.copyFrom(scratchMatrix2).transpose().multiply(scratchMatrix1.multiply(scratchMatrix2));
		result.setMapped(scratchMatrix3, forwardMatrix, cautionaryTangent);
	}

	private Complex workComplexC = new Complex();

	private Complex workComplexD = new Complex();
	private Complex workComplexE = new Complex();
	private Complex workComplexF = new Complex();

	private Vec workVecG = new Vec();

	private Vec workVecH = new Vec();

	private Vec workVecI = new Vec();

	private Vec workVecJ = new Vec();

	public void mapComplexPoint(Vec normalizedPoint, Complex rotationAngle,
			Matrix result) {
		// A NaN angle means no rotation, and result is just a copy of forwardMatrix.
		if (Double.isNaN(rotationAngle.re)) {
			result.copyFrom(forwardMatrix);
			return;
		}
		// Exponent is i·angle divided by originComplex. With Hyperbolic's -0.5 an angle a gives
		// exp(-2ia).
		workComplexC.assign(rotationAngle).multiplyByI();
		workComplexC.divide(originComplex);
		workComplexD.setExp(workComplexC);
		workVecG.setCross(normalizedPoint, Vec.UNIT_X);
		forwardMatrix.intersectLine(workVecG, workVecH, workVecI);
		workComplexE.setDet(workVecG, workVecH, normalizedPoint);
		workComplexF.setDet(workVecG, workVecI, normalizedPoint).negate();
		workComplexF.multiply(workComplexD);
		workVecH.multiplyComplex(workComplexF);
		workVecI.multiplyComplex(workComplexE);
		workVecJ.copyFrom(workVecH).add(workVecI);
		computeComplexDistance(normalizedPoint, workVecJ, workComplexC);
		workVecJ.normalizeLargest();
		mapPoint(normalizedPoint, workVecJ, result);
	}

	/**
	 * Same construction as mapComplexPoint, but rotationAngle is used directly as the multiplier.
	 * There is no exp, no NaN check and no normalization of the tangent.
	 */
	public void mapComplexPointDirect(Vec normalizedPoint, Complex rotationAngle,
			Matrix result) {
		workVecG.setCross(normalizedPoint, Vec.UNIT_X);
		forwardMatrix.intersectLine(workVecG, workVecH, workVecI);
		workComplexE.setDet(workVecG, workVecH, normalizedPoint);
		workComplexF.setDet(workVecG, workVecI, normalizedPoint).negate();
		workComplexF.multiply(rotationAngle);
		workVecH.multiplyComplex(workComplexF);
		workVecI.multiplyComplex(workComplexE);
		workVecJ.copyFrom(workVecH).add(workVecI);
		computeComplexDistance(normalizedPoint, workVecJ, workComplexC);
		mapPoint(normalizedPoint, workVecJ, result);
	}

	public void updateFromComplex(Matrix temporary, Complex rotationAngle) {
	}

	protected Vec workPoint = new Vec();

	protected Vec workPointA = new Vec();

	protected Vec workPointB = new Vec();

	protected Complex crossTermC = new Complex();

	protected Complex crossTermD = new Complex();

	protected Complex crossTermE = new Complex();

	protected Complex crossTermF = new Complex();

	protected Complex crossTermG = new Complex();

	/**
	 * Log of the cross ratio of a, b and the two points where their joining line meets the conic
	 * of inverseMatrix, measured from UNIT_Z and scaled by basisComplex. Always returns true.
	 */
	public boolean computeCrossRatio(Vec a, Vec b, Complex result) {
		workPoint.setCross(a, b);
		inverseMatrix.intersectLine(workPoint, workPointA, workPointB);
		crossTermC.setDet(Vec.UNIT_Z, a, workPointA);
		crossTermD.setDet(Vec.UNIT_Z, a, workPointB);
		crossTermE.setDet(Vec.UNIT_Z, b, workPointA);
		crossTermF.setDet(Vec.UNIT_Z, b, workPointB);
		crossTermG.assign(crossTermC).divide(crossTermD).divide(crossTermE).multiply(crossTermF);
		result.setLog(crossTermG).multiply(basisComplex);
		return true;
	}

	Vec sidePoint1 = new Vec();

	Vec sidePoint2 = new Vec();

	Vec sidePoint3 = new Vec();

	Vec sidePoint4 = new Vec();

	Vec sidePoint5 = new Vec();

	/**
	 * The target is the join of two tangents, each normalized by its largest component to keep
	 * magnitudes bounded.
	 */
	public void transformVector(Matrix transform, Vec target) {
		forwardMatrix.intersectLine(target, workPoint, sidePoint1);
		workPoint.transformReverse(transform);
		sidePoint1.transformReverse(transform);
		scratchMatrix1.setAdjoint(transform);
		sidePoint2.setProduct(scratchMatrix1, workPoint).normalizeLargest();
		sidePoint3.setProduct(scratchMatrix1, sidePoint1).normalizeLargest();
		computeTangent(workPoint, sidePoint2, sidePoint4);
		computeTangent(sidePoint1, sidePoint3, sidePoint5);
		sidePoint4.normalizeLargest();
		sidePoint5.normalizeLargest();
		target.setCross(sidePoint4, sidePoint5).normalizeLargest();
	}

	/**
	 * Coincident points, whose cross product is near zero, give 0 without touching the conic.
	 * Otherwise the result is log(cross ratio)·originComplex; for Hyperbolic that is -0.5·log(CR).
	 * Always returns true.
	 */
	public boolean computeComplexDistance(Vec normalizedPointA,
			Vec normalizedPointB, Complex result) {
		workPoint.setCross(normalizedPointA, normalizedPointB);
		if (workPoint.isNearZero()) {
			result.set(0, 0);
			return true;
		}
		forwardMatrix.intersectLine(workPoint, workPointA, workPointB);
		crossTermC.setDet(workPoint, normalizedPointA, workPointA);
		crossTermD.setDet(workPoint, normalizedPointA, workPointB);
		crossTermE.setDet(workPoint, normalizedPointB, workPointA);
		crossTermF.setDet(workPoint, normalizedPointB, workPointB);
		crossTermG.assign(crossTermC).divide(crossTermD).divide(crossTermE).multiply(crossTermF);
		result.setLog(crossTermG);
		result.multiply(originComplex);
		return true;
	}

	/**
	 * Returns the bare cross ratio, with no log and no scaling. Unlike computeComplexDistance it
	 * has no coincident-point guard.
	 */
	public boolean computeRawDistance(Vec normalizedPointA, Vec normalizedPointB,
			Complex rawValue) {
		workPoint.setCross(normalizedPointA, normalizedPointB);
		forwardMatrix.intersectLine(workPoint, workPointA, workPointB);
		crossTermC.setDet(workPoint, normalizedPointA, workPointA);
		crossTermD.setDet(workPoint, normalizedPointA, workPointB);
		crossTermE.setDet(workPoint, normalizedPointB, workPointA);
		crossTermF.setDet(workPoint, normalizedPointB, workPointB);
		rawValue.assign(crossTermC).divide(crossTermD).divide(crossTermE).multiply(crossTermF);
		return true;
	}

	/**
	 * Yields the square of the complex distance, e.g. 0.3i gives -0.09.
	 */
	public boolean computeDistance(Vec p1, Vec p2, Complex result) {
		computeComplexDistance(p1, p2, result);
		result.multiply(result);
		return true;
	}

	public Matrix getForwardMatrix() {
		return forwardMatrix;
	}

	public Matrix getInverseMatrix() {
		return inverseMatrix;
	}

	public Complex getBasisComplex() {
		return basisComplex;
	}

	/**
	 * Strips the package prefix, so "de.telnetec.geometry.Hyperbolic" is written as
	 * "Geometry:=Hyperbolic;". Classes outside the package keep their full name.
	 */
	public void writeGeometry(PrintWriter w) {
		String className = getClass().getName();
		if (className.startsWith("de.telnetec.geometry.")) {
			className = className.substring("de.telnetec.geometry.".length());
		}
		w.println("Geometry:=" + className + ";");
	}

	public boolean usesRadiusMetric() {
		return false;
	}

	// ---- metric constructions on the fundamental conic (forwardMatrix, dual inverseMatrix)

	private Matrix circleScratch = new Matrix();
	private Matrix circleCross = new Matrix();
	private Matrix circleTangents = new Matrix();

	/**
	 * The line through y perpendicular to the line x: x is mapped through the dual fundamental
	 * conic and joined with y. k is overwritten.
	 */
	public void perpendicular(Vec x, Vec y, Vec k) {
		k.assign(x).mul(inverseMatrix).cross(y);
	}

	/**
	 * The circle with center m through p: the conic through p in the pencil spanned by the two
	 * tangents from m to the fundamental conic and the fundamental conic itself.
	 */
	public synchronized void circleThrough(Vec m, Vec p, Matrix c) {
		circleScratch.assign(inverseMatrix);
		circleCross.crossOperator(m);
		circleTangents.assign(circleCross).t().mul(circleScratch.mul(circleCross));
		c.fit(circleTangents, forwardMatrix, p);
	}

	private Complex circleRadius = new Complex();
	private Complex circleRatio = new Complex();
	private Complex circleDetA = new Complex();
	private Complex circleDetB = new Complex();
	private Vec circleLine = new Vec();
	private Vec circleCutA = new Vec();
	private Vec circleCutB = new Vec();
	private Vec circlePoint = new Vec();

	/**
	 * The circle with center m and squared radius rad2. Since a distance is originComplex times
	 * the log of a cross ratio, the point at that distance on a line through m has the cross
	 * ratio exp(sqrt(rad2)/originComplex) with the two points where the line meets the conic.
	 */
	public synchronized void makeCircle(Vec m, Complex rad2, Matrix c) {
		circleRadius.assign(rad2).sqrt();
		circleRadius.div(originComplex);
		circleRatio.exp(circleRadius);
		circleLine.cross(m, Vec.UNIT_X);
		forwardMatrix.intersectConicWithLine(circleLine, circleCutA, circleCutB);
		circleDetA.det(circleLine, circleCutA, m);
		circleDetB.det(circleLine, circleCutB, m).neg();
		circleDetB.mul(circleRatio);
		circleCutA.mul(circleDetB);
		circleCutB.mul(circleDetA);
		circlePoint.assign(circleCutA).add(circleCutB);
		circleThrough(m, circlePoint, c);
	}

	/** the distance of two points (complex for imaginary configurations) */
	public boolean distance(Vec a, Vec b, Complex result) {
		return computeComplexDistance(a, b, result);
	}

	/** the squared distance of two points, as makeCircle takes the radius */
	public boolean measureDistance(Vec a, Vec b, Complex result) {
		return computeDistance(a, b, result);
	}

	/** the fundamental conic on which distances of points are measured */
	public Matrix absolute() {
		return forwardMatrix;
	}

	public Matrix getAbsolute() {
		return forwardMatrix;
	}

	/** the dual fundamental conic on which angles of lines are measured */
	public Matrix getDualMatrix() {
		return inverseMatrix;
	}

	public Matrix getMetric() {
		return inverseMatrix;
	}

	public Matrix getMetricMatrix() {
		return inverseMatrix;
	}

	/** the factor of the log of the cross ratio that gives an angle */
	public Complex getAngleFactor() {
		return basisComplex;
	}

	// ---- the model's frame and the algorithms' names for its constructions

	/** the point conic on which distances are measured, and the dual one for lines */
	public Matrix getPointMatrix() {
		return forwardMatrix;
	}

	public Matrix getLineMatrix() {
		return inverseMatrix;
	}

	public Matrix getMatrix() {
		return forwardMatrix;
	}

	public Matrix getFrame() {
		return forwardMatrix;
	}

	/** the unit square of the model: origin, x point, diagonal point, y point */
	public Vec getOriginPoint() {
		return corner00;
	}

	public Vec getXPoint() {
		return corner10;
	}

	public Vec getDiagonalPoint() {
		return corner11;
	}

	public Vec getYPoint() {
		return corner01;
	}

	/** circles through three points need the two circular points (TransformMatrix) */
	public boolean supportsCircles() {
		return this instanceof TransformMatrix;
	}

	/** the flag an undefined result carries (any nonzero flag is invalid) */
	public int undefinedFlag() {
		return 1;
	}

	/** the Euclidean plane has the line at infinity as its normal (Euclidean overrides) */
	public boolean hasPlaneNormal() {
		return false;
	}

	/** the line through y perpendicular to the line x (perpendicular) */
	public void orthogonalPoint(Vec x, Vec y, Vec k) {
		perpendicular(x, y, k);
	}

	private Vec footLine = new Vec();

	/** the foot of the perpendicular from p on the line l */
	public synchronized void projectPoint(Vec l, Vec p, Vec result) {
		perpendicular(l, p, footLine);
		result.setCross(footLine, l);
	}

	/** the angle between two lines (computeCrossRatio) */
	public boolean computeAngle(Vec a, Vec b, Complex result) {
		return computeCrossRatio(a, b, result);
	}

	/**
	 * The circle with center p through m (ConicPrincipleDirs meets it with the line pm and takes
	 * the point that is not m: m mirrored in p).
	 */
	public void computeConic(Vec p, Vec m, Matrix c) {
		circleThrough(p, m, c);
	}

	public void mappingMatrix(Vec m, Vec p, Matrix c) {
		circleThrough(m, p, c);
	}

	/**
	 * The circle with center a through b: PolygonMP meets it with the perpendicular to a line in
	 * a point pair mirrored in that line (the reflections its step is made of).
	 */
	public void linePairMatrix(Vec a, Vec b, Matrix c) {
		circleThrough(a, b, c);
	}

	/**
	 * The pair of the pole a of a line and the point b of its turned copy, both on the polar of
	 * their meeting point (LineByFixedAngle, in models that are no TransformMatrix).
	 */
	public void computeRotation(Vec a, Vec b, Matrix c) {
		c.setFromPair(a, b);
	}

	private Matrix centerAdjoint = new Matrix();

	/** the center of a conic: the pole of the line at infinity */
	public synchronized void center(Matrix conic, Vec result) {
		centerAdjoint.setAdjoint(conic);
		result.assign(Vec.UNIT_Z).multiplyMatrixTransposed(centerAdjoint);
	}

	/**
	 * The squared "chord" of two points that regular polygons are fitted with: the squared
	 * distance here (Elliptic measures tan squared of the distance).
	 */
	public boolean measureChord(Vec a, Vec b, Complex result) {
		return measureDistance(a, b, result);
	}

	/**
	 * The circle with center m for a chord value x = t^2/(1+t^2) of the half radius t (the half-angle
	 * step of CircleHelperForPolygons): here the squared radius is 4x/(1-x) (Elliptic: the radius is
	 * twice asin of the root of x).
	 */
	public void makeChordCircle(Vec m, Complex x, Matrix c) {
		Complex r2 = new Complex().assign(x).multiplyScalar(4);
		r2.divide(new Complex(1, 0).subtract(x));
		makeCircle(m, r2, c);
	}

	/** a point on the conic */
	public void pointOf(Matrix conic, Vec p) {
		p.setPointOf(conic);
	}

	/** the squared radius of a circle: the squared distance of its center and a point on it */
	public void radiusOf(Matrix conic, Complex r2) {
		Vec m = new Vec().setCenterOf(conic);
		Vec p = new Vec().setPointOf(conic);
		measureDistance(m, p, r2);
	}
}
