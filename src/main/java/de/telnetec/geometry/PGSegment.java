/*
 * A segment element with endpoints a and b, whose inherited coord serves as the supporting line in
 * contains. Its arrow settings are shown in the inspector and written out as a setArrowType
 * statement, which setArrowType reads back from four complex arguments. Two segments match when
 * their endpoints match, and no incidence is ever reported.
 */
package de.telnetec.geometry;

import de.telnetec.controls.inspector.Inspector;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.ArrowType;

import java.io.PrintWriter;

public class PGSegment extends PGLine implements PGArrowOwner {

private static String whoAmI = "PGSegment";

public Vec a,b;

public void registerInspect(Inspector ins) {
	if (ins==null) return;
	super.registerInspect(ins);
	// Arrow, interior and fill controls need an arrowType; without one only the inherited controls
	// appear.
	if (arrowType==null) return;
	
	ins.addWrapper(this, Inspector.arrowsLabel, whoAmI);
	ins.addController(this, ArrowType.modeBG, arrowType, "Mode", refreshAction, whoAmI);
	ins.addController(this, ArrowType.typeBG, arrowType, "Type", refreshAction, whoAmI);
	ins.addWrapper(this, ArrowType.sizeLabel, whoAmI);
	ins.addController(this, ArrowType.sizeSlider, arrowType, "Size", refreshAction, whoAmI);
	ins.addWrapper(this, ArrowType.fractionLabel, whoAmI);
	ins.addController(this, ArrowType.fractionSlider, arrowType, "Fraction", refreshAction, whoAmI);
	ins.addWrapper(this, Inspector.interiorLabel, whoAmI);
	ins.addController(this, Inspector.interiorCheck, appearance, "Interior", refreshAction, whoAmI);
	ins.addWrapper(this, Inspector.fillColorLabel, whoAmI);
	ins.addController(this, Inspector.polyColorBG, appearance, "Color2", refreshAction, whoAmI);
}

public boolean almostProjEquals(PGElement test) {
	// Endpoints are compared in order, so the same segment with a and b swapped does not match.
	// Any non-segment never matches.
	if (test instanceof PGSegment) {
		return a.almostEquals(((PGSegment)test).a)
			&& b.almostEquals(((PGSegment)test).b);
	} else {
		return false;
	}
}

public boolean almostIncident(PGElement test) {
	return false;
}

public String printCoord() {
	return "_";
}

/**
 * After the inherited settings, writes one statement made of this element's string form,
 * ".setArrowType", the arrow type's string form and ";".
 */
public void writeSettings(PrintWriter out) {
	super.writeSettings(out);
	StringBuffer b = new StringBuffer();
	b.append(this);b.append(".setArrowType");
	b.append(arrowType);b.append(";");
	out.println(b);
}
/**
 * Only the real part of each argument is used, truncated toward zero; for example, 2.7 becomes
 * mode 2.
 */
public String setArrowType(Complex cmode,Complex ctype,Complex cfraction,Complex csize) {
	arrowType = new ArrowType((int)cmode.re,(int)ctype.re,(int)cfraction.re,(int)csize.re);
	return arrowType.toString();
}

/**
 * Scratch values reused by every contains call instead of allocating new ones.
 */
Vec inf=new Vec();
Complex ca=new Complex();
Complex cb=new Complex();
public boolean contains(Vec p) {
	// Crossing the line with the unit z vector gives the line's point at infinity.
	inf.cross(coord,Vec.UNIT_Z);
	ca.det(a,coord,inf);
	cb.det(a,coord,p);
	ca.mul(cb);
	cb.det(b,coord,inf);
	ca.mul(cb);
	cb.det(b,coord,p);
	ca.mul(cb);
	// The product of the four determinants,
	// det(a,line,inf)·det(a,line,p)·det(b,line,inf)·det(b,line,p), counts as "inside" when it is
	// below 1e-7, that is, non-positive within that tolerance.
	return (ca.re<1e-7); //has to be in the same sector
}

public String prefixForDefaultLabel() {
	return "S";
}
}
