/*
 * Hands GlobalSimulation the fixed tables of one six-stage embedded scheme through the Solver
 * methods; the caller runs the stages in index order and compares the two estimates for the step
 * error.
 */
package de.telnetec.animations;

/**
 * The Runge-Kutta-Fehlberg scheme of orders 4 and 5 with six stages.
 */
public class DefaultSolver implements Solver {

	/**
	 * Six entries, so stageCount is 6; stage j starts at this fraction of the step.
	 */
	private static final double[] TIMES = { 0.0, 1.0 / 4.0, 3.0 / 8.0,
			12.0 / 13.0, 1.0, 1.0 / 2.0 };

	/**
	 * Row j holds exactly j weights, one per earlier stage, so row 0 is empty and the first stage
	 * starts from the state alone.
	 */
	private static final double[][] WEIGHTS = {
			{},
			{ 1.0 / 4.0 },
			{ 3.0 / 32.0, 9.0 / 32.0 },
			{ 1932.0 / 2197.0, -7200.0 / 2197.0, 7296.0 / 2197.0 },
			{ 439.0 / 216.0, -8.0, 3680.0 / 513.0, -845.0 / 4104.0 },
			{ -8.0 / 27.0, 2.0, -3544.0 / 2565.0, 1859.0 / 4104.0, -11.0 / 40.0 } };

	/**
	 * One weight per stage; a zero leaves that stage out of this estimate.
	 */
	private static final double[] ORDER4 = { 25.0 / 216.0, 0.0,
			1408.0 / 2565.0, 2197.0 / 4104.0, -1.0 / 5.0, 0.0 };

	private static final double[] ORDER5 = { 16.0 / 135.0, 0.0,
			6656.0 / 12825.0, 28561.0 / 56430.0, -9.0 / 50.0, 2.0 / 55.0 };

	public int stageCount() {
		return TIMES.length;
	}

	public double stageTime(int stage) {
		return TIMES[stage];
	}

	/**
	 * Returns the shared table itself, so a caller that writes into it changes every later step.
	 */
	public double[] stageWeights(int stage) {
		return WEIGHTS[stage];
	}

	public double[] firstEstimate() {
		return ORDER4;
	}

	public double[] secondEstimate() {
		return ORDER5;
	}
}
