package de.telnetec.ports;

// Factory that creates a PointDrawCommand
class DefaultComponentFactory implements CommandFactory {
    /**
     * Each call creates a new command.
     */
    public PortNode createCommand() {
        return new PointDrawCommand();
    }
}
