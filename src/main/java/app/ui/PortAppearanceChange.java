package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Represents an appearance change of an element
 */
public class PortAppearanceChange extends de.telnetec.geometry.Operation {

  private PGElement element;
  private de.telnetec.ports.ElementStyle targetPort;
  private de.telnetec.ports.ElementStyle sourcePort;

  /**
   * creates the operation
   *
   * @param el the element
   * @param tgt the old port
   * @param src the new port that is applied
   */
  public PortAppearanceChange(PGElement el, de.telnetec.ports.ElementStyle tgt,
                              de.telnetec.ports.ElementStyle src) {
    // The old style is stored as sourcePort and the new one as targetPort, so execute applies the
    // new style.
    element = el;
    sourcePort = tgt;
    targetPort = src;
  }

  /**
   * execute the operation
   */
  @Override
  public boolean execute() {
    element.setStyle(targetPort);
    return true;
  }

  /**
   * returns a nice representation of the operation
   */
  @Override
  public String toString() {
    return element + ".appearance: " + targetPort + "-->" + sourcePort;
  }

  /**
   * is the appearance change undoable
   * (if there is no new port or the ports are the same, the change is not undoable)
   */
  @Override
  public boolean isUndoable() {
    // The change is not undoable when there is no new style or the new style equals the old one.
    return targetPort != null && targetPort.equals(sourcePort) == false;
  }

  /**
   * return the inverse of the operation
   */
  @Override
  public de.telnetec.geometry.Operation inverse() {
    // Swaps the styles in place and returns this same object, so the operation's direction flips
    // each time inverse is called.
    de.telnetec.ports.ElementStyle tgt = sourcePort;
    sourcePort = targetPort;
    targetPort = tgt;
    return this;
  }
}
