package de.telnetec.api.visage;

/**
 * The body of the algorithm thread that AnimatedAlgorithm.startThread starts.
 */
class AlgorithmRunnable implements Runnable {

	final AnimatedAlgorithm algorithm;

	final boolean doRun;

	AlgorithmRunnable(AnimatedAlgorithm algorithm, boolean doRun) {
		this.algorithm = algorithm;
		this.doRun = doRun;
	}

	public void run() {
		// doRun is passed unchanged to runThread, on the thread that runs this.
		algorithm.runThread(doRun);
	}
}
