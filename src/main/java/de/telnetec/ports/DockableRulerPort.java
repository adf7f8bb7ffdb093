package de.telnetec.ports;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Coordinate;

/**
 * Base port for elements of type AbstractDockablePG.
 */
public abstract class DockableRulerPort extends ElementHandler {

  @Override
  public int getZOrder() {
    return 3;
  }
  
  /**
   * Takes the visibility from the dockable and lets its tool,
   * if any, prepare this handler.
   */
  @Override
  public void init() {
    AbstractDockablePG d = (AbstractDockablePG) element;
    visible = d.showing;
    
    PortTool tool = d.getStrategy();
    if (tool != null){
      tool.prepare(this);
    }
  }



  abstract int getStep();
  
  protected Coordinate cachedModel = new Coordinate();

  /**
   * The screen anchor of the dockable: the same object as cachedModel, which the docking tools set.
   */
  protected final Coordinate anchor = cachedModel;

  /**
   * The view this handler draws on (the same as canvas).
   */
  protected ViewPort port;

  @Override
  public Coordinate toPoint(int x, int y) {
    // Ignores the coordinates and always returns the same shared object.
    return cachedModel;
  }
  
  /**
   * Also reports a change of the dock parent since the last check.
   */
  @Override
  public boolean hasChanged() {
    AbstractDockablePG d = (AbstractDockablePG) element;
    boolean dirty = super.hasChanged();
    
    // Without a dock parent, only the inherited check counts and lastState keeps its value.
    if (d.dockParent != null){
      // When the inherited check already reports a change, hasChangedSince is skipped. lastState
      // is still advanced.
      dirty = dirty ||
            d.dockParent.hasChangedSince(lastState);

      // Stored after the comparison, so the next call detects only changes since this one.
      lastState = d.dockParent.algorithm.getVersion();
    }
    
    return dirty;
  }

  private int lastState = 0;

  /**
   * Explicit type for element. Don't cast.
   */
  public AbstractDockablePG getDockable() {
    return (AbstractDockablePG)element;
  }

  
  public DockableRulerPort(PGElement f, ViewPort c) {
    super(f, c);
    port = c;
  }
}
