/*
 * Builds a line from a line and a point: the line vector is mapped by the construction's dual
 * matrix and crossed with the point, and the result goes into one GeometryElement output. Input 0
 * is the line and input 1 is the point. insertElement ties the point to the result through an
 * incidence.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.util.Vector;

public class Orthogonal 
    extends Algorithm implements AlgorithmHandle, Definable {

    Vec    vecA, vecB;
    private Matrix lineMatrix;
    Vec    resultVec;

    public int getKind() { return 1; }
    public HitFilter getPort () { return NotHiddenFilter.getInstance(); }


    public void recompute () { 
	// invertChecked receives the OR of the point's and the line's flags.
	resultVec.setProduct(lineMatrix, vecA)
	.crossWith(vecB).invertChecked(vecB.flag | vecA.flag);
    }

    @Override
    public void setElements (PGElement elem[]) {
	super.setElements(elem);

	try {
	    vecB=((PointPosition)inputs[1]).coordinate;
	    vecA=((GeometryElement)inputs[0]).vector;
	    lineMatrix=construction.getDualMatrix();
	} catch (Exception e) { // class cast exceptions
	    e.printStackTrace();
	}
	
    }

    public PGElement[] createElements (Dispatcher dispatcher) {
	outputs=new PGElement[] {
	    new GeometryElement(dispatcher)};
	resultVec=((GeometryElement)outputs[0]).vector;
	outputs[0].algorithm = this;

	return outputs;
    }

    public int getConstructionType(ElementCollection c) {
	// Two or more points gives 0, two or more lines gives 1, and one point without lines gives 2.
	// No points with one line gives 3. Nothing selected, or one point with one line, gives 4.
	if (c.countPoints()>=2) return 0;
	if (c.countLines()>=2) return 1;
	if (c.countPoints()==1&&c.countLines()==0) return 2;
	if (c.countPoints()==0) if (c.countLines()==0) return 4;
	else return 3;
	return 4;
    }
    public void construct (ElementCollection c) {
	PGElement[] p=new PGElement[] { c.getLine(0), c.getPoint(0) };
	setElements(p);
    }

    public boolean isConstructible(ElementCollection c) {
	if (c.countPoints()==1&&c.countLines()==1) return true;
	return false;
    }
 
 
    @Override
    public void insertElement(Vector al, PGElement ge ) {
        BaseAlgorithm i1=new IncidenceAlgorithm();
        PGElement[] povTmp=new PGElement[] {inputs[1], outputs[0]};
        i1.setElements(povTmp );
        i1.createElements(ge.dispatcher);
        i1.recompute();
        al.addElement(i1 );
    }
   
}
