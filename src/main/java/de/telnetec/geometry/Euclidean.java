/*
 * Euclidean plane model that works on homogeneous complex 3-vectors and 3x3 complex conic
 * matrices, with angles taken from cross ratios against the circular points I = (1, i, 0) and J =
 * (1, -i, 0). The distance methods dehomogenize by dividing through the third coordinate.
 * mapComplexPoint and updateFromComplex are inverse to each other: the first builds a circle
 * matrix from a centre and a squared radius, the second reads the squared radius back. Many
 * methods write into shared scratch fields, so a result held in one stays valid only until the
 * next call that reuses it.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

public class Euclidean extends GeometryModel implements TransformMatrix {

    /**
     * Scratch vectors and products reused across calls; each call overwrites them.
     */
    protected final Vec scratchM = new Vec();

    protected final Vec scratchN = new Vec();

    protected final Vec scratchO = new Vec();

    protected final Complex prodNV = new Complex();

    protected final Complex prodNW = new Complex();

    protected final Complex prodOV = new Complex();

    protected final Complex prodOW = new Complex();

    protected final Complex sumComplex = new Complex();

    protected final Complex spareComplex = new Complex();

    /*
     * Logarithm of the cross ratio with the two isotropic points,
     * scaled by basisComplex.
     */
    @Override
    public boolean computeCrossRatio(Vec A, Vec B, Complex L) {

        // N and O are the cross products of A and B with (0, 0, 1).
        scratchN.setCross(A, unitZ);
        scratchO.setCross(B, unitZ);

        prodNV.assignDet(Vec.UNIT_Z, scratchN, isotropicPlus);
        prodNW.assignDet(Vec.UNIT_Z, scratchN, isotropicMinus);
        prodOV.assignDet(Vec.UNIT_Z, scratchO, isotropicPlus);
        prodOW.assignDet(Vec.UNIT_Z, scratchO, isotropicMinus);

        // sumComplex = (NV · OW) / (NW · OV), where each factor is the determinant of (0, 0, 1), a
        // line and a circular point.
        sumComplex.assign(prodNV);
        sumComplex.divide(prodNW);
        sumComplex.divide(prodOV);
        sumComplex.multiply(prodOW);

        // basisComplex is -i/2 = 1/(2i), so L is the log of that ratio divided by 2i, the form of
        // Laguerre's angle formula.
        L.assignLog(sumComplex).multiply(basisComplex);
        return true;
    }

    protected Vec isotropicPlus = new Vec(new Complex(1, 0), new Complex(0, 1), new Complex(0, 0));

    protected Vec isotropicMinus = new Vec(new Complex(1, 0), new Complex(0, -1), new Complex(0, 0));

    protected Vec unitZ = new Vec(0, 0, 1);

    protected Complex scaledOffset = new Complex();

    protected Complex scaleFactor = new Complex();

    protected Complex tmpAA = new Complex();

    protected Complex tmpAB = new Complex();

    protected Vec tmpAC = new Vec();

    protected Vec tmpAD = new Vec();

    Euclidean() {
        forwardMatrix = new Matrix(0, 0, 1, 0, 0, 0);
        inverseMatrix = new Matrix(1, 1, 0, 0, 0, 0);

        originComplex = new Complex(0, 0);
        basisComplex = new Complex(0, -0.5);
    }

    public boolean contains(Vec loc, Complex L, Vec V) {
        // This undoes the scaling in computeCrossRatio: for L = basisComplex · log(r), scaleFactor
        // is r.
        scaledOffset.assign(L).divide(basisComplex);
        scaleFactor.assignExp(scaledOffset);

        tmpAC.copyFrom(isotropicPlus);
        tmpAD.copyFrom(isotropicMinus);

        // The result is V = I · (−det(Z, J, loc) · scaleFactor) + J · det(Z, I, loc), a
        // combination of the two circular points; the method always returns true.
        tmpAA.assignDet(Vec.UNIT_Z, tmpAC, loc);
        tmpAB.assignDet(Vec.UNIT_Z, tmpAD, loc).negate();

        tmpAB.multiply(scaleFactor);

        tmpAC.multiplyComplex(tmpAB);
        tmpAD.multiplyComplex(tmpAA);

        V.copyFrom(tmpAC).add(tmpAD);
        return true;
    }

    public Vec getBasePoint() {
        return isotropicPlus;
    }

    public Vec getDirection() {
        return isotropicMinus;
    }

    public Vec getNormal() {
        return unitZ;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return "euclidean";
    }

    @Override
    public boolean computeDistance(Vec A, Vec B, Complex L) {
        // A point with third coordinate zero lies at infinity, so false is returned and L is left
        // untouched.
        if ((A.re3 == 0 && A.im3 == 0) || (B.re3 == 0 && B.im3 == 0))
            return false;
        // Each coordinate is dehomogenized as a complex quotient x / z = x · conj(z) / |z|²,
        // giving real and imaginary parts for x and y.
        double i = A.re3 * A.re3 + A.im3 * A.im3;
        double dis = (A.re1 * A.re3 + A.im1 * A.im3) / i;
        double dir = (-A.re1 * A.im3 + A.im1 * A.re3) / i;
        double disBasis = (A.re2 * A.re3 + A.im2 * A.im3) / i;
        double dirBasis = (-A.re2 * A.im3 + A.im2 * A.re3) / i;

        double ic = B.re3 * B.re3 + B.im3 * B.im3;
        double dic = (B.re1 * B.re3 + B.im1 * B.im3) / ic;
        double idr = (-B.re1 * B.im3 + B.im1 * B.re3) / ic;
        double disBasisci = (B.re2 * B.re3 + B.im2 * B.im3) / ic;
        double dirBasisci = (-B.re2 * B.im3 + B.im2 * B.re3) / ic;

        double difDis = dis - dic;
        double difDir = dir - idr;
        double difDisBasis = disBasis - disBasisci;
        double difDirBasis = dirBasis - dirBasisci;

        // L is the complex square dx² + dy², with no square root taken; for example A = (3, 4, 1)
        // and B = (0, 0, 1) give L = 25 + 0i.
        double abdif = difDis * difDis - difDir * difDir + difDisBasis * difDisBasis - difDirBasis * difDirBasis;
        double crossdif = difDis * difDir + difDir * difDis + difDisBasis * difDirBasis + difDirBasis * difDisBasis;
        L.set(abdif, crossdif);
        return true;
    }

    @Override
    public void updateFromComplex(Matrix v, Complex L) {
        // Every entry is divided by the corner v00, so a scaled copy of the same conic gives the
        // same L.
        double i = v.re00 * v.re00 + v.im00 * v.im00;
        double point_dis = (v.re02 * v.re00 + v.im02 * v.im00) / i;
        double point_dir = (-v.re02 * v.im00 + v.im02 * v.re00) / i;

        double basis_dis = (v.re12 * v.re00 + v.im12 * v.im00) / i;
        double basis_dir = (-v.re12 * v.im00 + v.im12 * v.re00) / i;

        double incidence_dis = (v.re22 * v.re00 + v.im22 * v.im00) / i;
        double incidence_dir = (-v.re22 * v.im00 + v.im22 * v.re00) / i;

        // L = −v22/v00 + (v02/v00)² + (v12/v00)², the squared radius. For the matrix that
        // mapComplexPoint builds from centre (2, 0) with L = 9, v22 = 4 − 9 = −5, so this gives 5
        // + 4 = 9.
        L.re = -incidence_dis + point_dis * point_dis - point_dir * point_dir + basis_dis * basis_dis - basis_dir * basis_dir;
        L.im = -incidence_dir + 2 * point_dis * point_dir + 2 * basis_dis * basis_dir;
    }

    private final Vec tmpVec = new Vec();

    /*
     * Intersects the perpendicular bisectors of C1C2 and C1C3 and stores
     * the result in rslt.
     */
    public void computeTangents(Vec C1, Vec C2, Vec C3, Vec rslt) {
        scratchM.copyFrom(C1).dehomogenize();
        // Adding two dehomogenized points gives their midpoint in homogeneous form, with third
        // coordinate 2.
        tmpVec.copyFrom(C2).dehomogenize().add(scratchM);
        scratchM.setCross(C1, C2).normalize();
        // Zeroing the third coefficient of line C1C2 turns it into the point at infinity in its
        // normal direction, so crossing it with the midpoint gives the perpendicular bisector.
        scratchM.re3 = 0.0;
        scratchM.im3 = 0.0;
        scratchM.crossWith(tmpVec).normalize();

        // rslt is used as scratch here, so it must not be the same object as C1 or C3.
        rslt.copyFrom(C1).dehomogenize();
        tmpVec.copyFrom(C3).dehomogenize().add(rslt);
        rslt.setCross(C1, C3).normalize();
        rslt.re3 = 0.0;
        rslt.im3 = 0.0;
        rslt.crossWith(tmpVec).normalize();
        rslt.crossWith(scratchM).normalize();
    }

    @Override
    public void mapComplexPoint(Vec V, Complex L, Matrix t) {
        // Builds a circle about V's dehomogenized centre with squared radius L: diagonal 1 and 1,
        // off-diagonal −x and −y, and corner x² + y² − L, all complex.
        double i = V.re3 * V.re3 + V.im3 * V.im3;

        // If the centre's third coordinate is (almost) zero the centre lies at infinity, and the
        // matrix becomes all zeros apart from a corner of 1.
        if (i > 1e-12) {
            double xa = (V.re1 * V.re3 + V.im1 * V.im3) / i;
            double xb = (-V.re1 * V.im3 + V.im1 * V.re3) / i;
            double xc = (V.re2 * V.re3 + V.im2 * V.im3) / i;
            double xd = (-V.re2 * V.im3 + V.im2 * V.re3) / i;

            t.re00 = 1;
            t.im00 = 0;
            t.re10 = 0;
            t.im10 = 0;
            t.re20 = -xa;
            t.im20 = -xb;

            t.re01 = 0;
            t.im01 = 0;
            t.re11 = 1;
            t.im11 = 0;
            t.re21 = -xc;
            t.im21 = -xd;

            t.re02 = -xa;
            t.im02 = -xb;
            t.re12 = -xc;
            t.im12 = -xd;

            t.re22 = xa * xa - xb * xb + xc * xc - xd * xd - L.re;
            t.im22 = 2 * xa * xb + 2 * xc * xd - L.im;
        } else {
            t.re00 = 0;
            t.im00 = 0;
            t.re10 = 0;
            t.im10 = 0;
            t.re20 = 0;
            t.im20 = 0;
            t.re01 = 0;
            t.im01 = 0;
            t.re11 = 0;
            t.im11 = 0;
            t.re21 = 0;
            t.im21 = 0;
            t.re02 = 0;
            t.im02 = 0;
            t.re12 = 0;
            t.im12 = 0;
            t.re22 = 1;
            t.im22 = 0;
        }
    }

    @Override
    public void mapPoint(Vec V, Vec V2, Matrix t) {
        // The guard tests V2, the point the circle must pass through, because the corner entry is
        // divided by V2's third coordinate squared.
        double i = V2.re3 * V2.re3 + V2.im3 * V2.im3;
        if (i > 1e-12) {
            t.re00 = V.re3;
            t.im00 = V.im3;
            t.re10 = 0;
            t.im10 = 0;
            t.re20 = -V.re1;
            t.im20 = -V.im1;

            t.re01 = 0;
            t.im01 = 0;
            t.re11 = V.re3;
            t.im11 = V.im3;
            t.re21 = -V.re2;
            t.im21 = -V.im2;

            t.re02 = -V.re1;
            t.im02 = -V.im1;
            t.re12 = -V.re2;
            t.im12 = -V.im2;

            // rows of t applied to V2, leaving out the still unset corner entry
            double row0Re = t.re00 * V2.re1 - t.im00 * V2.im1 + t.re02 * V2.re3 - t.im02 * V2.im3;
            double row1Re = t.re11 * V2.re2 - t.im11 * V2.im2 + t.re12 * V2.re3 - t.im12 * V2.im3;
            double row2Re = t.re20 * V2.re1 - t.im20 * V2.im1 + t.re21 * V2.re2 - t.im21 * V2.im2;
            double row0Im = t.re00 * V2.im1 + t.im00 * V2.re1 + t.re02 * V2.im3 + t.im02 * V2.re3;
            double row1Im = t.re11 * V2.im2 + t.im11 * V2.re2 + t.re12 * V2.im3 + t.im12 * V2.re3;
            double row2Im = t.re20 * V2.im1 + t.im20 * V2.re1 + t.re21 * V2.im2 + t.im21 * V2.re2;

            double quadRe = V2.re1 * row0Re - V2.im1 * row0Im + V2.re2 * row1Re - V2.im2 * row1Im + V2.re3 * row2Re - V2.im3 * row2Im;
            double quadIm = V2.re1 * row0Im + V2.im1 * row0Re + V2.re2 * row1Im + V2.im2 * row1Re + V2.re3 * row2Im + V2.im3 * row2Re;

            // t22 = −quad / z², computed with the conjugate of z² over |z²|², which makes V2ᵀ · t
            // · V2 zero. For example V = (0, 0, 1) and V2 = (3, 4, 1) give quad = 25 and t22 =
            // −25, the circle x² + y² = 25.
            double zSqRe = V2.re3 * V2.re3 - V2.im3 * V2.im3;
            double zSqIm = V2.re3 * V2.im3 + V2.im3 * V2.re3;
            double zSqNorm = zSqRe * zSqRe + zSqIm * zSqIm;

            t.re22 = -(quadRe * zSqRe + quadIm * zSqIm) / zSqNorm;
            t.im22 = -(-quadRe * zSqIm + quadIm * zSqRe) / zSqNorm;
        } else {
            t.re00 = 0;
            t.im00 = 0;
            t.re10 = 0;
            t.im10 = 0;
            t.re20 = 0;
            t.im20 = 0;
            t.re01 = 0;
            t.im01 = 0;
            t.re11 = 0;
            t.im11 = 0;
            t.re21 = 0;
            t.im21 = 0;
            t.re02 = 0;
            t.im02 = 0;
            t.re12 = 0;
            t.im12 = 0;
            t.re22 = 1;
            t.im22 = 0;
        }
    }

    @Override
    public boolean computeComplexDistance(Vec A, Vec B, Complex L) {
        // Only finite real points get a value, and here the root is taken: (3, 4, 1) and (0, 0, 1)
        // give 5, where computeDistance gives 25.
        if (!(A.re3 == 0 || B.re3 == 0) && A.isReal() && B.isReal()) {
            double Varis = A.re1 / A.re3 - B.re1 / B.re3;
            double Vairs = A.re2 / A.re3 - B.re2 / B.re3;
            L.set(Math.sqrt(Varis * Varis + Vairs * Vairs), 0);
            return true;
        }
        return false;
    }

    Vec lineDirection = new Vec();

    Vec tmpVecF = new Vec();

    Complex tmpComplexG = new Complex();

    Complex tmpComplexH = new Complex();

    Vec tmpVecI = new Vec();

    public void setFromPoints(Vec A, Vec B, Vec result) {
        // From line l = AB and its point at infinity d = l × (0, 0, 1) the code forms result = A ·
        // det(B, d, l) + B · det(A, d, l). For A = (0, 0, 1) and B = (2, 0, 1) both determinants
        // are 4, giving (8, 0, 8), the midpoint (1, 0).
        lineDirection.setCross(A, B);
        tmpVecI.setCross(lineDirection, getNormal());
        tmpComplexG.assignDet(A, tmpVecI, lineDirection);
        tmpComplexH.assignDet(B, tmpVecI, lineDirection);
        result.copyFrom(A).multiplyComplex(tmpComplexH);
        tmpVecF.copyFrom(B).multiplyComplex(tmpComplexG);
        result.add(tmpVecF);

        result.invertChecked(A.flag | B.flag);

        // If the result came out flagged although neither input was, it is replaced by A.
        if (result.flag != 0 && (A.flag | B.flag) == 0)
            result.copyFrom(A);
    }

    @Override
    public boolean usesRadiusMetric() {
        return true;
    }

    public void transformBy(Matrix M, Vec line) {
        // M supplies two points on the line (0, 0, 1); they are mapped by M and then joined. line
        // is only written, and its incoming value is not read.
        M.pointsOnLine(getNormal(), scratchN, scratchO);
        scratchN.normalizeLargest();
        scratchO.normalizeLargest();

        scratchN.multiplyMatrixTransposed(M);
        scratchO.multiplyMatrixTransposed(M);

        line.setCross(scratchN, scratchO).normalizeLargest();
    }

    /** the circular point I = (1, i, 0) */
    public Vec getCircularI() {
        return isotropicPlus;
    }

    /** the circular point J = (1, -i, 0) */
    public Vec getCircularJ() {
        return isotropicMinus;
    }

    private final Vec circleEdge = new Vec();
    private final Complex circleRadius = new Complex();

    /**
     * The Euclidean distance is not a log of cross ratios, so the point at distance sqrt(rad2)
     * is taken along the x direction from the dehomogenized center.
     */
    @Override
    public synchronized void makeCircle(Vec m, Complex rad2, Matrix c) {
        // Example: centre (2, 3, 1) with rad2 = 9 gives the edge point (5, 3), so the circle
        // through it has radius 3.
        circleEdge.assign(m).dehomogenize();
        circleRadius.assign(rad2).sqrt();
        circleEdge.re1 += circleRadius.re;
        circleEdge.im1 += circleRadius.im;
        circleThrough(m, circleEdge, c);
    }

    /**
     * The point Circle.fillPoint hands its users (PointOnCircle, the point animations, the radius
     * attribute) for a circle of this geometry: its center.
     */
    @Override
    public void pointOf(Matrix conic, Vec p) {
        centerOf(conic, p);
    }

    /** The center of a conic: the pole of the line at infinity. */
    public void centerOf(Matrix conic, Vec center) {
        circleAdjoint.setAdjoint(conic);
        // The centre is left in homogeneous form and is not dehomogenized.
        center.assign(Vec.UNIT_Z).multiplyMatrixTransposed(circleAdjoint);
    }

    private final Matrix circleAdjoint = new Matrix();

    @Override
    public boolean hasPlaneNormal() {
        return true;
    }

    /** the circles of the Euclidean geometries are circles about a centre, measured by radius */
    public boolean usesRadius() {
        return true;
    }
}
