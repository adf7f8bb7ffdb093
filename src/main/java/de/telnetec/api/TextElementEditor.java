package de.telnetec.api;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextualElement;

public class TextElementEditor {
  
  private TextualElement text;
  
  public TextElementEditor(PGElement te) {
    // Throws ClassCastException when te is not a TextualElement.
    this.text = ((TextualElement) te);
  }
  
  public void setText(String s) {
    text.setText(s);
    // The canvas is refreshed so the new text is shown at once.
    text.canvas.refresh();
  }
}
