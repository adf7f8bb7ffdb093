/*
 * Registers the inspector controls shared by visible elements after the superclass has registered
 * its own. Flats and conics get read-only incidence and orthogonality fields, and elements with an
 * appearance get colour, visibility, label, pin and plane controls. Trace, rendering and colour
 * controller entries follow in every case.
 */
package de.telnetec.geometry;

import de.telnetec.controls.inspector.Inspector;

public class PGVisible extends PGElement {

private static String whoAmI = "PGVisible";

public PGVisible() {
	super();
}


public void registerInspect(Inspector ins) {
	if (ins==null) return;
	// The colour controller text is initialised before anything else is registered, although its
	// controller is added last.
	Inspector.colorControllerText.init();
	super.registerInspect(ins);
	if (this instanceof PGFlat || this instanceof PGConic) {
		// Incidence and orthogonality are read-only read-outs and have no refresh action.
		Inspector.incidencesText.setEditable(false);
		ins.addWrapper(this, Inspector.incidencesLabel, whoAmI);
		ins.addController(this, Inspector.incidencesText, this, "Incidences", null, whoAmI);

		Inspector.orthogonalText.setEditable(false);
		ins.addWrapper(this, Inspector.orthogonalLabel, whoAmI);
		ins.addController(this, Inspector.orthogonalText, this, "Orthogonal", null, whoAmI);
	}

	// These controls edit the appearance, so they are added only when one exists. planeText and
	// planePM both edit TmpNewPlane and fire changePlaneAction.
	if (appearance!=null) {
		ins.addWrapper(this, Inspector.colorLabel, whoAmI);
		ins.addController(this, Inspector.colorBG, appearance, "Color", refreshAction, whoAmI);
		ins.addWrapper(this, Inspector.visibilityLabel, whoAmI);
		ins.addController(this, Inspector.visibilitySlider, appearance, "Visibility", refreshAction, whoAmI);
		ins.addWrapper(this, Inspector.otherLabel, whoAmI);
		ins.addWrapper(this, Inspector.labelledLabel, whoAmI);
		ins.addController(this, Inspector.labelledCheck, appearance, "Labeled", refreshAction, whoAmI);
		ins.addWrapper(this, Inspector.pinnedLabel, whoAmI);
		ins.addController(this, Inspector.pinnedCheck, appearance, "Pinned", refreshAction, whoAmI);
		ins.addWrapper(this, Inspector.planeLabel, whoAmI);
		ins.addController(this, Inspector.planeText, this, "TmpNewPlane", changePlaneAction, whoAmI);
		ins.addController(this, Inspector.planePM, this, "TmpNewPlane", changePlaneAction, whoAmI);
	}
	// Trace settings are bound to the element itself and are added without a refresh action.
	ins.addWrapper(this, Inspector.traceLabel, whoAmI);
	ins.addController(this, Inspector.traceCheck, this, "DrawTrace", null, whoAmI);
	ins.addWrapper(this, Inspector.traceLabel1, whoAmI);
	ins.addController(this, Inspector.traceLengthText, this, "TraceLength", null, whoAmI);
	ins.addController(this, Inspector.traceSkipText, this, "TraceSkip", null, whoAmI);
	ins.addController(this, Inspector.traceDimText, this, "TraceDim", null, whoAmI);
	ins.addWrapper(this, Inspector.renderLabel, whoAmI);
	ins.addController(this, Inspector.renderCheck, appearance, "Rendering", refreshAction, whoAmI);
	ins.addController(this, Inspector.colorControllerText, this, "ColorControllerName", null, whoAmI);
	return;
}

}
