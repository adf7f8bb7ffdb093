/*
 * Opens the URL given by its string argument through BrowserLauncher. It uses the frame named by a
 * "frame" modifier when one is present, and no frame otherwise.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import app.ui.BrowserLauncher;

public class FrameLoader extends Formula {
	
	public FrameLoader(FormulaContext context) {
		super(context);
	}
	
	public Numeric compute() {
		Numeric arg = evaluateArg(args[0]);
		if (arg.getType() == 13) {
			findFrame();
			String ls = ((FormulaString)arg).stringValue;
			if (frameName == null) {
				BrowserLauncher.openUrl(ls, env.application());
			}
			else {
				BrowserLauncher.openUrlInFrame(ls, frameName, env.application());
			}
		}
		// Returns Undefined whether or not a URL was opened.
		return Undefined.VALUE;
	}

	private String frameName;

	void findFrame() {
		// Reset first so a frame from an earlier call is not reused; with several frame modifiers,
		// the last string one wins.
		frameName = null;
		
		for (int j = 0; j < getModifiers().size(); j++) {
		    ParamFormula pf = (ParamFormula) getModifiers().get(j);
			String name = pf.getName();
			Numeric value = evaluateArg(pf.args[0]);
			if (name.equals("frame") && value.getType()==13) {
			    frameName = ((FormulaString)value).stringValue;
			}
		}
	}
}
