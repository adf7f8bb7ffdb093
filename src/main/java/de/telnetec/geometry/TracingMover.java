/*
 * Moves an interactive algorithm to its new position by a path parameter b running from 0 to 1. At
 * each step the algorithm's tracing program is recomputed, and the step size adapts to the checks.
 * trace first resets the previously active program and switches the construction's active
 * algorithm. It then runs traceAlong, updates the dependents and sets the flags moved, initialized
 * and restartNeeded. checkAll's code decides whether a step is accepted, grown or halved.
 * reportLost logs the state when the step can shrink no further. tracer holds the last algorithm
 * checked.
 */
package de.telnetec.geometry;

import app.ui.Logger;
import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.Locus;
import de.telnetec.math.Complex;

import java.util.Vector;

public class TracingMover {

    private static final Logger log = Logger.getLogger("de.telnetec.geometry.TracingMover");

    private Construction owner;

    public TracingMover(Construction c) {
        owner = c;
    }

    Complex lambda = new Complex();

    public void trace(InteractiveAlgorithm algorithm) {

        if (owner.context.activeAlgorithm != algorithm) {

            // The previous algorithm's tracing program is reset; with no active algorithm, every
            // algorithm of the construction is reset.
            if (owner.context.activeAlgorithm != null)
                commitAll((Vector)owner.labelTable().get(owner.
                        context.activeAlgorithm));

            else
                commitAll(owner.algorithms());
            owner.context.activeAlgorithm = algorithm;

            owner.parameterSet.setIndex(0);

        } else {
            if (owner.initialized) {
                owner.parameterSet.setMode(0);
            }
        }
        algorithm.cancel();

        Vector tmp = owner.dependentsOf((AlgorithmApi)algorithm);
        // A missing dependents list becomes an empty one, so updateAll and refreshFlags always get
        // a Vector.
        if (tmp == null) {
            tmp = new Vector();
        }

        owner.restartNeeded = false;

        // On success with dynamic elements, an active move block and no resetFlag, the parameter
        // set goes to mode 0, dependents are updated twice and a restart is requested. Otherwise
        // the index returns to 0. A failed trace updates once and marks the construction
        // initialized.
        if (traceAlong(algorithm)) {
            owner.moved = true;
            owner.updateAll(tmp);
            if (owner.hasDynamicElements) {
                if ((owner.moveBlocking.value) && (!owner.resetFlag)) {
                    owner.parameterSet.setMode(0);
                    owner.updateAll(tmp);
                    owner.restartNeeded = true;
                } else {
                    owner.parameterSet.setIndex(0);
                }
            }
            else {
                owner.parameterSet.setIndex(0);
            }
            owner.initialized = false;
        } else {
            owner.updateAll(tmp);
            owner.initialized = true;
        }
        owner.refreshFlags(tmp);
    }

    AlgorithmApi tracer;

