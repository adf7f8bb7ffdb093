package de.telnetec.ports;

import de.telnetec.Cindy;

import java.awt.Container;

/**
 * Implementations receive the kernel and a container through these calls.
 */
public interface ExerciseControls {
	void setKernel(Cindy kernel);
	void addC(Container c);
}
