package de.telnetec.actions;

import app.ui.AttributeEditor;
import de.telnetec.ports.ViewPort;

/** Opens the inspector, which shows the attributes of the selected elements */
public class Inspect extends Action {

  @Override
  public void perform(ViewPort v, boolean shift) {
    // Opens on the kernel's selection; the view and shift are not read.
    AttributeEditor.open(dispatcher);
  }
}
