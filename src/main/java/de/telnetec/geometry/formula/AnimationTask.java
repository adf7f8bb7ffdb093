/*
 * Runs an animated loop as a repeating job. prepare saves the placeholder variable, derives start,
 * step and end values from the owner's named parameters, and checks that the range runs in the
 * step's direction. Each execute then assigns start + step × index to the variable and
 * re-evaluates the body, until stepCount values have been produced. Once steps are exhausted or
 * the owner is aborted, getTime restores the variable and returns -1 instead of a delay. The
 * needed call order is init, isValid, prepare, then the scheduled executions.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.ports.Dispatcher;

import app.ui.BaseJob;

class AnimationTask extends BaseJob {
    /**
     * Index of the next value to produce, kept as a double so it compares directly with stepCount.
     */
    private double currentStep = 0;
    private FormulaScript bodyTarget;
    private Complex stepValue = new Complex();
    private double startValue;
    private double endValue;
    private double stepSize;
    /**
     * Number of values to produce, taken from the real part of the first argument. A fractional
     * count rounds up, so 2.5 runs indices 0, 1 and 2.
     */
    private double stepCount;

    private boolean hasStart;
    private boolean hasEnd;
    private boolean hasStep;

    /**
     * Delay that getTime returns between runs. A millis parameter overrides it, and its real part
     * is truncated to a long.
     */
    private long delayMillis = 10;
    protected Numeric startExpr;
    protected FormulaScript bodyExpr;

    final AnimateCommand owner;

    AnimationTask(AnimateCommand owner) {
        this.owner = owner;
        // Default start when no start parameter is given, so a count of 5 yields 1 to 5.
        startValue = 1;
    }

    @Override
    public void execute() {

        if (currentStep >= stepCount) return;

        // With start 1 and step 1, index 0 gives 1 and index 4 gives 5. Only the real part is set.
        stepValue.set(currentStep * stepSize + startValue, 0);

        ((VariableNode) bodyTarget).assignCopy(stepValue);
        bodyExpr.compute();
        currentStep++;

        Dispatcher.refresher.repaint(owner.context.getDispatcher());
    }

    @Override
    public void undo() {
    }

    public void abort() {
        Thread.dumpStack();
        // Moving the index to stepCount makes hasRemaining false and the next getTime stop.
        currentStep = stepCount;
    }

    @Override
    public long getTime() {
        // The variable pushed in prepare is popped here once the loop ends.
        boolean stop = (currentStep >= stepCount) || owner.isAborted();
        if (stop) {
            ((VariableNode) bodyTarget).pop();
            return -1;
        }

        return delayMillis;
    }

    public boolean hasRemaining() {
        return currentStep < stepCount;
    }

    // 2 is the complex type, 8 a variable
    boolean isValid() {
        return
                startExpr.getType() == 2 &&
                bodyTarget.getType() == 8;
    }

    /**
     * This must run before isValid and prepare, and the first argument is evaluated only here.
     */
    void init() {
        startExpr = owner.args[0].compute();
        bodyExpr = owner.args[1];
        bodyTarget = owner.context.scope.hashPlaceholder;
    }

    /**
     * Only complex-valued parameters are taken, by their real part, and other types are ignored.
     * Afterwards missing values are derived from the ones given and from stepCount. Each case with
     * an explicit stop moves endValue one step further, so prepare's strict comparison still
     * includes the stop value.
     */
    private void readParameters() {

        for (int i = 0; i < owner.getChildren().size(); i++) {
            ParamFormula pf = (ParamFormula) owner.getChildren().get(i);
            String s = pf.getName();
            Numeric a = pf.args[0].compute();
            if ("start".equals(s)) {
                if (a.getType() == 2) {
                    startValue = ((Complex) a).re;
                    hasStart = true;
                }
            }
            if ("step".equals(s)) {
                if (a.getType() == 2) {
                    stepSize = ((Complex) a).re;
                    hasStep = true;
                }
            }
            if ("stop".equals(s)) {
                if (a.getType() == 2) {
                    endValue = ((Complex) a).re;
                    hasEnd = true;
                }
            }
            if ("millis".equals(s)) {
                if (a.getType() == 2) {
                    delayMillis = (long) ((Complex)a).re;
                }
            }
        }

        // Start only: end = start + step × count, so start 3, step 1 and count 5 give 8.
        if (hasStart & !hasEnd & !hasStep) {
            endValue = stepSize * stepCount + startValue;
        }
        if (!hasStart & hasEnd & !hasStep) {
            // Stop only: the last value lands on stop, so stop 10, step 1 and count 5 give start 6
            // and endValue 11.
            startValue = -stepSize * (stepCount - 1) + endValue;
            endValue += stepSize;
        }
        if (!hasStart & !hasEnd & hasStep) {
            endValue = stepSize * stepCount + startValue;
        }
        if (hasStart & hasEnd & !hasStep) {
            // Start and stop: count values are spread inclusively over the range, so 0 to 10 with
            // count 5 gives step 2.5 and values 0, 2.5, 5, 7.5 and 10.
            stepSize = (endValue - startValue) / (stepCount - 1);
            endValue += stepSize;
        }
        if (hasStart & !hasEnd & hasStep) {
            endValue = stepSize * stepCount + startValue;
        }
        if (!hasStart & hasEnd & hasStep) {
            // Stop and step: start is set back so the last value is stop, so stop 0, step -2 and
            // count 3 give start 4 and values 4, 2 and 0.
            startValue = -stepSize * (stepCount - 1) + endValue;
            endValue += stepSize;
        }
        if (hasStart & hasEnd & hasStep) {
            endValue += stepSize;
        }
    }

    public boolean prepare() {
        stepSize = 1;
        // Defaults before parameters are read are step 1 and an end one past the count, which
        // match the start of 1 set in the constructor.
        endValue = ((Complex) startExpr).re + 1;
        stepCount = ((Complex) startExpr).re;

        hasStart = false;
        hasEnd = false;
        hasStep = false;
        ((VariableNode) bodyTarget).push();
        
        readParameters();

        // A range that runs against the step is rejected, such as start 5, end 1 and step 1, and
        // so is a step of 0.
        return 
            (startValue < endValue && stepSize > 0) || 
            (startValue > endValue && stepSize < 0);
    }
}
