package de.telnetec.animations;

/**
 * An embedded Runge-Kutta scheme for GlobalSimulation: stage j starts at time fraction
 * stageTime(j) from the state plus the derivatives of the stages before it, weighted by
 * stageWeights(j); the two estimates combine all stages to results of neighbouring orders,
 * whose difference measures the error of a step.
 */
public interface Solver {

	/**
	 * The other arrays are indexed by stage, 0 to stageCount() - 1.
	 */
	int stageCount();

	/**
	 * Stage 0 starts from the state alone, so stageWeights(0) is empty.
	 */
	double stageTime(int stage);

	/**
	 * @return one weight for each stage before the given one
	 */
	double[] stageWeights(int stage);

	/**
	 * @return one weight for each stage, the lower order result
	 */
	double[] firstEstimate();

	/**
	 * @return one weight for each stage, the higher order result that the simulation goes on with
	 */
	double[] secondEstimate();
}
