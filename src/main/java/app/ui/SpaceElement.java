/*
 * Text element whose text is a single space and which reports that it cannot be stacked, unlike
 * FractionBar.
 */
package app.ui;

/**
 * An invisible spacer element.
 */
public class SpaceElement extends SimpleTextElement implements Drawable {
    public SpaceElement()
    {
        text=" ";
    }
    TextElement2 parent = null;
    
    @Override
    public boolean isStackable() { return false; }
}
