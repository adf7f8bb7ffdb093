package de.telnetec.actions;

import de.telnetec.controls.FileOps;
import de.telnetec.ports.ViewPort;

/** Clears the current construction */
public class Reset extends Action {
  
  public void doIt(ViewPort myPort) {
    // 0 cancels; 1 clears the construction, then updates the title and syncs remote clients.
    switch (FileOps.saveBefore("reset", kernel)) {
 case 0:
 return;
 case 1:
 kernel.reset();
 kernel.ports.setTitle(kernel.program.filename);
 kernel.remoteSync();
}
  }
}
