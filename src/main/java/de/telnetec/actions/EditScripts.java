package de.telnetec.actions;

import app.ui.ScriptWindow;
import de.telnetec.ports.ViewPort;

/** Opens the script window, which shows, edits and runs the scripts of the construction */
public class EditScripts extends Action {

  @Override
  public void perform(ViewPort v, boolean shift) {
    // Opens for the whole kernel; the view and shift are not read.
    ScriptWindow.open(dispatcher);
  }
}
