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

  /** the same as setLayout3 */
  public default void setItemLayout(LayoutManager lm) {
    setLayout3(lm);
  }

  /** the same as addChild */
  public default void addItem(ViewComponent comp) {
    addChild(comp);
  }

  /** the same as addComponent */
  public default void placeItem(String caption, ViewComponent comp) {
    addComponent(caption, comp);
  }
}
