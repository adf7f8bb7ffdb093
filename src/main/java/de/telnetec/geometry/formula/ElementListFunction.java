package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class ElementListFunction extends Formula
{

	public ElementListFunction(FormulaContext c)
	{
		super( c);
	}

	@Override
	public Numeric compute()
	{
		if (args[0].isNull())
			return Undefined.VALUE;
		Numeric cl = args[0].compute();
		// Only element values (type 11) produce a list. The list holds the element's children
		// first, then the elements incident with it, and anything else gives undefined.
		if (cl.getType() == 11) // element
		{
			FormulaList v = new FormulaList();
			PGElement el = (PGElement) cl;
			PGElement ch[] = el.getChildren();
			for (int i = 0; i < ch.length; i++)
			{
				v.add(ch[i]);
			}
			Vector reflections = new Vector();
			reflections.addAll(el.incidences);
			v.addAll(reflections);
			return v;
		}
		return Undefined.VALUE;
	}
}
