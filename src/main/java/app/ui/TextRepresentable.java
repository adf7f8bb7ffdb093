/*
 * Marks types that can be shown as text through toString.
 */
package app.ui;

public interface TextRepresentable {
    public String toString();
}
