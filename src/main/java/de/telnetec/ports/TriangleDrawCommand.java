/*
 * Pooled draw node that holds copies of three vertices and passes them to the painter's
 * drawTriangle. obtain and copyNode take instances from the shared pool. onDetach returns this one
 * there, after which it may be handed out again.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class TriangleDrawCommand extends PortNode{

	@Override
	public int nodeCount() {return 23;}

	private Vec vertexA = new Vec();
	private Vec vertexB = new Vec();
	private Vec vertexC = new Vec();

	private static ObjectPool pool = new ObjectPool(new StrokeFactory());
	
	@Override
	public void onDetach() {
		pool.release(this);
	}
	@Override
	public void paintNode(Graphics2D g2, PortPainter canvas) {
		canvas.drawTriangle(vertexA, vertexB, vertexC, g2);
	}
	
	
	public static TriangleDrawCommand obtain(Vec vertexA, Vec vertexB, Vec vertexC){
		TriangleDrawCommand poly = (TriangleDrawCommand)pool.acquire();
		poly.init(vertexA, vertexB, vertexC);
		return poly;
	}
	
	public void init(Vec vertexA, Vec vertexB, Vec vertexC){
		this.vertexA.copyFrom(vertexA);
		this.vertexB.copyFrom(vertexB);
		this.vertexC.copyFrom(vertexC);
		
	}
	@Override
	public PortNode copyNode() {
		return obtain(vertexA, vertexB, vertexC);
		
	}
	@Override
	public void attachChild(PortNode node) {
		// Copies the other node's vertices into this one; a node of another class fails the cast
		// with ClassCastException.
		TriangleDrawCommand other = (TriangleDrawCommand)node;
		init(other.vertexA, other.vertexB, other.vertexC);
		
	}


}
