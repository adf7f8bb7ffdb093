/*
 * List-literal formula. compute evaluates each held FormulaScript, in order, into a new list.
 * describe rebuilds the bracketed source text, and filterVector lets every item filter the same
 * vector.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Undefined;
import de.telnetec.math.Numeric;

import java.util.Vector;

public class ListFormula extends Formula {
	public ListFormula(FormulaContext x) {
		super(x);
	}

	/**
	 * Set through setItems. The vector is held by reference, so changes to it show in the next
	 * compute.
	 */
	Vector items;

	public void setItems(Vector items) {
		this.items = items;
	}

	@Override
	public Numeric compute() {
		FormulaList result = newList();

		if (items == null) {
			return result;
		}
		for (int i = 0; i < items.size(); i++) {
			FormulaScript it = (FormulaScript) items.elementAt(i);
			if (it != null) {
				result.add(it.evaluate());
			} else {
				// A null slot becomes Undefined, so positions stay aligned; items [a, null] give a
				// two-element list.
				result.add(Undefined.VALUE);
			}
		}
		return result;
	}

	@Override
	public String describe() {
		String s = "[";
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				FormulaScript it = (FormulaScript) items.elementAt(i);
				// A null item prints as nothing but still gets its comma, giving for example
				// [a,,b].
				if (it != null) {
					s += it.toSource();
				}
				if (i < items.size() - 1) {
					s += ",";
				}
			}
		}
		s += "]";
		return s;
	}

	@Override
	public Vector filterVector(Vector vars) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				FormulaScript f = (FormulaScript) items.get(i);
				if (f != null) {
					f.filterVector(vars);
				}
			}
		}
		return vars;
	}
}
