/*
 * Lists the names of the instruments held by the runtime for this formula's context as
 * FormulaString values, in the runtime's order.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;

import javax.sound.midi.Instrument;

public class InstrumentNamesFormula extends Formula {

	FormulaRuntime source;
	
	public InstrumentNamesFormula(FormulaContext c) {
		super(c);
		// The runtime is looked up once here, and compute then reads its instruments on each call.
		source = FormulaRuntime.forOwner(c);
	}
	
	@Override
	public Numeric compute() {
		FormulaList fh = new FormulaList();
        for (Instrument element : source.instruments) {
        	String name = element.getName();
        	FormulaString str = new FormulaString(context, name);
        	fh.add(str);
        }
		return fh;
	}


}
