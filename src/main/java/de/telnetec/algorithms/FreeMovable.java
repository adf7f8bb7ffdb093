package de.telnetec.algorithms;

import de.telnetec.math.Complex;

/**
 * A free element (FreePoint, FreeLine) that the Move mode drags: the steps the construction's
 * tracer (TracingMover) and the Move listeners take are its move steps of MovableAlgorithm.
 */
public interface FreeMovable extends MovableFree, InteractiveAlgorithm {

	/** prepares the move from the current position to the target */
	public default void cancel() {
		// Calls initMove2 of MovableAlgorithm.
		initMove2();
	}

	/** a step of the move */
	public default void applyComplex(Complex c) {
		// Each step goes straight to the given position.
		goTo(c);
	}

	/** the last step: the target itself */
	public default void getSubtitle() {
		goEnd();
	}

	/** the next move is a drag at random */
	public default void finish() {
		initRandomMove();
	}

	/** another free element of the same kind takes this one's place */
	public default boolean canAccept(AlgorithmApi other) {
		// Only an Algorithm can take the place, and guessEqual decides; any other AlgorithmApi is
		// refused.
		return other instanceof Algorithm && guessEqual((Algorithm) other);
	}
}
