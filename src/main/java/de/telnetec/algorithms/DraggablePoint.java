/*
 * Holds one GeometryElement output whose coordinate follows moveTo, and passes that coordinate to
 * a ViewPort in recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.geometry.FreePointFilter;
import de.telnetec.ports.HitFilter;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.util.ArrayList;

public final class DraggablePoint extends Algorithm implements ElementMatrix {
	private GeometryElement element;
	private ViewPort listener;
	private Point cur=new Point(); 


    private ArrayList candidates=new ArrayList();

	final HitFilter handler=new FreePointFilter();

    private boolean dragging;
    private Vec tmp=new Vec();
	
	public void setListener(ViewPort listener) {
		this.listener=listener;
	}
	
	public boolean isDragging(){
		return dragging;
	}
	
    public PGElement[] createElements(Dispatcher d){
    	outputs=new PGElement[1];
    	 
    	outputs[0]=new GeometryElement(d);
    	
    	outputs[0].algorithm=this;

    	element=(GeometryElement)outputs[0];
    	
    	return outputs;
    }
    
    public void moveTo(Vec to) {
		tmp.copyFrom(to);
		// tmp keeps the raw target for findElement; the coordinate becomes (0,0,1) crossed with
		// the target and crossed with it again.
		element.coordinate.setReal3(0,0,1).crossWith(to).crossWith(to);
	}

	public void recompute() {
		// setListener must run before recompute, or listener is still null here.
		listener.hitTestPoint(element.coordinate,cur);
	}
	
	public PGElement findElement(GeometryModel m){
		// Searches candidates for the one nearest the last moveTo target.
		return element.context.locator.findNearest(candidates,tmp,m);
	}

	public void onCreate(Dispatcher d) {}	
}
