package de.telnetec.actions;

import de.telnetec.Cindy;
import de.telnetec.controls.FileOps;
import de.telnetec.ports.ViewPort;

import java.io.File;

/** Loads a new construction */

public class Load extends Action {
  
  public void doIt(ViewPort myPort) {

    // Result 0 aborts; 1 goes ahead; any other value does nothing.
    switch (FileOps.saveBefore("load", kernel)) {
 case 0:
 return;
 case 1:
 File f = FileOps.showLoadDialog();
 if (f != null) {
   if (kernel.exercise!=null)
     kernel.exercise.clear();

   kernel.ports.setCursorWait();

   Cindy c;
   // When loadOpensWindow is set the file goes into a new kernel with its own Euclidean view; by
   // default it replaces the current construction.
   if(Cindy.getPreferences().getBoolean("cinderella.loadOpensWindow",false)) {

     c = Cindy.startAKernel();
     c.openAnEuclideanPort();
   } else c = kernel;

   FileOps.load(c, f);
   // The wait cursor is reset on this kernel's ports, not on the new kernel's.
   kernel.ports.setCursorDefault();
 }
 break;
 default:
 break;
}
}
}
