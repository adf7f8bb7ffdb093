/*
 * Finds the second point shared by a circle and a line, keeping the candidate farther from a
 * reference point. The line's coordinate is turned into a cross matrix, the circle matrix is
 * combined with it and split into two candidate points, and the farther candidate is copied into
 * the single output. setElements binds the inputs and createElements the output, both before
 * recompute.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class OtherIntersectionCL extends Algorithm {
	protected Vec solutionA, solutionB;
	protected Vec origin;
	protected Matrix startPoint;
	protected Vec line;
	protected Matrix workLine1, workLine2;
	
	public OtherIntersectionCL() {
		solutionA = new Vec();
		solutionB = new Vec();
		workLine1 = new Matrix();
		workLine2 = new Matrix();
	}
	
	public void recompute() {
		// workLine2 keeps the cross matrix so reduceWith can use it after workLine1 has been
		// multiplied through.
		workLine2.setCrossMatrix(line);
		workLine1.copyFrom(workLine2).transpose().multiply(startPoint).multiply(workLine2);
		workLine1.reduceWith(workLine2);
		workLine1.splitDegenerate(solutionA, solutionB);
		// Each candidate's check uses the flags of both the circle and the line.
		solutionA.invertChecked(startPoint.flag | line.flag);
		solutionB.invertChecked(startPoint.flag | line.flag);
		// take the solution farther from the reference point
		if(origin.minDistance(solutionA) < origin.minDistance(solutionB)) {
			((PointPosition) outputs[0]).coordinate.copyFrom(solutionB);
		}
		else {
			((PointPosition) outputs[0]).coordinate.copyFrom(solutionA);
		}
	}
	
	@Override
	public void setElements(PGElement in[]) {
		super.setElements(in);
		// A failed cast is printed and skipped; fields assigned after the failing one keep their
		// previous values, null on a fresh instance.
		try {
		 startPoint = ((Circle) inputs[0]).matrix;
		 line = ((GeometryElement) inputs[1]).coordinate;
		 origin = ((PointPosition) inputs[2]).coordinate;
		}
		catch (Exception e) {
		 e.printStackTrace();
		}
	}

	public PGElement[] createElements(Dispatcher m) {
		outputs = new PGElement[] {new PointPosition(m)};
		outputs[0].algorithm = this;
		return outputs;
	}

	@Override
	public void insertElement(Vector commands, PGElement triggeredBy) {
		BaseAlgorithm d = new IncidenceAlgorithm();
		// Incidences with the circle and then with the line are built, recomputed and appended;
		// the reference point gets none.
		d.setElements(new PGElement[]{inputs[0], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
		d = new IncidenceAlgorithm();
		d.setElements(new PGElement[]{inputs[1], outputs[0]});
		d.createElements(triggeredBy.dispatcher);
		d.recompute();
		commands.addElement(d);
	}
	
	@Override
	public String formatArgument(ValueFormat props) {
		StringBuffer sb = new StringBuffer();
		boolean need_sep = false;

		// Visible names are joined with ';', and '¬' precedes the last input when it is shown,
		// giving for instance "c;g;¬P".
		for(int i = 0; i < inputs.length; i++) {
			if(!inputs[i].hidden) {
				if(need_sep) {
					sb.append(";");
				}
				need_sep = true;
				if(i == inputs.length - 1) {
					sb.append("¬");
				}
				sb.append(inputs[i].getName());
			}
		}
		return sb.toString();
	}
}
