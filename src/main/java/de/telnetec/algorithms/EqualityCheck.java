/*
 * Compares two inputs and keeps a boolean output that starts true and stays false once any
 * comparison made while both were defined fails.
 */
package de.telnetec.algorithms;

import app.ui.Messages;

import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGBoolean;
import de.telnetec.ports.Dispatcher;

import java.util.StringTokenizer;

/**
 * Checks two given elements for equality and keeps the result in a
 * validity state.
 */
public class EqualityCheck extends BaseAlgorithm {

	public void recompute(){
		// decided turns true the first time both inputs are defined and never goes back; the
		// result is ANDed, so one mismatch is permanent.
		boolean cur=!inputs[0].isUndefined() && !inputs[1].isUndefined();
		decided=cur || decided;
		if (cur) {
			((PGBoolean)outputs[0]).bool.b=((PGBoolean)outputs[0]).bool.b && inputs[0].isSameElement(inputs[1]);
		}
	}
		
	public PGElement[] createElements(Dispatcher d){
		outputs=new PGElement[1];
		outputs[0]= new PGBoolean(d);
	    decided=false;
		
	    outputs[0].algorithm=this;

		((PGBoolean)outputs[0]).bool.b=true;
		
	    return outputs;
	}	
		
	public void construct(ElementCollection c){
		setElements(c.toArray());
		anchor=c.getShape(0);
	}

	/**
	 * Returns a textual description of the result of this check:
	 * "unsure", "differs", "equals" or "known".
	 */
	@Override
	public String toString() {
		// A true or absent result gives known when either input lacks an expression, else equals.
		return expandTemplate(!decided
							  ? "unsure" //$NON-NLS-1$
							  : outputs[0]==null || ((PGBoolean)outputs[0]).bool.b
							  ? inputs[0].expression==null || inputs[1].expression==null
								  ? "known" //$NON-NLS-1$
								  : "equals" //$NON-NLS-1$
							  : "differs"); //$NON-NLS-1$
	}
	
	private String expandTemplate(String s) {
		// When the first input has an expression it becomes $A; otherwise the two are exchanged.
		int i = (inputs[0].expression!=null) ? 0 : 1;
		
 		PGElement a=inputs[0+i];
 		PGElement b=inputs[1-i];
		String str = Messages.lookup(s);
		// Delimiters come back as tokens, so in "$A equals $B." the tokens $A and $B match, while
		// "$A's" stays one token and does not.
		StringTokenizer st = new StringTokenizer(str, " .,!?", true); //$NON-NLS-1$
		StringBuffer res = new StringBuffer(str.length()+20);
		while (st.hasMoreTokens()) {
			String t=st.nextToken();
			if ("$A".equals(t)) { //$NON-NLS-1$
				t=a.toString();
			}else if ("$B".equals(t)) { //$NON-NLS-1$
				t=b.toString();
			}
			res.append(t);
		}
		return res.toString();
	}

}
