/*
 * Produces, through a held Transform, the result of applying a named transform to the source
 * element behind a PGMElement input.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;
import de.telnetec.ports.Dispatcher;

public class ExtractTransform extends Algorithm implements Definable {
	String name="";
	PGElement sourceElement;
	public int index=0;
	
	PGTG transformElement;
	
	Transform transform=new Transform();
	
	public Transform getSubtitle(){
		return transform;
	}
	
	public void recompute(){
		transformElement.applyTransformString
			(sourceElement,outputs[0],name);
	}
	
	@Override
	public void setElements(PGElement[] e) {
		inputs=(PGElement[])e.clone();
		
		try {
			// The input's algorithm must have the source as parent 0 and a PGTG as parent 1. The
			// inner Transform is built from the source and that PGTG's first transform element.
			sourceElement=inputs[0].algorithm.getParents()[0];
			transformElement=(PGTG)inputs[0].algorithm.getParents()[1];
			ElementCollection ec=new ElementCollection();
			ec.add(sourceElement);
			ec.add(transformElement.transformElements[0]);
			
			transform.isConstructible(ec);
			transform.construct(ec);
		} catch (Exception exe){
			exe.printStackTrace();
		}
	}
	
	public PGElement[] createElements(Dispatcher d){
		transform.createElements(d);
		// The outputs are the Transform's own, with this object set as the algorithm of the first
		// one.
		outputs=transform.getOutputs();
	    outputs[0].algorithm=this;
		return outputs;
	}
	
	public int getConstructionType(ElementCollection ec) {
        return 0;
    }
	
	public void construct(ElementCollection c){
        setElements(new PGElement[]{
	    	c.getAt(0)
		});
    }
	
	public boolean isConstructible(ElementCollection c) {
		// Besides testing, this stores index and name from the element. recompute later passes
		// name, and an empty name rejects the element.
		if(c.countOthers()==1 && c.getAt(0) instanceof PGMElement){
			index=((MTransform)c.getAt(0).algorithm).sourceType;
			name=((PGMElement)c.getAt(0)).name;
			if("".equals(name)){
				return false;
			}
			return true;
		}
		return false;
	}
}
