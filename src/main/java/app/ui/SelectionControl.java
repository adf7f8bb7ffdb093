package app.ui;

/**
 * Interface for components that let the user pick an element out
 * of a list.
 *
 *
 */


public interface SelectionControl extends ViewComponent {

    /** Sets the selection to the entry with the given index. */
    public void setSelection(int item);
    /**
     * Returns the selected indices as an array, so more than one entry can be selected.
     */
    public int[] getSelection();

    public void setLabel(String text);
    public void setEnabled(boolean onOff);
}
