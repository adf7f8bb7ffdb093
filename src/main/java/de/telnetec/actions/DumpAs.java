package de.telnetec.actions;

import app.ui.FileIO;

import de.telnetec.ports.ViewPort;

/**
 * Saves the construction under a name the save dialog asks for (the File menu's "Save As").
 */
public class DumpAs extends Action {

  @Override
  public void perform(ViewPort v, boolean shift) {
    // Acts on the kernel as dispatcher; the view and shift are not read.
    FileIO.saveCurrent(dispatcher, false);
  }
}
