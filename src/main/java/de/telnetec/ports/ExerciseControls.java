/*
 * Contract for exercise controls that take a Dispatcher kernel and add themselves to a Container.
 */
package de.telnetec.ports;

import java.awt.Container;

public interface ExerciseControls {
	void setKernel(Dispatcher kernel);
	void addC(Container c);
}
