package de.telnetec.ports;

/**
 * A Class for creating PlainPort objects.
 */
class PlainPortFactory implements CommandFactory {
    /**
     * Returns a new PlainPort on every call.
     */
    public PortNode createCommand() {
        return new PlainPort();
    }
}
