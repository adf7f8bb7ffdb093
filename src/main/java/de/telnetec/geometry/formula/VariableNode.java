/*
 * A named variable whose values live in a stack of FormulaScript frames, with the node itself
 * acting as the base frame when none is pushed. push and pop bracket temporary assignments, and
 * assignCopy, assignValue and reset write through top(). compute returns the top value and
 * evaluates it again when it is a formula. With no frame pushed and nothing stored, it returns a
 * construction element of the same name instead. A depth counter and latch stop runaway
 * self-reference.
 */
package de.telnetec.geometry.formula;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

import java.util.Vector;

public class VariableNode extends Formula {

	// type code of variable nodes
	@Override
	public int getType() {
		return 8;
	}
	
	public VariableNode(FormulaContext Kernel) {
		super(Kernel);
	}

	Vector values = new Vector();
	int stackIndex = -1;
	boolean isActive = true;


	public FormulaScript push() {
		FormulaScript v;
		// Frames above stackIndex are kept after pop and reused here, and a reused frame still
		// holds its previous result until it is assigned.
		if (values.size() <= stackIndex +1) {
			v = new FormulaScript(Kernel);
			values.addElement(v);
			stackIndex++;
		}
		else {
			stackIndex++;
			v = (FormulaScript)(values.elementAt(stackIndex));
		}
		v.setText(text);
		return v;
	}

	public FormulaScript pop() {
		if (stackIndex>-1) stackIndex--;
		return Undefined.VALUE;
	}

	public FormulaScript top() {
	
		FormulaScript top = Undefined.VALUE;
		
		if (stackIndex > -1) {
			top = (FormulaScript)values.elementAt(stackIndex);
		}
		
		// A frame that reports isNull falls back to the node itself.
		if (!top.isNull())
			return top;

		return this;
	}

	int depth = 0;
	/**
	 * Guards against self-referential values. compute decrements depth itself when aborted, so it
	 * is back to zero once every frame has unwound.
	 */
	int recursionLimit = 250;
	/**
	 * Set when the limit is reached; every nested read aborts until all frames have unwound.
	 */
	boolean limitReached;
	
	@Override
	public boolean isAborted() {
			if (super.isAborted()) {
				return true;
			}		
			else if (depth > recursionLimit && !limitReached) {
				Kernel.getConsole().printWarning(
				 "Recursion limit " + recursionLimit + " reached by " + text);
				limitReached = true;
			}
			
			return limitReached;
	}

	@Override
	public Numeric compute() {


		depth++;
		
		if (isAborted()) {
			// Every exit path decrements depth, so the latch is cleared only when the outermost
			// call returns.
			if (--depth == 0) limitReached = false;
			return Undefined.VALUE;
		}

		FormulaScript top = top();

		if (stackIndex == -1) {
			PGElement pg = Kernel.getConstruction().findElement(text);

			// The name resolves to an element only while nothing is stored, and an element with a
			// formula value yields that value.
			if (pg!=null && (top.result.isNull())) {
				if (--depth == 0) limitReached = false;
				if (pg.hasFormulaValue()) {
					return pg.getFormulaValue();
				}
				return pg;
			}
		}


		if (top.result.isFormula()) {
		    Numeric n = ((Formula)top.result).compute();
			if (--depth == 0) limitReached = false;
			return n;
		} else {
			if (--depth == 0) limitReached = false;
			return top.result;
		}
	}
	
	public Numeric assignCopy(Numeric p) {
		FormulaScript top = top();
		// Stores p.copy(), whereas assignValue below stores p itself.
		top.result = p.copy();
		return top.result;
	}

	public Numeric assignValue(Numeric p) {
		FormulaScript top = top();
		top.result = p;
		return top.result;
	}

	public Numeric set(Numeric p) {
		return assignCopy(p);
	}

	public Numeric setValue(Numeric p) {
		return assignCopy(p);
	}

	public Numeric clear() {
		return reset();
	}

	/**
	 * Evaluates the variable again, so a stored formula runs once more.
	 */
	public Numeric refresh() {
		return compute();
	}

	public Numeric update() {
		return refresh();
	}

	/**
	 * The name is the node's text.
	 */
	@Override
	public String getName() {
		return text;
	}

	public void setName(String name) {
		setText(name);
	}

	public Numeric reset() {
		// Drops all pushed frames, so top() becomes the node itself, and clears its stored value;
		// the frame objects stay for reuse.
		stackIndex = -1;
		FormulaScript top = top();
		top.result = Undefined.VALUE;
		return top.result;
	}


	@Override
	public String getSimpleName() {
		// A name with no entry gets index 0, so x gives "x 0".
		Integer i = (Integer)Kernel.nameIndices.get(text);
		if (i == null)
			return text + " 0";
		else	
			return text+" "+i.toString();
	}
	
	@Override
	public Vector filterVector(Vector v) {
		Numeric n = top().result;
		// Only unassigned variables are added, each once; FunctionPlot picks its plotting variable
		// from these.
		if (n == null || n.isNull())
			if (!v.contains(this))
				v.add(this);
		return v;
	}
	
	@Override
	public String getDescription() {
		return text;
	}

	@Override
	public String toFormulaString() {
		return text;
	}

}
