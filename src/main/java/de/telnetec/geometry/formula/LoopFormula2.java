/*
 * Evaluates the body argument repeatedly, binding the loop variable from the context scope to
 * successive numbers, and returns the body's last value. The first argument gives the iteration
 * count, and named start, step and stop children reshape the sequence in resolveRange. The
 * variable is pushed before the loop and popped after it, so the outer binding is restored.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;

/*
 * loops over a range, optionally given by start, step and stop parameters
 */
public class LoopFormula2 extends Formula {
  public LoopFormula2(FormulaContext ctxt) {
    super(ctxt);
  }


  @Override
  public Numeric compute() {
    if (args[0].isNull() || args[1].isNull())
      return nullToEmpty(null);

    prepareLoop();

    // start is set before the range check, and the defaults below give step 1, stop count+1, so
    // the values are 1..count.
    start = 1;

    if (!isRangeValid()) {
      reportUndefined();
      return nullToEmpty(null);
    }
    step = 1;
    // Only the real part of the range value is used.
    stop = ((Complex) rangeValue).re + 1;
    count = ((Complex) rangeValue).re;
    hasStart = false;
    hasStop = false;
    hasStep = false;

    resolveRange();

    //perform loop
    ((VariableNode) loopNode).push();

    Numeric value = nullToEmpty(null);
    // Runs only when step points from start towards stop; e.g. start 5, stop 1, step 1 runs
    // nothing and the result stays undefined.
    if (start < stop && step > 0 || start > stop && step < 0) {
      // count bounds the iterations, and stop only decides the direction; an abort ends the loop
      // early.
      for (int i = 0; i < count && !isAborted(); i++) {
        tmp.set(i*step+start,0);
        ((VariableNode)loopNode).assignCopy(tmp);
        value = argNode.compute();
      }
    }
    ((VariableNode) loopNode).pop();
    return value;
  }

  private Complex tmp = new Complex();
  protected Numeric rangeValue;
  /**
   * Instance state that each compute call sets again.
   */
  private double start, stop, step, count;
  private boolean hasStart, hasStop, hasStep;
  protected FormulaScript argNode;
  protected FormulaScript loopNode;

  boolean isRangeValid() {
    // Checks a Complex range (type code 2) and a loop variable of type code 8 before the
    // VariableNode casts; prepareLoop must run first.
    return rangeValue.getType() == 2 && loopNode.getType() == 8;
  }
  void prepareLoop() {
    rangeValue = args[0].compute();
    argNode = args[1];
    loopNode = context.scope.hashPlaceholder;
  }

  private void resolveRange() {
    for (int i = 0; i < getChildren().size(); i++) {
      // Each child is cast to ParamFormula; values that are not of type code 2 are ignored.
      ParamFormula param = (ParamFormula) getChildren().get(i);
      String name = param.getName();
      Numeric num = param.args[0].compute();
      if ("start".equals(name) && num.getType() == 2) {
        start = ((Complex) num).re;
        hasStart = true;
      }
      if ("step".equals(name) && num.getType() == 2) {
        step = ((Complex) num).re;
        hasStep = true;
      }
      if ("stop".equals(name) && num.getType() == 2) {
        stop = ((Complex) num).re;
        hasStop = true;
      }
    }
    // Only start given: stop lands one step past the last value, e.g. start 3, count 4 gives stop
    // 7 and values 3..6.
    if (hasStart & !hasStop & !hasStep)
      stop = step*count+start;
    if (!hasStart & hasStop & !hasStep) {
      // Only stop given: start lies count-1 steps before it, e.g. count 4, stop 10, step 1 gives
      // start 7, stop 11, values 7..10.
      start = -step * (count - 1) + stop;
      stop += step;
    }
    if (!hasStart & !hasStop & hasStep)
      stop = step * count + start;
    if (hasStart & hasStop & !hasStep) {
      // Start and stop given: the span is split into count-1 gaps, e.g. count 5 from 0 to 1 gives
      // step 0.25; count 1 divides by zero as a double.
      step = (stop - start) / (count - 1);
      stop += step;
    }
    if (hasStart & !hasStop & hasStep)
      stop = step * count + start;
    if (!hasStart & hasStop & hasStep) {
      start = -step * (count - 1) + stop;
      stop += step;
    }
    //make sure, that numbers are generated from start to stop!
    if (hasStart & hasStop & hasStep)
      stop += step;
  }


}
