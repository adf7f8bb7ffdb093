/*
 * Keeps four computed results continuous as the construction moves. It does this by matching four
 * freshly computed candidates in out against the positions accepted at the previous step in check.
 * trace() pairs them greedily by projective distance, writes the matched order into output[0..3]
 * and scores whether the match is clear, while the too_close flags remember pairs of results that
 * have merged. The flags and checkpoints are registered with the program's register and undo
 * register, so they are saved and restored with the rest of the program state.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.PGFlat;
import de.telnetec.math.Int;
import de.telnetec.math.Vec;

public abstract class Tracing4Algorithm extends AbstractAlgorithm {
	public Vec[] out = { new Vec(), new Vec(), new Vec(), new Vec()};
	/**
	 * Matched results: after trace(), p[i] is the element of out paired with check[i]; the slots
	 * hold references into out, not separate vectors.
	 */
	public Vec[] p = new Vec[4];
	public Vec[] check = { new Vec(), new Vec(), new Vec(), new Vec()};
	/**
	 * perm[i] is the index into out assigned to checkpoint i.
	 */
	public int[] perm = {0,1,2,3};
	/**
	 * Set to 2 once results 0 and 1 merge after having been apart, and kept at 2 until reset(), so
	 * it can be ORed straight into trace()'s result; the other five pair flags work the same way.
	 */
	private Int too_close01 = new Int();
	private Int too_close02 = new Int();
	private Int too_close03 = new Int();
    private Int too_close12 = new Int();
	private Int too_close13 = new Int();
    private Int too_close23 = new Int();
	/**
	 * Sum of the four matched distances from the last trace(); a small value means the candidates
	 * lie close to their checkpoints.
	 */
	double dsum;

	public void reset(){
	    too_close01.i = 0;
	    too_close02.i = 0;
	    too_close03.i = 0;
        too_close12.i = 0;
        too_close13.i = 0;
        too_close23.i = 0;
	}
	
	/**
	 * Returns 0 when the match is clear and 1 when it is ambiguous, with 2 ORed in while any pair
	 * flag is set, so the result is 0 to 3.
	 */
	public int trace(){
	    
		// Pairwise checkpoint distances are taken before matching; they tell which pairs were
		// apart at the previous step.
		double do0o1 = check[0].projectiveDistMinScal(check[1]);
		double do0o2 = check[0].projectiveDistMinScal(check[2]);
		double do0o3 = check[0].projectiveDistMinScal(check[3]);
		double do1o2 = check[1].projectiveDistMinScal(check[2]);
		double do1o3 = check[1].projectiveDistMinScal(check[3]);
		double do2o3 = check[2].projectiveDistMinScal(check[3]);
				
	    // Start from the identity on each call so an earlier permutation does not carry over.
	    perm[0] = 0;
	    perm[1] = 1;
	    perm[2] = 2;
	    perm[3] = 3;
	    int h;
	    
		double d0 = check[0].projectiveDistMinScal(out[0]);
		double d1 = check[0].projectiveDistMinScal(out[1]);
		double d2 = check[0].projectiveDistMinScal(out[2]);
		double d3 = check[0].projectiveDistMinScal(out[3]);
		
	    // Checkpoint 0 takes its nearest candidate, which is swapped into slot 0. Because of <=,
	    // ties favour the later candidate: d0=d1=0.2 picks candidate 1, and candidate 0 stays only
	    // when it is strictly nearest.
	    if ((d1<=d0) && (d1<=d2) && (d1<=d3)) {
	        h = perm[0];
	        perm[0] = perm[1];
	        perm[1] = h;
		    dsum = d1;
	    } else if ((d2<=d0) && (d2<=d1) && (d2<=d3)) {
	        h = perm[0];
	        perm[0] = perm[2];
	        perm[2] = h;
		    dsum = d2;
	    } else if ((d3<=d0) && (d3<=d1) && (d3<=d2)) {
	        h = perm[0];
	        perm[0] = perm[3];
	        perm[3] = h;
		    dsum = d3;
	    } else
		    dsum = d0;
	    
		// Checkpoint 1 chooses among the three candidates left in slots 1 to 3, checkpoint 2 among
		// the remaining two, and checkpoint 3 takes the last, so dsum is a greedy total rather
		// than the smallest possible one.
		d1 = check[1].projectiveDistMinScal(out[perm[1]]);
		d2 = check[1].projectiveDistMinScal(out[perm[2]]);
		d3 = check[1].projectiveDistMinScal(out[perm[3]]);
		if ((d2<=d1) && (d2<=d3)) {
	        h = perm[1];
	        perm[1] = perm[2];
	        perm[2] = h;
		    dsum += d2;
	    } else if ((d3<=d1) && (d3<=d2)) {
	        h = perm[1];
	        perm[1] = perm[3];
	        perm[3] = h;
		    dsum += d3;
	    } else
		    dsum += d1;

		d2 = check[2].projectiveDistMinScal(out[perm[2]]);
		d3 = check[2].projectiveDistMinScal(out[perm[3]]);
		if(d3 <= d2) {
	        h = perm[2];
	        perm[2] = perm[3];
	        perm[3] = h;
		    dsum += d3;
	    } else
		    dsum += d2;

		d3 = check[3].projectiveDistMinScal(out[perm[3]]);
		dsum += d3;

		p[0] = out[perm[0]];
		p[1] = out[perm[1]];
		p[2] = out[perm[2]];
		p[3] = out[perm[3]];

	    ((PGFlat)output[0]).coord.assign(p[0]);
	    ((PGFlat)output[1]).coord.assign(p[1]);
	    ((PGFlat)output[2]).coord.assign(p[2]);
	    ((PGFlat)output[3]).coord.assign(p[3]);

		boolean tooClose = false;

		// A pair is flagged when its checkpoints were more than 0.001 apart but its matched
		// results are now closer than 0.001.
		double dn0n1 = p[0].projectiveDistMinScal(p[1]);
		if ((do0o1 > 0.001) && (dn0n1 < 0.001))
			too_close01.i = 2;
		
		double dn0n2 = p[0].projectiveDistMinScal(p[2]);
		if ((do0o2 > 0.001) && (dn0n2 < 0.001))
			too_close02.i = 2;
		
		double dn0n3 = p[0].projectiveDistMinScal(p[3]);
		if ((do0o3 > 0.001) && (dn0n3 < 0.001))
			too_close03.i = 2;
		
		double dn1n2 = p[1].projectiveDistMinScal(p[2]);
		if ((do1o2 > 0.001) && (dn1n2 < 0.001))
			too_close12.i = 2;
		
		double dn1n3 = p[1].projectiveDistMinScal(p[3]);
		if ((do1o3 > 0.001) && (dn1n3 < 0.001))
			too_close13.i = 2;
		
		double dn2n3 = p[2].projectiveDistMinScal(p[3]);
		if ((do2o3 > 0.001) && (dn2n3 < 0.001))
			too_close23.i = 2;
		
		
		// Smallest separation between matched results, over pairs that were apart and are not
		// flagged; 1000 remains if no pair qualifies.
		double lastDist = 1000;
		double dist;
		
		if ((do0o1 > 0.001) && (too_close01.i == 0)) {
			dist = p[0].projectiveDistMinScal(p[1]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		if ((do0o2 > 0.001) && (too_close02.i == 0)) {
			dist = p[0].projectiveDistMinScal(p[2]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		if ((do0o3 > 0.001) && (too_close03.i == 0)) {
			dist = p[0].projectiveDistMinScal(p[3]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		if ((do1o2 > 0.001) && (too_close12.i == 0)) {
			dist = p[1].projectiveDistMinScal(p[2]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		if ((do1o3 > 0.001) && (too_close13.i == 0)) {
			dist = p[1].projectiveDistMinScal(p[3]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		if ((do2o3 > 0.001) && (too_close23.i == 0)) {
			dist = p[2].projectiveDistMinScal(p[3]);
			lastDist = lastDist < dist ? lastDist : dist;
		}
		
		
		// The match counts as clear when the total error is below a third of the smallest
		// separation: lastDist 0.3 and dsum 0.05 give 0.1 > 0.05, so 0 is returned.
		if (lastDist/3.0 > dsum)
			return 0 | too_close01.i | too_close02.i | too_close03.i | too_close12.i | too_close13.i | too_close23.i;

		return 1 | too_close01.i | too_close02.i | too_close03.i | too_close12.i | too_close13.i | too_close23.i;
	}

	/**
	 * Copies the current output coordinates into check, making them the reference for the next
	 * trace().
	 */
	public void setCheckpointsToTraced(){
	    check[0].assign(((PGFlat)output[0]).coord);
	    check[1].assign(((PGFlat)output[1]).coord);
	    check[2].assign(((PGFlat)output[2]).coord);
	    check[3].assign(((PGFlat)output[3]).coord);
	}
	
	public void setCheckpointsToCurrent(){
	    check[0].assign(((PGFlat)output[0]).coord);
	    check[1].assign(((PGFlat)output[1]).coord);
	    check[2].assign(((PGFlat)output[2]).coord);
	    check[3].assign(((PGFlat)output[3]).coord);
	}
	
	
	/**
	 * The flags and checkpoints join both the register and the undo register, so their values are
	 * stored with the program state.
	 */
	public void register(){
	    super.register();
		this.program.register.register(too_close01);
		this.program.register.register(too_close02);
		this.program.register.register(too_close03);
	    this.program.register.register(too_close12);
	    this.program.register.register(too_close13);
	    this.program.register.register(too_close23);
	    
	    this.program.register.register(check[0]);
	    this.program.register.register(check[1]);
	    this.program.register.register(check[2]);
	    this.program.register.register(check[3]);
	    
		this.program.undoRegister.register(too_close01);
		this.program.undoRegister.register(too_close02);
		this.program.undoRegister.register(too_close03);
	    this.program.undoRegister.register(too_close12);
	    this.program.undoRegister.register(too_close13);
	    this.program.undoRegister.register(too_close23);
	    
	    this.program.undoRegister.register(check[0]);
	    this.program.undoRegister.register(check[1]);
	    this.program.undoRegister.register(check[2]);
	    this.program.undoRegister.register(check[3]);
	}
	
	public void unregister(){
	    super.unregister();
		this.program.undoRegister.unregister(too_close01);
		this.program.undoRegister.unregister(too_close02);
		this.program.undoRegister.unregister(too_close03);
	    this.program.undoRegister.unregister(too_close12);
	    this.program.undoRegister.unregister(too_close13);
	    this.program.undoRegister.unregister(too_close23);
	    
	    this.program.undoRegister.unregister(check[0]);
	    this.program.undoRegister.unregister(check[1]);
	    this.program.undoRegister.unregister(check[2]);
	    this.program.undoRegister.unregister(check[3]);
	}
	
	public int needsTrace(){
	    return 1;
	}
}
