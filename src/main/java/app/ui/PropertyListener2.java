/*
 * View panel that can be given a level and index, shown or hidden, and assigned an
 * ElementListener2 source.
 */
package app.ui;

public interface PropertyListener2 extends ViewPanel {
  public void setLevel(int lv);

  public void setIndex(int idx);

  public void setVisible(boolean b);

  public void setSource(ElementListener2 source);
}
