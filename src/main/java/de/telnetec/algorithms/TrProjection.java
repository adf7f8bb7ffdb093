/*
 * Computes a planar projective transformation from pairs of points and publishes it as a single
 * MatrixTransform output. Inputs are interleaved: each even index is a source point and the next
 * odd index is its image. setElements binds them to pointOne..pointFour and their Alt
 * counterparts, and recompute turns each set of four points into a frame matrix through
 * applyProjection. It then combines the source frame with the transposed inverse of the target
 * frame into the output's point matrix, and writes that matrix's inverse into the line matrix.
 * With fewer than four pairs, the missing frame points come from the construction's fixpoints,
 * from a derived fourth point, or from intersections with the absolute chosen by an auxiliary
 * point.
 */
package de.telnetec.algorithms;

import app.ui.Fonts;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.TransformMatrix;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;

public class TrProjection extends Algorithm 
implements Definable, Drawable, Drawable2 {
		
	/**
	 * Image points bound to the odd-index inputs; a pair that is not supplied keeps a private
	 * vector that recompute may fill.
	 */
	Vec pointOneAlt, pointTwoAlt, pointThreeAlt, pointFourAlt;
	/**
	 * Source points bound to the even-index inputs. When bound, these are the inputs' own
	 * coordinate objects, so every vector recompute assigns into is one that stays private under
	 * the pair count doing the writing.
	 */
	Vec pointOne, pointTwo, pointThree, pointFour;
	/**
	 * Coordinate of the third input, set only for one pair outside a TransformMatrix; it decides
	 * which absolute intersections are paired.
	 */
	Vec auxPoint;

	
   	/**
   	 * Receives the determinant whose sign picks the pairing in the one-pair case.
   	 */
   	private Complex complex = new Complex();
	
	/**
	 * Scratch vectors shared by recompute and applyProjection. tmpJ and tmpK are passed into
	 * applyProjection as p1 and p2, which is possible only because it writes tmpC..tmpL just in
	 * its three-pair branch.
	 */
	private Vec tmpSum   = new Vec();
	private Vec tmpC     = new Vec();
	private Vec tmpD     = new Vec();
	private Vec tmpE     = new Vec();
	private Vec tmpF     = new Vec();
	private Vec tmpG     = new Vec();
	private Vec tmpH     = new Vec();
	private Vec tmpI     = new Vec();
	private Vec tmpJ     = new Vec();
	private Vec tmpK     = new Vec();
	private Vec tmpL     = new Vec();
	/**
	 * Scratch matrix used first by recompute's one-pair step and then rebuilt by every
	 * applyProjection call.
	 */
	private Matrix
	triangleMatrix        = new Matrix();
	
	/**
	 * Number of point pairs, set by isConstructible and again by setElements.
	 */
	public int pointCount;
	/**
	 * True when the construction is a TransformMatrix; it selects the fixpoint path.
	 */
	public boolean usesHomogeneous;
	
	/**
	 * Point and line matrices of the output, written in place; they stay null until createElements
	 * runs.
	 */
	Matrix projMatrix, inverseMatrix;
	
	
	/**
	 * Builds the frame matrix of p1..p4 into destinationMatrix. It may overwrite p3 and p4 (one or
	 * two pairs in a TransformMatrix) or p4 (three pairs).
	 */
	protected void applyProjection(Vec p1, Vec p2, Vec p3, Vec p4, 
			final Matrix destinationMatrix) {
		
		//Transform points 3 and 4 such that after transformation they are the fixpoints
		if(usesHomogeneous && (pointCount == 2 || pointCount == 1)) {
			// Both frames then end in the same two fixpoints, so the composed map keeps them in
			// place.
			p3.assign(((TransformMatrix)construction).firstFixpoint());
			p4.assign(((TransformMatrix)construction).secondFixpoint());
		}
		//with three point pairs, the fourth point is derived from the first three
		if(pointCount == 3) {
			
			tmpC.assign(p1).normalize();
			tmpD.assign(p2).normalize();
			tmpE.assign(p3).normalize();
			
			// tmpI and tmpL each combine the cross product of two normalized points with the
			// construction's scale and the remaining point; their product becomes p4.
			tmpI.cross(tmpC, tmpD).multiply(((TransformMatrix)construction).scale()).multiply(tmpE);
			tmpL.cross(tmpC, tmpE).multiply(((TransformMatrix)construction).scale()).multiply(tmpD);
			
			
			p4.assign(tmpI).multiply(tmpL);
		}
				
		//calculate 2-d to 3-d 
		// multiplication matrix with p1, p2, p3 as columns
		triangleMatrix.setColumns(p1, p2, p3);
	    
		// inverse of above matrix
	    destinationMatrix.setInverse(triangleMatrix);
	     
		//multiply with fixpoint-vector p4
		tmpSum.assign(p4).multiplyMatrixTransposed(destinationMatrix);	
				
	    // the 3-d to 3-d transformation from the inside of the triangle to the outside, use inverse matrix from above
	    triangleMatrix.scaleColumns(tmpSum);
	    
		// multiply with inverse again for 2-d to 2-d transformation
	    triangleMatrix.setInverse(triangleMatrix);
	    // destinationMatrix holds the inverse of the plain column matrix, and triangleMatrix holds
	    // the inverse of the column matrix scaled by p4's coordinates; their product is the frame
	    // matrix.
	    destinationMatrix.multiply(triangleMatrix);
		// The matrix acts on homogeneous coordinates, so dividing out a common factor leaves the
		// mapping unchanged.
		destinationMatrix.normalize();
	}
	
	/**
	 * Frame matrices of the source points (A) and the target points (B), reused on every
	 * recompute.
	 */
	Matrix matrixA = new Matrix();
	Matrix matrixB = new Matrix();
	
	
	public void recompute() {	
		if (pointCount == 1) {
			// With one pair the target serves as the second source point; pointTwo is private
			// here, so no input is changed.
			pointTwo.assign(pointOneAlt);
			
			// The construction's mapping matrix is split along the line through both points into
			// two candidates, tmpD and tmpE.
			construction.mappingMatrix(pointTwo, pointOne, triangleMatrix);
			
			tmpC.cross(pointOne, pointTwo);
			triangleMatrix.decompose(tmpC, tmpD, tmpE);
			
			// Takes the candidate farther from pointOne: with distances 0.2 to tmpD and 1.5 to
			// tmpE, tmpE becomes the second image.
			if(pointOne.distance(tmpD) < pointOne.distance(tmpE)) {
				pointTwoAlt.assign(tmpE);
			} else {
				pointTwoAlt.assign(tmpD);
			}
			
			// Outside a TransformMatrix the frames are built from intersections with the absolute,
			// and the method returns early.
			if (!usesHomogeneous) {
				// Perpendiculars to the connecting line through the source and through the target
				// meet the absolute in H, J and I, K.
				construction.perpendicular(tmpC, pointOne, tmpF);			
				construction.perpendicular(tmpC, pointOneAlt, tmpG);
	 			construction.absolute().intersect(tmpF, tmpH, tmpJ);
				construction.absolute().intersect(tmpG, tmpI, tmpK);
								
				tmpC.cross(tmpF, tmpG);
				
				tmpH.canonicalize();
				tmpJ.canonicalize();
				tmpI.canonicalize();
				tmpK.canonicalize();
				
				complex.determinant(auxPoint, tmpH, tmpK);
				
				if (complex.isPositive()) {
					pointThree.assign(tmpH);
					pointThreeAlt.assign(tmpI);
					pointFour.assign(tmpJ);
					pointFourAlt.assign(tmpK);
				} else {
					pointThree.assign(tmpH);
					pointThreeAlt.assign(tmpK);
					pointFour.assign(tmpJ);
					pointFourAlt.assign(tmpI);				
				}
			
				// tmpJ and tmpK are reused for the connecting line's own intersections with the
				// absolute; the pairing above has already been copied out of them.
				tmpC.cross(pointOne, pointOneAlt);
				construction.absolute().intersect(tmpC, tmpJ, tmpK);		
									
				// Both frames share these two points as p1 and p2 and differ only in the paired
				// third and fourth points.
				applyProjection(tmpJ, tmpK, pointThree, pointFour, 	 matrixA);
				applyProjection(tmpJ, tmpK, pointThreeAlt, pointFourAlt, matrixB);
			
				// Same composition as the general path below.
				matrixB.setInverse(matrixB).transpose();
			
				projMatrix.assign(matrixA);
				projMatrix.normalize();
				projMatrix.multiply(matrixB).normalize();
			
				inverseMatrix.setInverse(projMatrix).normalize();
				// Skips the general path, which would build frames from pointTwo and the unfilled
				// pairs.
				return;
			}
		}
		
		// General path: one frame from the four source points, one from the four targets.
		applyProjection(pointOne, pointTwo, pointThree, pointFour, 	   matrixA);
		applyProjection(pointOneAlt, pointTwoAlt, pointThreeAlt, pointFourAlt, matrixB);
		// matrixB is replaced in place by its transposed inverse before being multiplied onto a
		// copy of matrixA.
		matrixB.setInverse(matrixB).transpose();
		
		projMatrix.assign(matrixA);
		projMatrix.normalize();
		projMatrix.multiply(matrixB).normalize();
		
		// Fills the output's line matrix.
		inverseMatrix.setInverse(projMatrix).normalize();
	}
	


	/**
	 * Binds the inputs to the point fields and recomputes pointCount and usesHomogeneous.
	 */
	@Override
	public void setElements(PGElement[] e) {
		super.setElements(e);
		// Integer division: three inputs (one pair plus an auxiliary point) give one pair.
		pointCount = e.length / 2;
		usesHomogeneous = (construction instanceof TransformMatrix);
		// Fresh vectors for all eight slots; only the supplied pairs are replaced by input
		// coordinates below.
		pointOne   = new Vec();
		pointTwo   = new Vec();
		pointThree = new Vec();
		pointFour  = new Vec();

		pointOneAlt   = new Vec();
		pointTwoAlt   = new Vec();
		pointThreeAlt = new Vec();
		pointFourAlt  = new Vec();

		
		try {
			if (pointCount > 0) pointOne = ((PointPosition) inputs[0]).coordinate;
			if (pointCount > 1) pointTwo = ((PointPosition) inputs[2]).coordinate;
			if (pointCount > 2) pointThree=((PointPosition) inputs[4]).coordinate;
			if (pointCount > 3) pointFour =((PointPosition) inputs[6]).coordinate;

			if (pointCount > 0) pointOneAlt = ((PointPosition) inputs[1]).coordinate;
			if (pointCount > 1) pointTwoAlt = ((PointPosition) inputs[3]).coordinate;
			if (pointCount > 2) pointThreeAlt=((PointPosition) inputs[5]).coordinate;
			if (pointCount > 3) pointFourAlt =((PointPosition) inputs[7]).coordinate;
			
			//one point pair without fixpoints: the third element is an auxiliary point
			if (pointCount == 1 && !usesHomogeneous) {
				// Index 2 is the auxiliary point here; pointTwo stays private because pointCount
				// is not above 1.
				auxPoint = ((PointPosition) inputs[2]).coordinate;
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}
		
	/**
	 * Must run before recompute, since projMatrix and inverseMatrix are taken from the new output.
	 */
	public PGElement[] createElements(Dispatcher disp) {
		outputs = new PGElement[1];
		outputs[0] = new MatrixTransform(disp);
		projMatrix = ((MatrixTransform)outputs[0]).getPointMatrix();
		inverseMatrix = ((MatrixTransform)outputs[0]).getLineMatrix();
		// The flags below match recompute's special cases: fixpoints with one or two pairs, and
		// single pairs in hyperbolic or elliptic constructions.
		outputs[0].algorithm = this;
		((MatrixTransform)outputs[0]).fixedFlag = 
			construction instanceof TransformMatrix
			&& 	((TransformMatrix)construction).hasFixpoints()
			&& (pointCount == 1 || pointCount == 2);
		((MatrixTransform)outputs[0]).isHyperbolic =
			construction instanceof Hyperbolic
			&& pointCount == 1;
		((MatrixTransform)outputs[0]).isElliptic =
			construction instanceof Elliptic
			&& pointCount == 1;
		return outputs;
	}

	/**
	 * Takes as many points as the pointCount set by isConstructible; any other count binds
	 * nothing.
	 */
	public void construct(ElementCollection coll) {
		switch (pointCount) {
		case 1:
			// A TransformMatrix single pair needs two points; other constructions also take the
			// auxiliary third point.
			if (construction instanceof TransformMatrix)
				setElements(new PGElement[] {
					coll.getPoint(0),
					coll.getPoint(1)});
			else
				setElements(new PGElement[] {
					coll.getPoint(0),
					coll.getPoint(1),
					coll.getPoint(2)});
			break;
		case 2:
			setElements(new PGElement[] {
				coll.getPoint(0),
				coll.getPoint(1),
				coll.getPoint(2),
				coll.getPoint(3)});
			break;
		case 3:
			setElements(new PGElement[] {
					coll.getPoint(0),
					coll.getPoint(1),
					coll.getPoint(2),
					coll.getPoint(3),
					coll.getPoint(4),
					coll.getPoint(5)});
			break;
		case 4:
			setElements(new PGElement[] {
					coll.getPoint(0),
					coll.getPoint(1),
					coll.getPoint(2),
					coll.getPoint(3),
					coll.getPoint(4),
					coll.getPoint(5),
					coll.getPoint(6),
					coll.getPoint(7)});
			break;
		}
	}

	/**
	 * Sets pointCount as a side effect; counts of 5, 7 or above 8 return false and leave it
	 * unchanged.
	 */
	public boolean isConstructible(ElementCollection tp) {
	    // Three points are accepted only outside a TransformMatrix and then mean one pair plus an
	    // auxiliary point.
	    if (tp.countPoints() == 2) {pointCount = 1; return true;} 
		else if (tp.countPoints() == 3 && !(construction instanceof TransformMatrix)) {pointCount=1;return true;}
		else if (tp.countPoints() == 4) {pointCount = 2;return true;}
		else  if (tp.countPoints() == 6) {pointCount = 3;return true;}
		else  if (tp.countPoints() == 8) {pointCount = 4;return true;}
		return false;
	}
	
	/**
	 * Returns 1 for no points, 2 for one point, and 0 otherwise.
	 */
	public int getConstructionType(ElementCollection tp) {
		if (tp.countPoints() < 2)
			return tp.countPoints()+1;
		else 
			return 0;
	}
		
	/**
	 * Shaft three pixels thick on rows y+9..y+11; the head lines converge from x+27 to the tip at
	 * (x+33, y+10).
	 */
	public void drawArrowRight(Graphics g, int x, int y, ViewPort r) {
		g.setColor(r.palette.getShade(0.8));
		
		g.drawLine(x+17, y+10, x+33, y+10);
		g.drawLine(x+17, y+11, x+32, y+11);
		g.drawLine(x+17, y+9, x+32, y+9);
		
		g.drawLine(x+27, y+6, x+33, y+10);
		g.drawLine(x+27, y+14, x+33, y+10);
		
		g.drawLine(x+27, y+7, x+33, y+10);
		g.drawLine(x+27, y+13, x+33, y+10);
		
		g.drawLine(x+27, y+8, x+33, y+10);
		g.drawLine(x+27, y+12, x+33, y+10);
		
	}
	
	/**
	 * Mirror of drawArrowRight, with the tip at (x+17, y+10).
	 */
	public void drawArrowLeft(Graphics g, int x, int y, ViewPort r) {
		g.setColor(r.palette.getShade(0.8));
		
		g.drawLine(x+17, y+10, x+33, y+10);
		g.drawLine(x+18, y+11, x+33, y+11);
		g.drawLine(x+18, y+9, x+33, y+9);
		
		g.drawLine(x+23-0, y+6, x+17-0, y+10);
		g.drawLine(x+23-0, y+14, x+17-0, y+10);
		
		g.drawLine(x+23, y+7, x+17-0, y+10);
		g.drawLine(x+23, y+13, x+17-0, y+10);
		
		g.drawLine(x+23, y+8, x+17-0, y+10);
		g.drawLine(x+23, y+12, x+17-0, y+10);
		
	}

	/**
	 * Single pair: source circle at x+8, image circle at x+42, each labelled below.
	 */
	public void drawIconOne(Graphics g, int x, int y, ViewPort r) {
		drawArrowRight(g, x, y, r);
		drawPointAt(x+8, y+10, (PointPosition)inputs[0], r, g);
		drawPointAt(x+42, y+10, (PointPosition)inputs[1], r, g);
	}

	public void drawIconOneMirrored(Graphics g, int x, int y, ViewPort r) {
		drawArrowLeft(g, x, y, r);		
		drawPointAt(x+8, y+10, (PointPosition)inputs[0], r, g);
		drawPointAt(x+42, y+10, (PointPosition)inputs[1], r, g);
	}

	/**
	 * Two pairs: labels only, rows 12 pixels apart, with the arrow shifted 5 pixels down to sit
	 * between them.
	 */
	public void drawIconTwo(Graphics g, int x, int y, ViewPort r) {
		drawArrowRight(g, x, y+5, r);
		drawLabel(x+8, y+8, inputs[0], r, g);
		drawLabel(x+42, y+8, inputs[1], r, g);
		drawLabel(x+8, y+20, inputs[2], r, g);
		drawLabel(x+42, y+20, inputs[3], r, g);
	}
	
	public void drawIconTwoMirrored(Graphics g, int x, int y, ViewPort r) {
		drawArrowLeft(g, x, y+5, r);
		drawLabel(x+8, y+8, inputs[0], r, g);
		drawLabel(x+42, y+8, inputs[1], r, g);
		drawLabel(x+8, y+20, inputs[2], r, g);
		drawLabel(x+42, y+20, inputs[3], r, g);
	}
	
	/**
	 * Three pairs use rows 9 pixels apart.
	 */
	public void drawIconThree(Graphics g, int x, int y, ViewPort r) {
		drawArrowRight(g, x, y+5, r);
		drawLabel(x+8, y+5, inputs[0], r, g);
		drawLabel(x+42, y+5, inputs[1], r, g);
		drawLabel(x+8, y+14, inputs[2], r, g);
		drawLabel(x+42, y+14, inputs[3], r, g);
		drawLabel(x+8, y+23, inputs[4], r, g);
		drawLabel(x+42, y+23, inputs[5], r, g);
	}

	public void drawIconThreeMirrored(Graphics g, int x, int y, ViewPort r) {
		drawArrowLeft(g, x, y+5, r);		
		drawLabel(x+8, y+5, inputs[0], r, g);
		drawLabel(x+42, y+5, inputs[1], r, g);
		drawLabel(x+8, y+14, inputs[2], r, g);
		drawLabel(x+42, y+14, inputs[3], r, g);
		drawLabel(x+8, y+23, inputs[4], r, g);
		drawLabel(x+42, y+23, inputs[5], r, g);
	}

	/**
	 * Four pairs use rows 7 pixels apart to fit the icon.
	 */
	public void drawIconFour(Graphics g, int x, int y, ViewPort r) {
		drawArrowRight(g, x, y+5, r);		
		drawLabel(x+8, y+4, inputs[0], r, g);
		drawLabel(x+42, y+4, inputs[1], r, g);
		drawLabel(x+8, y+11, inputs[2], r, g);
		drawLabel(x+42, y+11, inputs[3], r, g);
		drawLabel(x+8, y+18, inputs[4], r, g);
		drawLabel(x+42, y+18, inputs[5], r, g);
		drawLabel(x+8, y+25, inputs[6], r, g);
		drawLabel(x+42, y+25, inputs[7], r, g);
	}
	
	public void drawIconFourMirrored(Graphics g, int x, int y, ViewPort r) {
		drawArrowLeft(g, x, y+5, r);		
		drawLabel(x+8, y+4, inputs[0], r, g);
		drawLabel(x+42, y+4, inputs[1], r, g);
		drawLabel(x+8, y+11, inputs[2], r, g);
		drawLabel(x+42, y+11, inputs[3], r, g);
		drawLabel(x+8, y+18, inputs[4], r, g);
		drawLabel(x+42, y+18, inputs[5], r, g);
		drawLabel(x+8, y+25, inputs[6], r, g);
		drawLabel(x+42, y+25, inputs[7], r, g);
	}
	
	
	/**
	 * Radius capped at 5 pixels for icons.
	 */
	private void drawPointAt(int x, int y, PointPosition p, ViewPort r, Graphics g) {
		drawPointWithLabel(x, y, p, r, g, 5);
	}
	
	/**
	 * Label placed 3 pixels right of and 12 pixels below the circle centre.
	 */
	private void drawPointWithLabel(int x, int y, PointPosition p, ViewPort r, Graphics g, int max) {		
		drawPointCircle(x,y,p,r, g,max);
		drawLabel(x+3, y + 12, p, r, g);
	}

	/**
	 * Draws a circle of radius min(primalSize, max) centred on (x, y).
	 */
	protected void drawPointCircle(int x, int y, PointPosition p, ViewPort r, Graphics g, int max) {
		Font labelFont = g.getFont();
		int size = p.appearance.primalSize;
		if (size > max) size = max;
		x -= size;
		y -= size;
		
		int os = 2*size;
		g.setColor(p.getColor());
		g.fillOval(x, y, os, os);
		// Outline shade follows the point's alpha, with a floor of 0.1.
		g.setColor(r.palette.getShade(Math.max(p.appearance.getAlpha(),0.1)));
		g.drawOval(x, y, os, os);
	}
	
	/**
	 * Vertical 17-pixel stroke, widened to 2 or 3 pixels when polarSize exceeds 1 or 2.
	 */
	protected void drawPointStroke(int x,int y, PGElement p, ViewPort r, Graphics g) {
		Font labelFont = g.getFont();
		int size = p.appearance.polarSize;
		g.setColor(p.getColor());
		g.drawLine(x, y, x, y+17);
		if(size > 1) {
		  g.drawLine(x+1, y, x+1, y+17);
		}
		if(size > 2) {
		  g.drawLine(x-1, y, x-1, y+17);		  
		}		
	}
	
	/**
	 * Switches to the label font and restores the caller's font afterwards.
	 */
	protected void drawLabel(int x,int y, PGElement p, ViewPort r, Graphics g) {
		Font labelFont = g.getFont();
		g.setFont(Fonts.labelFont);
		g.setColor(r.palette.getColor());
		g.drawString(p.name, x-6,y+4);
		g.setFont(labelFont);
	}

	/**
	 * Right-pointing icon; a pointCount outside 1..4 draws nothing.
	 */
	public void paint(Graphics g, int x, int y, ViewPort r) {
		if (pointCount == 1) drawIconOne(g,x,y,r);
		if (pointCount == 2) drawIconTwo(g,x,y,r);
		if (pointCount == 3) drawIconThree(g,x,y,r);
		if (pointCount == 4) drawIconFour(g,x,y,r);
	}
	
	/**
	 * Left-pointing variant of paint.
	 */
	public void draw(Graphics g, int x, int y, ViewPort r) {
		if (pointCount == 1) drawIconOneMirrored(g,x,y,r);
		if (pointCount == 2) drawIconTwoMirrored(g,x,y,r);
		if (pointCount == 3) drawIconThreeMirrored(g,x,y,r);
		if (pointCount == 4) drawIconFourMirrored(g,x,y,r);
	}
}
