package de.telnetec.actions;

import app.ui.FileIO;

import de.telnetec.ports.ViewPort;

/** Clears the current construction */
public class Reset extends Action {
  
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    // 0 cancels; 1 clears the construction, then updates the title.
    switch (FileIO.promptSaveBeforeClose("reset", dispatcher, null)) {
 case 0:
 return;
 case 1:
 dispatcher.reset();
 dispatcher.portManager.setTitle(dispatcher.getFileName());
}
  }
}
