/*
 * Single method through which an implementer is handed a Dispatcher.
 */
package de.telnetec.ports;

public interface PortListener {

    public abstract void visit(Dispatcher dispatcher);
}
