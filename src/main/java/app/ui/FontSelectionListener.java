/*
 * Updates a font dialog when a font name is picked: the preview shows it in plain 18 point, the
 * name goes into the shared array and the window repacks to fit.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSelectionListener implements ItemListener {

    final FontPreview preview;
    final String[] selectedName;
    final DialogWindow window;

    FontSelectionListener(FontPreview preview, String[] fontName, DialogWindow window) {
        this.preview = preview;
        selectedName = fontName;
        this.window = window;
    }

    public void itemStateChanged(ItemEvent event) {
        preview.setFont(new Font((String) event.getItem(), Font.PLAIN, 18));
        // The one-element array lets the code that passed it in read the latest choice.
        selectedName[0] = (String) event.getItem();
        window.pack();
    }
}
