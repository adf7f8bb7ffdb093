package app.ui;

import java.awt.LayoutManager;

/**
 * a tool window is an additional frame besides
 * the main window to present the different tools.
 *
 */
public interface ToolWindow extends ViewComponent {
  /**
   * add a new component with a given caption
   * @param caption the caption
   * @param comp the new component
   */
  public void addComponent(String caption, ViewComponent comp);
  /**
   * Adds a component without a caption.
   */
  public void addChild(ViewComponent comp);
  public void setLayout3(LayoutManager lm);
  public void setTitle(String name);
  public void pack();
  public void show();
  public void setVisible(boolean b);
  public void validate();
  public boolean isShowing();
}
