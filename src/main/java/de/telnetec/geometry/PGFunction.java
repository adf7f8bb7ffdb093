/*
 * Maps a point through a user formula held by its TrFunction algorithm. transform binds the
 * dehomogenized input to one formula variable, chosen by selectVariable. If the result is
 * undefined, it retries with other forms of the input. It turns a complex or vector result into a
 * dehomogenized point. setText compiles script text and stores the formula and text on the
 * algorithm, and writeCodeWithLayout writes that text back as a setText call. performAction
 * projects each selected element through this function.
 */
package de.telnetec.geometry;

import app.ui.FileIO;
import app.ui.Logger;
import app.ui.ScriptWriter;

import de.telnetec.algorithms.ProjectionAlgorithm;
import de.telnetec.algorithms.TrFunction;
import de.telnetec.geometry.formula.FormulaContext;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.geometry.formula.VariableNode;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

import java.io.PrintWriter;
import java.util.Vector;

public class PGFunction extends ConvexPolygon {
	private static final Logger LOGGER = Logger
			.getLogger("de.telnetec.geometry.PGFunction");

	/**
	 * transform returns this shared buffer itself, so a caller must copy the result before the
	 * next call overwrites it.
	 */
	Vec resultVec = new Vec();

	public Vec tmpVec = new Vec();

	public Vec lastInput = new Vec();

	public Vec2 projectedPoint = new Vec2();

	Complex tmpComplexA = new Complex();

	Complex tmpComplexB = new Complex();

	FormulaScript formula;

	public PGFunction(Dispatcher p) {
		super(p);
	}

	@Override
	public Vec transform(Vec input) {
		// The input is copied before dehomogenizing, so the caller's vector is not changed.
		lastInput.copyFrom(input).dehomogenize();
		formula = ((TrFunction) algorithm).getFormula();
		projectedPoint.copyFrom(lastInput);
		if (formula != null) {
			// The variable is pushed before the attempts and popped after them, and every retry
			// path reaches the pop, so each push is matched.
			VariableNode variable = selectVariable();
			variable.push();
			variable.assignCopy((Numeric) projectedPoint.asNumeric());
			// retry with the full vector and then with a complex number
			Numeric result = formula.compute();
			// There are three attempts in order: the two-coordinate projection, then the full
			// vector, then the complex number re1 + i·re2.
			if (result.isUndefined()) {
				variable.assignCopy((Numeric) lastInput.asNumeric());
				result = formula.compute();
				if (result.isUndefined()) {
					variable.assignCopy(new Complex(projectedPoint.re1,
							projectedPoint.re2));
					result = formula.compute();
				}
			}
			variable.pop();
			// If all three attempts stay undefined, the original input object is returned
			// unchanged.
			if (result.isUndefined()) {
				return input;
			}

			// A type 2 result is read as a Complex and becomes the point (re, im, 1). A type 14
			// FormulaList is tried as a complex vector first, then as a plain vector.
			if (result.getType() == 2) {
				resultVec.setReal3(((Complex) result).re, ((Complex) result).im,
						1);
			} else if (result.getType() == 14
					&& ((FormulaList) result).isComplexVector()) {
				resultVec.setFromFormula(((FormulaList) result).toComplexVector());
			} else if (result.getType() == 14
					&& ((FormulaList) result).isVector()) {
				resultVec.copyFrom(((FormulaList) result).toVector());
			} else {
				return input;
			}
			resultVec.dehomogenize();
		}
		// When formula is null, resultVec has not been set in this call and still holds the
		// previous result.
		return resultVec;
	}

	public boolean isTransform() {
		return true;
	}

	@Override
	public void writeState(StateStream state) {
		// tmpComplexA is written after the superclass state, and readState reads it back in the
		// same order. The two methods must stay in step.
		super.writeState(state);
		state.write(tmpComplexA);
	}

	@Override
	public void readState(StateStream state) {
		super.readState(state);
		state.read(tmpComplexA);
	}

