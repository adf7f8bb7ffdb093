/*
 * Text block with a space separator whose setText also registers the element with its renderer.
 */
package app.ui;

public class ListItemElement extends TextBlock implements Drawable {
    public ListItemElement() {
        super();
        separator=" ";
    }

    @Override
    public void setText(String t) {
        // Each call records the current indent on the renderer and appends this element to
        // renderer.items again.
        super.setText(t);
        renderer.currentIndent=getIndent();
        renderer.items.add(this);
       }



}
