package de.telnetec.api;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextElement;

public class TextElementEditor {
  
  private TextElement text;
  
  public TextElementEditor(PGElement te) {
    // Throws ClassCastException when te is not a TextElement.
    this.text = ((TextElement) te);
  }
  
  public void setText(String s) {
    text.setText(s);
    // The construction is updated and redrawn so the new text is shown at once.
    text.dispatcher.update();
  }
}
