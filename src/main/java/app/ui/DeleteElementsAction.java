/*
 * Reports deleted elements. It captures their labels at construction and turns them, with the base
 * action's when value, into a semicolon-separated key=value string.
 */
package app.ui;

import de.telnetec.geometry.LabeledElement;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Vector;

/**
 * reports on deleted elements
 */
public class DeleteElementsAction extends BaseAction {

  private ArrayList elementNames = new ArrayList(3);

  public DeleteElementsAction(Dispatcher geomManager,
                              Vector elementsToBeDeleted) {
    super(geomManager);
    // Every entry must be a LabeledElement, or the cast throws ClassCastException. Only the labels
    // are kept, so later changes to an element do not alter the report.
    for (int i = 0; i < elementsToBeDeleted.size(); i++) {
      LabeledElement element =
        (LabeledElement) elementsToBeDeleted
          .elementAt(i);
      String label = element.label;
      elementNames.add(label);
    }
  }

  public String toString() {
    return "type=deleteelements;" + "when=" + when
             + ";" + "elements=" + elementNames;
  }
}
