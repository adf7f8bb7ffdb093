/*
 * A transformation element holding a matrix and its inverse, which are registered and unregistered
 * together with the inherited state. transformPoint multiplies a point by the matrix. Its port
 * button action feeds each selected element through a Transform algorithm and adds the results.
 * New results receive a copy of the source's appearance, and the results then replace the
 * selection.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Transform;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Appearance;

public class PGTransformation extends PGTransformationLike {

private static String whoAmI="PGTransformation";

public Matrix transformation=new Matrix();
public Matrix invtransformation=new Matrix();
public boolean isEucTrans=false, isHypTrans=false, isEllTrans=false;

Vec tmp1=new Vec();
/**
 * Returns the shared tmp1, so the next call overwrites the result; copy it before transforming
 * another point.
 */
public Vec transformPoint(Vec p) {
	tmp1.assign(p) .mul(transformation);
	return tmp1;
}
public boolean isInvalidCoord() {
	// Any nonzero matrix flag marks the coordinates invalid.
	return transformation.flag != 0 ;
}

public void register(Register r) {
	super.register(r);

	r.register(transformation);
	r.register(invtransformation);
}

public void unregister(Register r) {
	super.unregister(r);

	r.unregister(transformation);
	r.unregister(invtransformation);
}



public boolean almostProjEquals(PGElement test) {
	// Requires exactly the same class and compares only the forward matrix.
	return test.getClass() == this.getClass()
		&& ((PGTransformation)test).transformation.isAlmostEqual(transformation);
}


public boolean needsPortButton() {
	return true;
}



public boolean performAction() {
	PGVector pall=kernel.program.pgelements.getSelection();
	PGVector pdef=new PGVector();
	PGVector pnew=new PGVector();

	// Each selected element is paired with this transformation as the input, and pairs the
	// Transform rejects are skipped.
	for (int i=0; i<pall.size(); i++) {
		pdef.removeAllElements2();
		pdef.addElement(this);
		pdef.addElement((PGElement)pall.elementAt(i));
		Transform def=new Transform();
		if (def.valid(pdef)) {
			def.createInput(pdef);
			def.createOutput();
			// The output is computed, then traced from its checkpoints, before it is handed to the
			// kernel.
			def.recalc();
			def.setCheckpointsToTraced();
			def.trace();

			PGElement[] out=def.getOutput();
			PGElement actual=kernel.addPGElement(out[0]);
			pnew.addElement(actual);
			// If addPGElement returns an element other than out[0], that element is still selected
			// but keeps its own appearance.
			if (actual==out[0]) {
				// this pgelement was really added
				actual.setAppearance(new Appearance(
							    ((PGElement)pall.elementAt(i)).getAppearance()));
			}
		}
	}

	kernel.program.pgelements.clearSelection();
	for (int i=0;i<pnew.size();i++) {
		((PGElement)pnew.elementAt(i)).setSelected(true);
	}
	kernel.finishAdd();
	kernel.ports.redrawLater();
	return true;
}

public String prefixForDefaultLabel() {
	return "Tr";
}
} // end of class
