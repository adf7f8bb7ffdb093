package de.telnetec.geometry;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.FreeAlgorithm;
import de.telnetec.algorithms.ProofAlgorithm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Updates a Construction whose state changed and re-checks its
 * proof algorithms, dropping those that are no longer valid.
 **/
public class ConstructionUpdater extends UpdateRule {
    Construction construction;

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
    public boolean update (PGElement pge) {
        // Marked inconsistent for the whole recompute; set back to true only after all passes.
        construction.consistent = false;
	construction.state.enter(1);

	construction.state.transition (0, 2);

	// Newly added checks that were not in the checks list get an event; ones already there are
	// removed so they are not checked twice during the passes.
	for (int i=0; i<construction.addedChecks.size(); i++) {
	    ProofAlgorithm a = (ProofAlgorithm) construction.addedChecks.elementAt(i);
	    if (!construction.checks.removeElement(a) && construction.firesEvents)
		construction.fireEvent (new ProofEvent (this, a));
	}
	
	CompositeElement dvs = construction.findComposite (construction.checks);

	// recompute the free algorithms (all of them in the last pass)
	// as long as checks remain
	for (int c=0; c<MAX_PASSES && construction.checks.size()!=0; c++) {
	    Enumeration e = construction.elementsByAlgorithm.keys();

	    while (e.hasMoreElements() && construction.checks.size()!=0) {
		Algorithm a = (Algorithm)e.nextElement();
		// Only free algorithms that depend on pge are recomputed, except in the final pass, where
		// all free algorithms are.
		if (!(a instanceof FreeAlgorithm 
		    && (pge == null || ((Vector)construction.elementsByAlgorithm.get(a))
			.contains(pge.algorithm)) 
		    || c == MAX_PASSES-1))
		    continue;
		((FreeAlgorithm)a).prepare();
		
		construction.engine.recompute((FreeAlgorithm)a);
		
		// With a composite, checks are evaluated only after the last algorithm, once finishUpdate
		// has run.
		if (dvs != null && e.hasMoreElements())
		    continue;

		if (dvs != null)
		    dvs.finishUpdate();
		
		for (int i=0; i<construction.checks.size(); i++) {
		    ProofAlgorithm ag =  (ProofAlgorithm)construction.checks.elementAt(i);
		    ag.evaluate();
		    // A check whose first input is invalid is dropped; i-- keeps the index on the next
		    // element.
		    if (!((InputRef) ag.getInputs()[0]).source.valid) {
			construction.checks.removeElement(ag);
			i--;
		    }
		}
	    }
	}

	construction.state.transition(2,0);

	construction.state.leave (1);
	construction.notifyChanged();

        construction.consistent = true;

	for (int i = 0; i<construction.checks.size(); i++) {
	    ProofAlgorithm a =        (ProofAlgorithm)construction.checks.elementAt(i);
	    if (!a.valid) {
		construction.checks.removeElement(a);
		if (construction.firesEvents) construction.fireEvent (new ProofEvent (this, a));
		i--;
	    }
	}
	// Added checks are put back at the end, so they survive even when every pass dropped them.
	for (int i=0; i<construction.addedChecks.size(); i++) {
	    ProofAlgorithm a = (ProofAlgorithm)construction.addedChecks.elementAt(i);
	    construction.checks.addElement (a);
	}
	return construction.checks.size() != 0;
    }
}
