package de.telnetec.geometry;

import de.telnetec.algorithms.Labelable;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.geometry.formula.FormulaString;
import de.telnetec.math.Complex;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.PortFactory3;

public class TextElement extends AbstractText {
	
	public TextElement(Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public ElementHandler accept(PortFactory3 factory) {
		return factory.createPort(this);
	}

	@Override
	public void setText(String s) {
		// The element, the algorithm's text and its value all get the same string, then the
		// algorithm is invalidated so the change is recomputed.
		text = s;
		((Labelable)algorithm).setText(s);
		algorithm.invalidate();
	}

	/**
	 * The reader's form: a file gives the text as a label (Text.writeExtra writes it) after the
	 * text was added, so the construction takes up the inputs the text now has.
	 */
	public void setText(LabeledElement s) {
		setText(s.label);
		dispatcher.construction.refreshLabels(this);
	}

	@Override
	public void setWidth(Complex c) {
		// Only the real part is used, truncated toward zero: 12.9 gives a width of 12.
		setTextWidth((int)c.re);
		algorithm.invalidate();
	}

	@Override
	public int getKeyCode(String key) {
		if (key.equals("currenttext")) return 60;
		return super.getKeyCode(key);
	}
		
	@Override
	public void fetchAttribute(int num, FormulaScript q) {
		switch(num) {
		// Code 60 is what getAttributeCode returns for "currenttext"; it reports currentText, not
		// text.
		case 60: // aktueller Text
			q.result = q.newTextResult();
			((FormulaString)q.result).setStringValue(currentText);
			return;
		}
		super.fetchAttribute(num, q);
	}


}
