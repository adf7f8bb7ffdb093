package de.telnetec.animations;

/**
 * The simulation that behaviors read from a construction refer to: setEnvironment(i) and
 * setMotor(i, ...) name the i-th element of the simulation being filled, which is the one created
 * last (GlobalSimulation's constructor sets it).
 */
public class ActiveSimulation {

	/**
	 * Static; each new GlobalSimulation replaces it, so reading fills only the latest one.
	 */
	public static GlobalSimulation current;
}
