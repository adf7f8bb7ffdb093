package app.ui;

import de.telnetec.strokes.StrokeAnalyzer;
import de.telnetec.strokes.StrokeContainer;

/**
 * Base class that glues a StrokeContainer to a
 * StrokeAnalyzer.
 */
abstract class AbstractStroke implements StrokeAnalyzer {

  StrokeContainer container;
  
  /**
   * this method tells stroke to which container it belongs. It should register
   * as a listener to the container, to receive the strokes.
   *  
   */
  public void setContainer(StrokeContainer c) {
    if (c != null) {
      // Removing first keeps the analyzer from being registered twice on the same container.
      c.removeAnalyzer(this);
    }
    container = c;
    if (c != null) {
      c.addAnalyzer(this);
    }
  }

  /**
   * Equality is by key; the argument must be a StrokeAnalyzer.
   */
  public boolean equals(Object obj) {
    return getName().equals(((StrokeAnalyzer)obj).getName());
  }

}
