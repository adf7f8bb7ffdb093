/*
 * A bracket node whose prefix and suffix are both a vertical bar and whose separator is one space.
 */
package app.ui;

public class PipeSeparator extends BracketNode implements Drawable {

    public PipeSeparator() {
        separator = " ";
    }

    @Override
    String getPrefix() {
        return "|";
    }

    @Override
    String getSuffix() {
        return "|";
    }
}
