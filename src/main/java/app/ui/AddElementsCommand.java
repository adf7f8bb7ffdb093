/*
 * Records an add-elements action by copying each element's name from the given vector, and renders
 * it as one semicolon-separated text line.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class AddElementsCommand extends BaseAction {

  public AddElementsCommand(de.telnetec.ports.Dispatcher et, Vector e) {
    super(et);
    // Every entry must be a PGElement, or a ClassCastException is thrown; an empty vector leaves
    // the name list empty.
    for (Iterator i = e.iterator(); i.hasNext();) {
      PGElement pge = (PGElement) i.next();
      elements.add(pge.name);
    }
  }

  @Override
  public String toString() {
    return "type=addelements;when=" + when + ";elements=" + elements;
  }

  private ArrayList elements = new ArrayList(3);
}
