/*
 * Builds the inverse of one transformation input, with separate handling for two element kinds.
 * For a SizedElement input, the output MatrixTransform gets the input's line and point matrices
 * transposed and swapped, and it copies the similarity, affine and isometry flags. For a
 * PointMapping input, the output PointMapping gets entry-wise 2x2 adjugates of the input's start
 * and end matrices, with the end one scaled by the input orientation, and it takes over the
 * input's frame and orientation. setElements stores the references to the input's matrices and
 * createElements those to the output's, so both must run before recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PointMapping;
import de.telnetec.geometry.SizedElement;
import de.telnetec.math.Matrix;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics;

public class TrInverse  extends Algorithm implements Definable, Drawable, Drawable2 {

  Matrix mapA, mapB;
  Matrix sourceA, sourceB;
  Matrix invA, invB;
  Matrix sourceStart,sourceEnd;
  Matrix tmp = new Matrix();

  public void recompute() {

    if(inputs[0] instanceof SizedElement){
      // The roles cross: the new point matrix comes from the source line matrix, and the new line
      // matrix from the source point matrix.
      mapA.setFromMatrix(sourceB).transpose();
      mapB.setFromMatrix(sourceA).transpose();
    }

    if(inputs[0] instanceof PointMapping){

    setFrame(inputs[0].algorithm.getFrame());
    // Only entries 00, 01, 10 and 11 are written below; with real entries a start matrix
    // [[2,1],[0,3]] gives [[3,-1],[0,2]], which is its determinant 6 times its inverse.
    invA.reset();
    invB.reset();

    // Swap a/b with i/j and negate the remaining entries
    invA.re00=sourceStart.re11;
    invA.im00=sourceStart.im11;
    invA.re01=-sourceStart.re01;
    invA.im01=-sourceStart.im01;

    invA.re11=sourceStart.re00;
    invA.im11=sourceStart.im00;
    invA.re10=-sourceStart.re10;
    invA.im10=-sourceStart.im10;

   invB.re00=sourceEnd.re11;
   invB.im00=sourceEnd.im11;
   invB.re01=-sourceEnd.re01;
   invB.im01=-sourceEnd.im01;

   invB.re11=sourceEnd.re00;
   invB.im11=sourceEnd.im00;
   invB.re10=-sourceEnd.re10;
   invB.im10=-sourceEnd.im10;
   
   // Orientation -1 negates every entry of invB, while 1 leaves it as is.
   invB.scale((double)(((PointMapping)inputs[0]).getOrientation()));
   ((PointMapping)(outputs[0])).updateMatrices();
   ((PointMapping)(outputs[0])).setOrientation(((PointMapping)inputs[0]).getOrientation());
     
 
 
  }
  }

  @Override
  public void setElements(PGElement[] in) {
    inputs = (PGElement[]) in.clone();
    try {

    if(inputs[0] instanceof SizedElement){
    sourceA = ((SizedElement) inputs[0]).getPointMatrix();
    sourceB = ((SizedElement) inputs[0]).getLineMatrix();
    }
    if(inputs[0] instanceof PointMapping){
       sourceStart=((PointMapping)inputs[0]).getStartMatrix();
       sourceEnd=((PointMapping)inputs[0]).getEndMatrix();
    }
    } catch (Exception e) {
      // A failing cast is printed, and the matrix references keep their earlier values.
      e.printStackTrace();
    }

  }

  public PGElement[] createElements(Dispatcher g) {

  if(inputs[0] instanceof SizedElement){
    outputs = new PGElement[] { new MatrixTransform(g)};
    mapA = ((SizedElement) outputs[0]).getPointMatrix();
    mapB = ((SizedElement) outputs[0]).getLineMatrix();
    outputs[0].algorithm = this;
    ((SizedElement) outputs[0]).similarity = ((SizedElement) inputs[0]).similarity;
    ((SizedElement) outputs[0]).affine = ((SizedElement) inputs[0]).affine;
    ((SizedElement) outputs[0]).isometry = ((SizedElement) inputs[0]).isometry;
    
  }
   if(inputs[0] instanceof PointMapping){
    
      outputs = new PGElement[] { new PointMapping(g)};
    invA = ((PointMapping) outputs[0]).getStartMatrix();
    invB = ((PointMapping) outputs[0]).getEndMatrix();
    
    ((PointMapping) outputs[0]).pointMapping = true;
    outputs[0].algorithm = this;
   }
    return outputs;
  }

  public void construct(ElementCollection selection) {
    PGElement in[] = new PGElement[] { selection.getPolygon(0) };
    setElements(in);

  }

  public boolean isConstructible(ElementCollection selection) {
    // Exactly one polygon must be selected.
    if (selection.countPolygons() != 1)
      return false;

      return true;    
  }

  public int getConstructionType(ElementCollection selection) {
    // No selection gives 1, one element gives 2, and two or more give 0.
    if(selection.size()<2)
      return selection.size()+1;
    return 0;
  }

   /**
    * The icon is borrowed from the input's algorithm with the roles swapped: paint calls its draw
    * and draw calls its paint, so for a TrCompose input paint shows PMOC and draw shows COMP.
    */
   public void paint(Graphics g, int x, int y, ViewPort view) {
    ((Drawable)inputs[0].algorithm).draw(g, x, y, view);
  }

    public void draw(Graphics g, int x, int y, ViewPort view) {
    ((Drawable2)inputs[0].algorithm).paint(g, x, y, view);
    }

}
