package app.ui;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

/**
 * Base for editors owned by a Dispatcher and shown in a port.
 */
public abstract class AbstractEditor {

  /**
   * set when a editor changed it's content
   */
  public boolean changed = false;
  /**
   * Get a view to this editors contents.
   */
  abstract public CompileResult createView(String name,
                                             String state);

  /**
   * Compiles the text (name tells where it comes from, for messages) into a formula that can be
   * evaluated; null when it does not compile.
   */
  public CompiledFormula compile(String text, String name) {
    final CompileResult result = createView(text, name);
    if (result == null || result instanceof CompiledFormula)
      return (CompiledFormula) result;
    return new CompiledFormula() {
      public de.telnetec.math.Numeric compute() {
        return result.compute();
      }
      public boolean isDeferred() {
        return result.isDeferred();
      }
    };
  }

  /**
   * Get the displayble name of this editor
   */
  abstract public String getName();

  /**
   * Sets the changed flag
   */
  public void setChanged(boolean changed) {
    // Callers clear this after saving or resetting the editor.
    this.changed = changed;
  }
  /**
   * Reset the data displayed
   */
  abstract public void reset();
  

  /*
   * The application
   */
  protected Dispatcher owner;

  /**
   * Set the application of this editor
   */
  public void setOwner(Dispatcher d) {
    owner = d;
  }

  /**
   * Get the displayable path of this editor
   */
  abstract public String getPath();

  /**
   * Close this tab
   */
  abstract public void close();

  /**
   * Get the owner of this Editor
   */

  public Dispatcher getOwner() {
    return owner;
  }


  /**
   * Explicit page; when null, getPage falls back to the owner's first port.
   */
  private ViewPort page;

  public void setPage(ViewPort page) {
    this.page = page;
  }

  /**
   * Returns the page set, else the owner's first port, or null if there is none
   */
  public ViewPort getPage() {
    // owner must be set before this call, or a NullPointerException follows when no page is set.
    if (page != null) return page;
    if (owner.portManager.portCount() > 0)
      return owner.portManager.getPort(0);
    else return null;
  }
}
