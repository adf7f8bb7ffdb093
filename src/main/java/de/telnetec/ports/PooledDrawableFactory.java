/*
 * Makes a new PooledDrawable on every call to createCommand.
 */
package de.telnetec.ports;

class PooledDrawableFactory implements CommandFactory {
    public PortNode createCommand() {
	return new PooledDrawable();
    }
}
