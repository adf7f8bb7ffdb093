/*
 * Line element that adds line-specific inspector controls and coordinate text, plus an
 * orthogonality test against other flats that uses the geometry's dual fundamental conic.
 */
package de.telnetec.geometry;

import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;

// represents a line from a matrix point of view. 
public class PGLine extends PGFlat {
	////////////////////////////////////////////////////// CONSTRUCTOR
	public PGLine() {}
	private static String whoAmI="PGLine";
	
	public void registerInspect(Inspector ins) {
		if(ins==null) return;
	        super.registerInspect(ins);
		// Controls are added only when an appearance exists; point size is offered, under the
		// PGPoint key, only when the ports contain a polar view.
		if(appearance!=null) {
		ins.addWrapper(this, Inspector.lineSizeLabel,whoAmI);
		ins.addController(this, Inspector.lineSizeSlider, appearance, "LineSize", refreshAction,whoAmI);
                ins.addWrapper(this, Inspector.overlapLabel,whoAmI);
                ins.addController(this, Inspector.overlapSlider, appearance, "Overlap", refreshAction,whoAmI);
                ins.addWrapper(this, Inspector.clippedLabel,whoAmI);
                ins.addController(this, Inspector.clippedCheck, appearance, "ClipB", refreshAction,whoAmI);
                
                if(kernel.ports.containsPolar()) {
                  ins.addWrapper(this, Inspector.pointSizeLabel,"PGPoint");
                  ins.addController(this, Inspector.pointSizeSlider, appearance, "PointSize", refreshAction,"PGPoint");
                }
                ins.addWrapper(this, Inspector.designLabel,whoAmI);
                ins.addWrapper(this, Inspector.dashLabel,whoAmI);
                ins.addController(this, Inspector.dashCheck, appearance, "Dash", refreshAction, whoAmI);
                ins.addWrapper(this, Inspector.borderLabel,whoAmI);
                ins.addController(this, Inspector.borderCheck, appearance, "BorderL", refreshAction,whoAmI);
              }
		}
	/**
	 * With suppressCoords set the text is just an underscore; otherwise the line coordinates are
	 * formatted into a buffer with an initial capacity of 40.
	 */
	public String printCoord() {if(suppressCoords)return "_";StringBuffer sb=new StringBuffer(40); Formatter.formatLine(sb, coord); return sb.toString();}

	/**
	 * Default labels for lines start with l.
	 */
	public String prefixForDefaultLabel() { return "l"; }

        public boolean almostOrthogonal(PGElement test) {
                // Both algorithms must return the identical geometry object (an == comparison);
                // any other element, including a conic, is never orthogonal.
                if(test instanceof PGFlat&&(algorithm.getGeo()==test.algorithm.getGeo())) {

		Matrix m = algorithm.getGeo().getFundamentalConicDual();
                return Complex.orthTest(coord, ((PGFlat)test).coord, m);
                } else {
                return false;
                }
        }
}
