/*
 * Returns a delegating value that wraps the context's view port, or the main window's document
 * when the context has none.
 */
package de.telnetec.geometry.formula;

import app.ui.Settings;
import de.telnetec.Registry;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;
import de.telnetec.ports.ViewPort;

public class CurrentPageFormula extends Formula {
  public CurrentPageFormula (FormulaContext c) {
	super(c);
  }
  
  @Override
  public Numeric compute () {
		ViewPort p = context.viewPort();
		if (p == null) {
		  // In restricted mode there is no fallback to the main window, so a missing view port
		  // gives undefined.
		  if (Settings.isRestricted()) {
			return Undefined.VALUE;
		  }
		  p = Registry.getInstance().getMainWindow().getDocument();
		}
		
		return new DelegatingValue (this, p);
  }
}
