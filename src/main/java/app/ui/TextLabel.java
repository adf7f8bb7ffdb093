/*
 * A label set to 11-point type in the current font family, with setBold switching between bold and
 * plain. setValue shows a value's toString, or empty text for null; added listeners are not kept.
 */
package app.ui;

import java.awt.Font;

import javax.swing.JLabel;

public class TextLabel extends JLabel implements FontPreview {

    public TextLabel( String text ) {
        this.setFont(new Font(this.getFont().getName(), Font.PLAIN, 11));
        this.setText(text);
    }

    public void setBold(boolean b) {
        this.setFont(new Font(this.getFont().getName(), b ? Font.BOLD : Font.PLAIN, 11));
    }

    public void addListener(PropertyListener l     ) {
    }

    public void setValue(Object value) {
        if (value == null)
            this.setText("");
        else
            this.setText(value.toString());
    }
}
