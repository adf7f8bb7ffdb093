package de.telnetec.ports;

class StrokeFactory2 implements CommandFactory {
  /**
   * Creates a new pooled node.
   */
  public PortNode createCommand() {
    return new ArcThroughPoints();
  }
}
