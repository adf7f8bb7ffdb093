/*
 * Supplies new VecStorageStroke instances to the pool that VecStorageStroke builds with it.
 */
package de.telnetec.ports;

class VecStorageStrokeFactory implements CommandFactory {
    public PortNode createCommand() {
	return new VecStorageStroke();
    }
}
