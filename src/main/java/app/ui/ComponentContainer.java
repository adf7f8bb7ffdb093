/*
 * Tool window contract for a labeled, selectable container that holds view components and can be
 * reset, refreshed and checked for emptiness.
 */
package app.ui;

public interface ComponentContainer extends ToolWindow {
  public String getLabel();

  public void setSelected(boolean b);

  public int getComponentCount();

  public void addChild(ViewComponent tab);

  public void reset();

  public void refresh();

  public boolean isEmpty();
}
