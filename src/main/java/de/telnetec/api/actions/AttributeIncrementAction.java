/*
 * Adds a fixed step to a numeric user attribute of a clicked graph element, and subclasses pick
 * the attribute by returning its name. A click collects hits into the UI handler, and only a
 * single hit is acted on. The step goes to that element if it carries the attribute; otherwise it
 * goes to the element named by its "dep" attribute. The step size comes from setArgument and is
 * shown in the class name and signature, so instances with different steps are told apart.
 */
package de.telnetec.api.actions;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

abstract public class AttributeIncrementAction extends Mode {

  /**
   * The step stays 1 until setArgument parses the mode's string argument, for example "-1" or
   * "1.0".
   */
  protected double amount = 1;

  abstract protected String attributeName();

  @Override
  public void mouseClicked(MouseEvent ev, Vec hit, ViewPort viewPort) {
    viewPort.collectHitsAt(
      dispatcher.uiHandler,
      ev.getX(),
      ev.getY());

    if (dispatcher.uiHandler.elementCount() == 1) {
      PGElement element = dispatcher.uiHandler.getElement(0);

      if (hasAttribute(element, attributeName())) { // apply here
        applyStep(element, viewPort);
      } else { // try to apply indirectly using dep
        String dep = dispatcher.uiHandler.getElement(0).getUserAttribute("dep");

        if (dep != null) {
          // The "dep" value is looked up as an element name in the geometry manager.
          element = dispatcher.geometryManager.getElement(dep);
          applyStep(element, viewPort);
        }
      }
    }
    dispatcher.setScriptMode(3);
    dispatcher.getVisage().resetAnimation();

    dispatcher.setScriptMode(3);
  }


  private boolean hasAttribute(PGElement element, String aName) {
    return element.getUserAttribute(aName) != null;
  }

  private void applyStep(PGElement element, ViewPort viewPort) {
    Double value;

    // The stored string is parsed, shifted and written back as a Double string; for example, "4"
    // with amount 1 becomes "5.0". An element without the attribute starts from the algorithm's
    // default.
    String aValueString = element.getUserAttribute(attributeName());
    if (aValueString == null) { // try default value
      String defaultString = dispatcher.getVisage().getAttributeDefault(attributeName());
      value = new Double(  Double.parseDouble(defaultString)
                         + amount);
    } else {
      value = new Double(  Double.parseDouble(aValueString)
                         + amount);
    }

    element.setUserAttribute(attributeName(), value.toString());
  }

  @Override
  public Class getIconClass() {
    return String.class;
  }

  @Override
  public void setArgument(Object arg) {
    amount = Double.parseDouble((String)arg);
  }

  @Override
  public String getClassName() {
    return this.getClass().getName() + "(" + amount + ")";
  }

  @Override
  public String getSignature() {
    return this.getClass().getName() + "(" + amount + ")";
  }
}
