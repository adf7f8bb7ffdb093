/*
 * Pooled draw node that marks one copied point as a label (type 500), a handle (501) or a cross
 * (502). Each mark is drawn only when the element is null or shows what that mark needs. nodeCount
 * returns the type itself.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class PointDrawCommand extends PortNode {
	@Override
	public int nodeCount() {
		return type;
		
	}
	private int type;
	
	private Vec point = new Vec();
	private PGElement element;
	
	private static ObjectPool pool = new ObjectPool(new DefaultComponentFactory(), 5, 2000);

	@Override
	public void paintNode(Graphics2D g2, PortPainter canvas) {
		switch(type){
		case 500:
			if(element == null || element.showsLabel()){
				canvas.drawLabelAt(point, g2);
			}
			break;
		case 501:
			if(element == null || element.showsHandle()){
				canvas.drawHandle(point, g2);
			}
			break;
		case 502:
			if(element == null || element.showsHandle() || element.showsLabel()){
				canvas.drawCross(point, g2);
			}
			break;
		// A type other than the three cases fails here at paint time, not in obtain, which accepts
		// any int.
		default: throw new IllegalStateException("unknown type");
		}
	}

	
	public static PointDrawCommand obtain(int type, Vec V, PGElement element){
		PointDrawCommand cmd = (PointDrawCommand)pool.acquire();
		cmd.init(V, element);
		// init leaves type untouched, so obtain sets it separately and attachChild copies it
		// before calling init.
		cmd.type = type;
		return cmd;
	}
	
	public void init(Vec V, PGElement element){
		point.copyFrom(V);
		this.element = element;
	}


	@Override
	public void onDetach() {
		pool.release(this);
	}
	@Override
	public PortNode copyNode() {
		return obtain(type, point, element);
	}
	@Override
	public void attachChild(PortNode node) {
		PointDrawCommand other = (PointDrawCommand)node;
		type = other.type;
		init(other.point, other.element);
	}
}
