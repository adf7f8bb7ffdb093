/*
 * Callback interface told when an element is added, changed or removed.
 */
package app.ui;

public interface ElementListener2 {
    public void onAdded(Event event);
    public void onChanged(Event event);
    public void onRemoved(Event event);
}
