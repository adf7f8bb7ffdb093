/*
 * Tests whether pending proof checks still hold after a change by recomputing free algorithms and
 * re-evaluating each check. accepts marks the construction inconsistent, saves stamp state, runs
 * up to MAX_PASSES passes that drop checks whose first input turns invalid, restores the stamps,
 * then drops checks whose boolean result is false and appends the added checks again.
 */
package de.telnetec.geometry;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.BaseAlgorithm;
import de.telnetec.algorithms.MovableFree;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Updates a Construction whose state changed and re-checks its
 * proof algorithms, dropping those that are no longer valid.
 **/
public class ConstructionUpdater extends UpdateRule {
    Construction construction;

    /**
     * The final pass recomputes every MovableFree algorithm regardless of the changed element.
     */
    private static int MAX_PASSES = 3;

    /**
     * Create a new ConstructionUpdater for a Construction c.
     */
    public ConstructionUpdater (Construction c) {
	construction = c;
    }

    /**
     * Create a UpdateRule for a Construction.
     */
    public static UpdateRule create (Construction c) {
	return new ConstructionUpdater (c);
    }

    @Override
    public boolean accepts (PGElement pge) {
        construction.consistent = false;
	construction.stamps.save(1);

	construction.stamps.copy (0, 2);

	// Added checks leave the list before recomputation; one that was not in it fires a ProofEvent
	// when events are enabled.
	for (int i=0; i<construction.addedChecks.size(); i++) {
	    BaseAlgorithm a = (BaseAlgorithm) construction.addedChecks.elementAt(i);
	    if (!construction.checks.removeElement(a) && construction.firesEvents)
		construction.fireEvent (new ProofEvent (this, a));
	}
	
	PGMElement dvs = construction.findComposite (construction.checks);

	// recompute the free algorithms (all of them in the last pass)
	// as long as checks remain
	for (int c=0; c<MAX_PASSES && construction.checks.size()!=0; c++) {
	    Enumeration e = construction.elementsByAlgorithm.keys();

	    while (e.hasMoreElements() && construction.checks.size()!=0) {
		Algorithm a = (Algorithm)e.nextElement();
		// Only MovableFree algorithms are recomputed: all of them when pge is null or on the final
		// pass, otherwise those whose element lists contain pge's algorithm.
		if (!(a instanceof MovableFree 
		    && (pge == null || ((Vector)construction.elementsByAlgorithm.get(a))
			.contains(pge.algorithm)
		    || c == MAX_PASSES-1)))
		    continue;
		((MovableFree)a).initMove2();
		
		construction.updateAll((Vector) construction.elementsByAlgorithm.get(a));
		
		// With a composite, checks are evaluated once after the last algorithm of a pass; without
		// one, after every algorithm.
		if (dvs != null && e.hasMoreElements())
		    continue;

		if (dvs != null)
		    dvs.updateDisplay();
		
		for (int i=0; i<construction.checks.size(); i++) {
		    BaseAlgorithm ag =  (BaseAlgorithm)construction.checks.elementAt(i);
		    ag.recompute();
		    if (!ag.getInputs()[0].valid) {
			construction.checks.removeElement(ag);
			// Stepping back keeps the index on the element that shifted into the removed slot.
			i--;
		    }
		}
	    }
	}

	// Stamps are restored before fireStart and before consistent is set again.
	construction.stamps.copy(2,0);

	construction.stamps.restore (1);
	construction.fireStart();

        construction.consistent = true;

	for (int i = 0; i<construction.checks.size(); i++) {
	    BaseAlgorithm a =        (BaseAlgorithm)construction.checks.elementAt(i);
	    if (!((PGBoolean) a.getChildren()[0]).bool.b) {
		construction.checks.removeElement(a);
		if (construction.firesEvents) construction.fireEvent (new ProofEvent (this, a));
		i--;
	    }
	}
	for (int i=0; i<construction.addedChecks.size(); i++) {
	    BaseAlgorithm a = (BaseAlgorithm)construction.addedChecks.elementAt(i);
	    construction.checks.addElement (a);
	}
	// Added checks were just appended, so any nonempty addedChecks makes this true.
	return construction.checks.size() != 0;
    }
}