    /**
     * Moves the algorithm step by step to its new position, halving the
     * step whenever a check fails.
     */
    public boolean traceAlong(InteractiveAlgorithm n) {

        Vector algorithms = (Vector)owner.labelTable().get(n);
        boolean success = true;
        // With no tracing program, the method logs an error and reports success without moving
        // anything.
        if (algorithms != null) {

            Vector tmp = owner.dependentsOf((AlgorithmApi)n);

            double b = 0;
            // dt starts at 0.5, so the first attempted step lands at b = 0.5.
            double dt = (1 - b) / 2;

            Vector using = tmp;

            prepareAll(algorithms);

            int rv;

            int count = 0;
            double laste = dt;

            success = true;

            // Example: at b = 0.5, lambda = ((1 - cos(π/2))/2, sin(π/2)/2) = (0.5, 0.5). The final
            // step does not set lambda; it calls getSubtitle on n and checks the dependents
            // instead of the tracing program.
            while (b < 1) {
                count++;
                // The value before the step is kept so that an error can roll back to it.
                laste = b;
                b += dt;

                if (b >= 1) {
                    b = 1;
                    n.getSubtitle();
                    using = tmp;
                } else{
                    // detour through the complex plane along a half circle
                    lambda.set((1 - Math.cos(Math.PI * b)) / 2,
                            Math.sin(Math.PI * b)/2);
                    n.applyComplex(lambda);
                    using = algorithms;
                }

                rv = checkAll(using);

                // 0 accepts the step and grows dt by a quarter. 1 rolls back and halves dt: a
                // failure from b = 0 with dt = 0.5 retries at 0.25. 2 accepts the step but marks
                // the trace failed.
                switch (rv) {
                    case 0:
                        dt *= 1.25;
                        break;
                    case 1:
                        b = laste;
                        dt /= 2;
                        // True once dt is too small to change b as a double. The loop is then
                        // ended with b = 1, the trace fails and the active algorithm is cleared.
                        if (b + dt <= b) {
                            reportLost(b, lambda, n, tracer, algorithms, tmp, using);
                            b = 1;
                            success = false;
                            owner.context.activeAlgorithm = null;
                        }
                        break;
                    case 2:
                        success = false;
                        dt *= 1.25;
                        break;
                }
            }

            // Finishes whichever list the last step checked.
            finishAll(using);
            // The step count is kept in the static Construction.lastSteps.
            Construction.lastSteps = count;

        }
        else {
            log.error("tracingprogram of "+n+" is null");
            return true;
        }
        return success;
    }

    private boolean finishAll(Vector v) {
        int s = v.size();
        for (int i=0; i<s; ++i) {
            ((AlgorithmApi)v.get(i)).finish2();
        }
        return true;
    }

    private void prepareAll(Vector v) {
        int s = v.size();
        for (int i=0; i<s; ++i) {
            ((AlgorithmApi)v.elementAt(i)).invalidate();
        }
    }

    /**
     * Returns 0 if all algorithms succeeded, 1 on an error and 2 if
     * a step was rejected.
     */
    private int checkAll(Vector v) {
        int s = v.size();
        int rv = 0;


        AlgorithmApi d;
        for (int i=0; i<s; ++i) {
            d = (AlgorithmApi)v.elementAt(i);
            // Locus algorithms are not recomputed or checked, though the second loop still cleans
            // them up.
            if (!(d instanceof Locus)) {
                d.recompute();

                if (owner.modified)
                    d.refresh();

                tracer = d;

                int r = d.getPointCount();
                // Bit 0 of getPointCount returns 1 at once, before the cleanup loop. Bit 1 sets 2
                // and the check goes on. A value with both bits set gives 1.
                if ((r & 1) != 0) // error
          {
                    return 1;
                }
                else if ((r & 2) != 0) {
                    rv = 2;
                }
            }
        }

        for (int i=0; i<s; ++i) {
            ((AlgorithmApi)v.elementAt(i)).cleanup();
        }

        return rv;
    }

    private void reportLost(double b, Complex lambda, InteractiveAlgorithm n,
                            AlgorithmApi l, Vector tv, Vector tmp, Vector using) {
        log.debug("=======================");
        log.debug("I AM LOST!");
        log.debug("Step too small at "+b);
        log.debug("Lambda is "+lambda);
        log.debug("Moving "+n);
        log.debug("Tracer is "+l);
        log.debug("\nTracingprogram:\n"+tv);
        log.debug("\nProgram:\n"+tmp);
        log.debug("\nUsing:\n"+using);
        // After logging, each dependent is recomputed, cleaned up and queried once more.
        int s = tmp.size();
        n.getSubtitle();
        AlgorithmApi d;
        for (int i=0; i<s; ++i) {
            d = (AlgorithmApi)tmp.elementAt(i);
            d.recompute();
            d.cleanup();
            d.getPointCount();
        }
    }



    private void commitAll(Vector v) {
        // Calls reset on each algorithm of the list.
        int s = v.size();
        for (int i=0; i<s; ++i) {
            ((AlgorithmApi)v.elementAt(i)).reset();
        }
    }

}
