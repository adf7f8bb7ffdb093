package app.ui;

/**
 * A top-level window of the program whose title the program sets (the file name of the
 * construction it shows).
 */
public interface TopLevelView {
    void setTitle(String title);
}