	@Override
	public boolean isSameElement(PGElement el) {
		return false;
	}

	/**
	 * The variable is picked in this order: one named "#", the only variable if there is exactly
	 * one, the first whose compute gives null, then the first named x, y, z, t or v. Failing all
	 * of these, the compiler context's default variable is used. For example, with bound variables
	 * {a, y}, none is "#", there are two, none computes to null and none is x, so y is chosen.
	 */
	protected VariableNode selectVariable() {
		Vector variables = new Vector();
		formula.filterVector(variables);
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("#")) {
				return variable;
			}
		}
		if (variables.size() == 1) {
			return (VariableNode) variables.get(0);
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.compute() == null) {
				return variable;
			}
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("x")) {
				return variable;
			}
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("y")) {
				return variable;
			}
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("z")) {
				return variable;
			}
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("t")) {
				return variable;
			}
		}
		for (int i = 0; i < variables.size(); i++) {
			VariableNode variable = (VariableNode) variables.elementAt(i);
			if (variable.getName().equals("v")) {
				return variable;
			}
		}
		FormulaContext context = (FormulaContext) dispatcher
				.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler");
		return context.scope.defaultVariable;
	}

	/**
	 * For each selected element, this function is paired with that element. Where a
	 * ProjectionAlgorithm can construct from the pair, it is run through all its stages, and its
	 * first child is added to the dispatcher. The added elements become the new selection.
	 */
	public boolean performAction(int x, int y) {
		LOGGER.debug("ActionPerformed by " + this);
		ElementCollection els = dispatcher.geometryManager.selection.getElements();
		ElementCollection selected = new ElementCollection();
		ElementCollection out = new ElementCollection();
		for (int k = 0; k < els.size(); k++) {
			// The same collection is reused on each pass. Clearing it first keeps exactly this
			// function and one selected element in it.
			selected.clear();
			selected.add(this);
			selected.add(els.getByIndex(k));
			ProjectionAlgorithm project = new ProjectionAlgorithm();
			if (project.isConstructible(selected)) {
				project.construct(selected);
				project.createElements(dispatcher);
				project.recompute();
				project.cleanup();
				project.getPointCount();
				PGElement[] ch = project.getChildren();
				PGElement exe = dispatcher.addElement(ch[0]);
				out.add(exe);
				// The selected element's style is copied only when addElement returned the newly
				// built child itself.
				if (exe == ch[0]) {
					exe.setStyle(new ElementStyle(els.getByIndex(k)
							.getStyle()));
				}
			}
		}
		dispatcher.geometryManager.select(out);
		dispatcher.undoManager.setOperation((Operation) null);
		Dispatcher.refresher.refresh(dispatcher);
		return true;
	}

	@Override
	public String getTypeName() {
		return "F";
	}

	@Override
	public ElementHandler accept(PortFactory3 v) {
		return v.createPort(this);
	}

	public boolean isEditable() {
		return true;
	}

	@Override
	public void writeCodeWithLayout(PrintWriter out, ScriptWriter ps) {
		super.writeCodeWithLayout(out, ps);
		// Written as "<element>.setText(<quoted formula text>);", taking the text from the
		// algorithm.
		out.println(this
				+ ".setText("
				+ FileIO.quoteString(((TrFunction) algorithm).getText())
				+ ");");
	}

	public void setText(String text) {
		// The compiled script and the raw text are both stored: transform evaluates the former and
		// writeCodeWithLayout writes out the latter.
		FormulaScript s = (FormulaScript) dispatcher
				.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler")
				.compile(text, "PGFunction");
		((TrFunction) algorithm).setFormula(s);
		((TrFunction) algorithm).setText2(text);
	}

	public void setText(LabeledElement labeledElement) {
		setText(labeledElement.label);
	}

	/** the image of a point under the function (transform) */
	public Vec project(Vec input) {
		return transform(input);
	}
}
