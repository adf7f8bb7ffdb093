/*
 * Defines Euclidean measurement from two vectors, isotropicPlus and isotropicMinus, their cross
 * product unitZ and two reference points, all held in the owning stack's coordinates. The
 * constructor runs initBasis, which sets the starting vectors and creates forwardMatrix and
 * inverseMatrix; updateBasis reads the owner's inverse matrix, so setOwner must come first, then
 * maps every vector through it and rebuilds both matrices. Distances and point maps are ratios of
 * determinants of these vectors, computed in the shared scratch fields prodNV, prodNW and prodOV,
 * whose contents only hold within one call.
 */
package de.telnetec.geometry;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

public class EuclideanBasis extends Euclidean
    implements TransformMatrix
{
    /**
     * Reference points, (-1,0,1) and (0,-1,1) before mapping; their determinants with the
     * isotropic vectors scale every distance and point map.
     */
    public Vec pointMinusX = new Vec();
    public Vec pointMinusY = new Vec();
    public Vec spareVec = new Vec();
    public Vec tempVec = new Vec();
    public Vec extraVec = new Vec();
    public Vec workVec = new Vec();
    /** the other state vectors of the basis as the stack saves them (the same objects) */
    public final Vec pointPlusX = isotropicPlus, pointPlusY = isotropicMinus, center = unitZ;

    /** the stack the basis belongs to (the model's conic) */
    public MatrixStack getOwner()
    {
        return getConic();
    }

    public void setOwner(MatrixStack owner)
    {
        setConic(owner);
    }

    public void update()
    {
        updateBasis();
    }

    EuclideanBasis()
    {
        initBasis();
    }

    @Override
    public boolean isAffine()
    {
        return true;
    }

    @Override
    public boolean isValid()
    {
        return false;
    }

    public void initBasis()
    {
        isotropicPlus.setComplex6(1.0D, 0.0D, 0.0D, -1D, 0.0D, 0.0D);
        isotropicMinus.setComplex6(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D);
        pointMinusX.setReal3(-1D, 0.0D, 1.0D);
        pointMinusY.setReal3(0.0D, -1D, 1.0D);
        forwardMatrix=new Matrix();
        inverseMatrix=new Matrix();
        // unitZ and inverseMatrix are built from the two isotropic vectors, so they must follow
        // them; forwardMatrix is then the inverse of inverseMatrix.
        unitZ.setCross(isotropicPlus, isotropicMinus);
        inverseMatrix.setFromPair(isotropicPlus, isotropicMinus).normalize();
        forwardMatrix.setInverse(inverseMatrix);
	originComplex = new Complex(0,0);
	basisComplex = new Complex(0,-0.5);
    }

    public void updateBasis()
    {
        // Each vector is rebuilt from a fixed start value, mapped by the transpose of the owner's
        // inverse matrix and rescaled by its largest entry, so repeated updates never compound.
        isotropicPlus.setComplex6(1.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        isotropicMinus.setComplex6(1.0D, 0.0D, 0.0D, -1D, 0.0D, 0.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        pointMinusX.setReal3(-1D, 0.0D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        pointMinusY.setReal3(0.0D, -1D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        unitZ.setCross(isotropicPlus, isotropicMinus);
        inverseMatrix.setFromPair(isotropicPlus, isotropicMinus).normalize();
        forwardMatrix.setInverse(inverseMatrix);
        corner00.setReal3(0.0D, 0.0D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        corner01.setReal3(0.0D, 1.0D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        corner10.setReal3(1.0D, 0.0D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
        corner11.setReal3(1.0D, 1.0D, 1.0D).multiplyMatrixTransposed(conic.inverseMatrix).normalizeLargest();
    }

    @Override
    public boolean computeDistance(Vec u, Vec v, Complex w)
    {
        prodNV.setDeterminant(pointMinusX, isotropicPlus, isotropicMinus);
        prodNW.setDeterminant(pointMinusY, isotropicPlus, isotropicMinus);
        prodNV.multiply(prodNW);
        prodNV.multiply(prodNV);
        prodNW.setDeterminant(u, v, isotropicPlus);
        prodNV.multiply(prodNW);
        prodNW.setDeterminant(u, v, isotropicMinus);
        prodNV.multiply(prodNW);
        prodOV.setDeterminant(u, isotropicPlus, isotropicMinus);
        prodNW.setDeterminant(v, isotropicPlus, isotropicMinus);
        prodOV.multiply(prodNW);
        prodOV.multiply(prodOV);
        prodNW.setDeterminant(pointMinusX, pointMinusY, isotropicPlus);
        prodOV.multiply(prodNW);
        prodNW.setDeterminant(pointMinusX, pointMinusY, isotropicMinus);
        prodOV.multiply(prodNW);
        prodNV.divide(prodOV);
        w.assign(prodNV).scale(2D);
        w.flag = 0;
        return true;
    }

    Matrix sSlope = new Matrix();
    Matrix sPoint = new Matrix();

    @Override
    public void mapComplexPoint(Vec u, Complex w, Matrix v)
    {
        // Uses the same reference factor as computeDistance, N = (det(pMx,I,J)·det(pMy,I,J))²,
        // against W = det(u,I,J)²·det(pMx,pMy,I)·det(pMx,pMy,J)·w/2, and copies the normalized
        // matrix N·pair(u×I, u×J) + W·pair(unitZ, unitZ) into v.
        prodNV.setDeterminant(pointMinusX, isotropicPlus, isotropicMinus);
        prodNW.setDeterminant(pointMinusY, isotropicPlus, isotropicMinus);
        prodNV.multiply(prodNW);
        prodNV.multiply(prodNV);
        prodNW.setDeterminant(u, isotropicPlus, isotropicMinus);
        prodNW.multiply(prodNW);
        prodOV.setDeterminant(pointMinusX, pointMinusY, isotropicPlus);
        prodNW.multiply(prodOV);
        prodOV.setDeterminant(pointMinusX, pointMinusY, isotropicMinus);
        prodNW.multiply(prodOV);
        prodNW.multiply(w).scale(0.5D);

        scratchM.setCross(u, isotropicPlus);
        scratchN.setCross(u, isotropicMinus);

	sSlope.setFromPair(scratchM,scratchN).multiplyScalar(prodNV);
	sPoint.setFromPair(unitZ,unitZ).multiplyScalar(prodNW);
	sSlope.add(sPoint).normalize();
	v.copyFrom(sSlope);
    }

    Matrix tEuklid = new Matrix();
    Matrix tLeft = new Matrix();

    @Override
    public void mapPoint(Vec u, Vec v, Matrix w)
    {
      // tLeft holds a copy of inverseMatrix, which is conjugated by the matrix built from u before
      // being composed with forwardMatrix and v into w.
      tLeft.copyFrom(inverseMatrix);
      tEuklid.setFromVec(u);

      scratchMatrix3.copyFrom(tEuklid).invert().multiply(tLeft.multiply(tEuklid));

      w.compose(scratchMatrix3,forwardMatrix,v);
    }

    @Override
    public void transformVector(Matrix ma, Vec ve)
    {
      
    }

  @Override
  public boolean computeComplexDistance(Vec u, Vec v,
			Complex result)
    {

        workPoint.setCross(u, v);
	// A near-zero cross product means u and v are the same point in homogeneous coordinates, so
	// zero is returned directly.
	if (workPoint.isNearZero()) {
	    result.set(0,0);
	    return true;
	}

        // The basis' conic is degenerate (the cross ratio against it is always 1), so the distance
        // is the root of the squared distance computeDistance gives in the basis' units.
        computeDistance(u, v, result);
        result.sqrt();
        return true;
    }

    @Override
    public Vec getBasePoint()
    {
        // The returned vectors are the live fields, which the next updateBasis overwrites.
        return isotropicPlus;
    }

    @Override
    public Vec getDirection()
    {
        return isotropicMinus;
    }

    @Override
    public Vec getNormal()
    {
        return unitZ;
    }

    @Override
    public void writeGeometry(PrintWriter writer)
    {
        // Writes one script line calling setAsGeometry on the owning conic, using its string form.
        writer.println("" + conic + ".setAsGeometry();");
    }

    @Override
    public String toString()
    {
        return "euclidean basis";
    }
}
