package de.telnetec.api.visage;

/**
 * Thrown on the algorithm thread out of a pause when resetAnimation asks the running algorithm
 * to stop; AnimatedAlgorithm.runThread catches it and starts the algorithm over.
 */
class StopException extends RuntimeException {

	/**
	 * The algorithm asked to stop; the message is always "algorithm stopped".
	 */
	final AnimatedAlgorithm algorithm;

	StopException(AnimatedAlgorithm algorithm) {
		super("algorithm stopped");
		this.algorithm = algorithm;
	}
}
