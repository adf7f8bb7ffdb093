/*
 * Starts a stepped animation. It evaluates the first argument to a count and builds an
 * AnimationTask that repeatedly assigns the placeholder variable and re-evaluates the second
 * argument. The task goes on the dispatcher's refresher queue, and isAnimating reports whether
 * steps remain.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Numeric;
import de.telnetec.math.Undefined;

public class AnimateCommand extends Formula {

    public AnimateCommand(FormulaContext c) {
        super(c);
    }

    @Override
    public Numeric compute() {
        if (args[0].isNull() || args[1].isNull()) return Undefined.VALUE;

        activeTask = new AnimationTask(this);
        activeTask.init();

        if (activeTask.isValid()) {
            if (activeTask.prepare()) {
                de.telnetec.ports.Dispatcher.refresher.enqueue(activeTask);
            } else {
                // prepare has already pushed the placeholder variable, so a rejected range pops it
                // here to restore its earlier value.
                context.scope.hashPlaceholder.pop();
                activeTask = null;
            }
            return new FormulaReference(this);
        }

        reportUndefined();
        return Undefined.VALUE;
    }

    AnimationTask activeTask;

    public boolean isAnimating() {
        // This needs a prior compute whose range was accepted, because activeTask is null
        // otherwise.
        return activeTask.hasRemaining();
    }

}
