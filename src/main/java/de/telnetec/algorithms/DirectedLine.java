/*
 * Keeps a line output as the join of the point from getAxis and startVec, the single free input,
 * which this class holds itself rather than as a parent element. During a drag, moveElement
 * records the target in pointVec, cancel derives startVec, endVec and directionVec from the
 * current line and that target, and applyComplex interpolates startVec before recompute rebuilds
 * the line. When labelPoint is set, vectors pass through its M transform and the line goes back
 * through its inverse N.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitFilter;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * A line through a start point and the fixed axis point given by getAxis(),
 * additionally carrying a direction.
 */
public abstract class DirectedLine extends Algorithm implements SemiMultiAddable,Draggable {	
    /** 
     * Format of the coordinate appended in formatArgument.
     */
    public final static DecimalFormat formatter=new DecimalFormat("##0.##");
    
    /**
     * The line element this class is wrapping.
     */
    GeometryElement lineElement;
	
	private Vec startVec=new Vec();
	
	private Vec endVec=new Vec();
	
	private Vec directionVec=new Vec();
	
    /**
     * The point the line was moved to.
     */
    private Vec pointVec=new Vec();

	
    /**
     * Set by finish(); then cancel() takes the direction from the end point.
     */
	boolean flipped;
	
    /**
     * Scratch for recompute and cancel; neither keeps a value in it across calls.
     */
    Vec tmpVec=new Vec();
                                
    public void recompute(){
    	if (labelPoint==null){
		    // With labelPoint, startVec is joined with the axis in M space and the line mapped
		    // back by N; without it the join is made directly.
		    lineElement.coordinate.setCross(getAxis(),startVec).normalizeLargest();
		}else {	    
		    tmpVec.copyFrom(startVec);
        	labelPoint.transformVecByM(tmpVec);
		    lineElement.coordinate.setCross(getAxis(),tmpVec);
		    labelPoint.transformVecByInvN(lineElement.coordinate).normalizeLargest();
		}
    }
	
    public abstract Vec getAxis();
	
	/**
	 * cancel must have set endVec and directionVec before this is used.
	 */
	public void applyComplex(Complex t){
		startVec.interpolate(endVec,directionVec,t);
		startVec.normalizeLargest();
	}
	
	public void getSubtitle(){
		startVec.copyFrom(directionVec).normalizeLargest();
	}
	
	public void moveElement(PGElement on,Vec to){
		if(labelPoint==null){
			pointVec.copyFrom(to);	
		}else {
			pointVec.copyFrom(to);	
    		labelPoint.transformVecByM(pointVec);
		}    
		// A new target clears flipped, so cancel takes the direction from the target until finish
		// runs.
		flipped=false;
	}
	
    Vec helperVec=new Vec();       
 
	public void cancel(){
		// startVec is rebuilt first because endVec is copied from it below.
		startVec.setCross(lineElement.coordinate,getAxis());
        
		helperVec.setCross(getAxis(),pointVec).crossWith(getAxis());
        
		if(labelPoint==null){
			endVec.copyFrom(startVec).normalizeLargest();	
		}    
		else {
			endVec.copyFrom(startVec);
			labelPoint.transformVecByM(endVec).normalizeLargest();
		}   
        
		if(flipped){
			directionVec.copyFrom(endVec).addNoise(0.02);
		}else{
			if(labelPoint==null){
				directionVec.copyFrom(helperVec).normalizeLargest();
			}else{
				tmpVec.copyFrom(helperVec);
				labelPoint.transformVecByM(tmpVec);	
				directionVec.copyFrom(tmpVec).normalizeLargest();
			}
		}
	}
	
	public void finish(){
		flipped=true;
	}
		
	@Override
	public void addPoints(StateStream s,ElementLists l) {
        super.addPoints(s,l);

        s.add(startVec);
		l.add(startVec);
    }
    
	@Override
	public void removePoints(StateStream s,ElementLists l) {
        super.removePoints(s,l);

        s.remove(startVec);
		l.remove(startVec);
    }


    public PGElement[] createElements(Dispatcher d){
    	outputs=new PGElement[1];
    	outputs[0]=new GeometryElement(d);
    	lineElement=(GeometryElement)outputs[0];
    	lineElement.algorithm=this;           
    	return outputs;
    }
    
    @Override
    public void setElements(PGElement[] e){
        super.setElements(e);
    }    
   
    public Class associate() { 
        return Join.class;
    }
   
    public void construct(ElementCollection c){
        setElements(new PGElement[]{});
    }
    
    public boolean isConstructible(ElementCollection c) {
        return c.countPoints() == 0;
    }

    public int getKind(){
        return 0;
    }

    public HitFilter getPort(){
        return PointFilter.getInstance();
    }
    
    @Override
    public int getFixedInputCount() {
        return 1;
    }
    
    @Override
    public void fillInputs(Vector input) {
        startVec.copyFrom((Vec)input.elementAt(0));		
    }
    
    @Override
    public void removeElements(Vector helper) {
        helper.addElement(startVec);
    }

    @Override
    public void insertElement(Vector constructions, PGElement on) {}
    
    Vec labelVec=new Vec();
    
    @Override
    public String formatArgument(ValueFormat options) {
        StringBuffer res=new StringBuffer();
        res.append(super.formatArgument(options));
		
        // Only the objects Vec.UNIT_X and Vec.UNIT_Y, compared by reference, give a coordinate;
        // any other axis prints 0. With ##0.##, 3.14159 prints as 3.14.
        labelVec.copyFrom(startVec).invertThird();
		
        double n0=0;
		
        if (getAxis()==Vec.UNIT_X) {
            n0=-labelVec.re2;
        }
        if (getAxis()==Vec.UNIT_Y) {
            n0=labelVec.re1;
        }
		
        res.append(formatter.format(n0));
                
        return res.toString();
    }
    
	public boolean canAccept(AlgorithmApi b) {
		return b instanceof DirectedLine && 
			b.getParents()[0] == inputs[0];
	}

    public int getConstructionType(ElementCollection c){
    	return 0;
    }
}
