/*
 * Finds the point common to two lines as the cross product of their vectors, written into the
 * coordinate of one PointPosition output. When inserted, it adds two incidence algorithms that tie
 * the point to each line. containsPoint limits the point to any segment inputs until start is
 * called.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class Meet extends Algorithm implements Definable {
    Vec vecA, vecB;
    Vec resultVec;

    private boolean checkSegments = true;

    public void recompute () {
	// invertChecked receives the OR of both input flags.
	resultVec.setCross(vecA, vecB).invertChecked(vecA.flag | vecB.flag);
    }
        
    @Override
    public void setElements (PGElement elem[]) {
	super.setElements(elem);

	try {
	    vecA=((GeometryElement)inputs[0]).vector;
	    vecB=((GeometryElement)inputs[1]).vector;
	    
	} catch (Exception e) { // class cast exceptions
	    e.printStackTrace();
	}
	
    }

    public PGElement[] createElements (Dispatcher dispatcher) {

	outputs=new PGElement[]{new PointPosition(dispatcher)};
	resultVec=((PointPosition)outputs[0]).coordinate;
	outputs[0].algorithm = this;

	return outputs;
    }

    

    public void construct (ElementCollection c) {
	PGElement[] p=new PGElement[] { c.getLine(0), c.getLine(1) };
	setElements(p);
    }

   
    public int getConstructionType(ElementCollection c) {
	// More than two lines gives 0, exactly one line gives 1, and no lines or two lines give 2.
	if (c.countLines()>2) return 0;
	if (c.countLines()==1) return 1;
	return 2;
    }

    public boolean isConstructible(ElementCollection c) {
	if (c.countLines()==2) return true;
	return false;
    }


    @Override
    public void insertElement(Vector al, PGElement ge) {
	// One incidence per input line, each recomputed once before it is added to the list.
	BaseAlgorithm i1=new IncidenceAlgorithm();
	PGElement[] povTmp=new PGElement[] {inputs[0], outputs[0]};
	i1.setElements(povTmp);
	i1.createElements(ge.dispatcher);
	i1.recompute();
	al.addElement(i1 );

	BaseAlgorithm i2=new IncidenceAlgorithm();
	PGElement[] povTmp2=new PGElement[] {inputs[1], outputs[0]};
	i2.setElements(povTmp2);
	i2.createElements(ge.dispatcher);
	i2.recompute();
	al.addElement(i2 );

    }

    @Override
    public boolean containsPoint (Vec p) {


	boolean b=true;
	// Each input that is a segment must contain p; after start turns checking off, every point
	// passes.
	if (checkSegments) {
	    if (inputs[0] instanceof Segment2) {
		b &= ((Segment2) inputs[0]).isPointOnSegment(p);
	    }
	    if (inputs[1] instanceof Segment2) {
		b &= ((Segment2) inputs[1]).isPointOnSegment(p);
	    }
	}
	return b;   
    }

    @Override
    public void start() {
	checkSegments = false;
    }

    /**
     * Describes the element through its label.
     **/
    @Override
    public String describeElement (PGElement geom,GeometryModel e1 ) { 
	return buildLabel(geom, e1);
    }

        

 
    
    
    @Override
    public void finish2() { }
}
