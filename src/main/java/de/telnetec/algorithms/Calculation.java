/*
 * Keeps a formula text, compiles it with a script compiler in one of six modes, and shows the
 * result in an output TextElement. createElements must run first, because compiling reads the text
 * element's dispatcher. The mode, and for mode 3 the target, must be set before setText, because
 * compileFormula reads them. setFormat then builds the displayed text from the compiled formula's
 * evaluator, and recompute keeps a docked text element at its parent's docking position.
 */
package de.telnetec.algorithms;

import app.ui.CompiledFormula;
import app.ui.Logger;

import de.telnetec.geometry.Construction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.TextElement;
import de.telnetec.math.Evaluator;
import de.telnetec.ports.Dispatcher;

public class Calculation extends Algorithm implements Formula, Labelable {
	private static final Logger log = Logger.getLogger("de.telnetec.algorithms.Calculation");

    //--- to support Formula ---
  TextElement textElement;
  /**
   * recompute sets this to the displayed text's length.
   */
  int precision = 10;    
  CompiledFormula compiledFormula, compiledMove;
  String formulaText = "";
  /**
   * Selects both the compile wrapper and the display layout; 0 to 5 match the parse labels TEXT,
   * EQN, Evaluate, MOVE, Transformation and Plot.
   */
  int mode;
  Evaluator evaluator;
  PGElement target;

	@Override
	public void onUpdate(Construction cons) {
		// Rebuilds the displayed text with no value format.
		setFormat((ValueFormat) null);
	}

	@Override
	public boolean isValid() {
		// Plot mode never counts as valid, whatever was compiled.
		return compiledFormula != null && mode != 5;
	}

	public void setEvaluator(Evaluator ev) {
		this.evaluator = ev;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void defineFormula(String text) {
		// Each setInput replaces the whole input array, so the only input ends up being the dock
		// parent when there is one, and NO_ELEMENT otherwise.
		setInput(PGElement.NO_ELEMENT);
		if (textElement.dockParent != null)
			setInput(textElement.dockParent);
		setText(text);
	}

	public String getLabelText() {
		return formulaText;
	}

	public void setText(String formulaText) {
		this.formulaText = formulaText;
		// Recompiles at once with the current mode, before listeners are notified.
		compiledFormula = compileFormula(formulaText);
		notifyChanged();
	}

	public void setIndex(int index) {
	}

	public PGElement[] createElements(Dispatcher disp) {
		textElement = new TextElement(disp);
		textElement.calculated = true;
		outputs = new PGElement[1];
		outputs[0] = textElement;
		textElement.algorithm = this;
		return outputs;
	}

	public void recompute() {
		// Docking type 1 pins the floating position to the position the parent reports.
		if (textElement.getDockingType() == 1)
			textElement.floatingPosition.copyFrom(textElement.dockParent.dockPosition(textElement));
		precision = textElement.text.length();
	}

	@Override
	public void recompile() {
		compiledFormula = compileFormula(formulaText);
	}

	public void setFormat(ValueFormat fd) {
	  if(textElement == null){
	    return;
	  }
	  // A failed compile shows the formula followed by a ????? marker; in modes 0, 1 and 3, a
	  // missing evaluator shows a _____ marker instead.
	  if(compiledFormula == null){
      textElement.text = formulaText+" = ?????";
	  } else {
      Evaluator ev = compiledFormula.getEvaluator();
      setEvaluator(ev);
      
      switch (mode) {
      case 0:

        if (ev == null) {
          textElement.text = formulaText + " = _____";
        } else {
          textElement.text = ev.toDisplayString(fd);
        }
        break;
      case 1:

        if (ev == null) {
          textElement.text = formulaText + " = _____";
        } else {
          textElement.text = formulaText + " = " + ev.toDisplayString(fd);
        }
        break;
      case 2:
          textElement.text = formulaText;
          Evaluator eval=compiledFormula.getEvaluator();
          break;
      case 3:
        if (ev == null) {
          textElement.text = target.name + " = _____";
        } else {
          textElement.text = target.name
              + " = " + formulaText;
        }
        ev = compiledMove.getEvaluator();
        break;
      case 5:
        textElement.text = formulaText;
        ev = compiledFormula.getEvaluator();
        break;
      // Transformation mode only logs and leaves the text unchanged.
      case 4:
        log.warn("Transformation?");
        break;
      }

	  }

	}
	
	@Override
	public void setInput(PGElement element) {
		setElements(new PGElement[] { element });
	}

	private CompiledFormula compileFormula(String ft) {
		Dispatcher disp = textElement.dispatcher;
		CompiledFormula compiledFormula = null;
		// A mode outside 0 to 5 leaves the result null, which isValid reports as invalid.
		switch (mode) {
		case 0:
			compiledFormula = disp.getAssignment(
					"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
					"eval(" + ft + ")", "ParseFormula TEXT");
			break;
		case 1:

			compiledFormula = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			"eval(" + ft + ")", "ParseFormula EQN");
			break;
		case 2:
			
			compiledFormula = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			ft, "ParseFormula Evaluate");
			break;
		// Mode 3 compiles twice: once to evaluate the formula and once as a moveto call on the
		// target, so target A and text 1+2 give moveto(A,1+2).
		case 3:
			compiledFormula = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			"eval(" + ft + ")", "ParseFormula MOVE EVAL");
			compiledMove = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			"moveto(" + target.name + "," + ft + ")", "ParseFormula MOVE MOVETO");
			break;
		case 4:

			compiledFormula = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			ft, "ParseFormula Transformation");
			log.info("Transformation");
			break;
		case 5:

			compiledFormula = disp.getAssignment(
			"de.telnetec.geometry.formula.CindyScriptCompiler").compile(
			"eval(plot("+ft+"))", "ParseFormula Plot");
			
			break;
		}
		return compiledFormula;
	}

	@Override
	public String getDisplayText(ValueFormat fd) {
		return formulaText;
	}

}
