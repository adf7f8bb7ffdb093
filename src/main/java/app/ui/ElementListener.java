/*
 * Callback receiving a LabelBase element; DirtyMarker uses it to flag a canvas as dirty.
 */
package app.ui;

public interface ElementListener {
  public void onElement(LabelBase o);
}
