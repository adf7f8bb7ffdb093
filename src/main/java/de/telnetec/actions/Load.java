package de.telnetec.actions;

import app.ui.BaseJob;
import app.ui.FileIO;
import app.ui.Settings;
import de.telnetec.Application;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.awt.Cursor;
import java.io.File;

/** Loads a new construction */

public class Load extends Action {
  
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    open(null);
  }

  /**
   * Opens the file (null: the one the load dialog asks for), after offering to save the
   * construction; File > Open Recent opens its files so.
   */
  public void open(File f) {

    // Result 0 aborts; 1 goes ahead; any other value does nothing.
    switch (FileIO.promptSaveBeforeClose("load", dispatcher, null)) {
 case 0:
 return;
 case 1:
 if (f == null)
   f = FileIO.showLoadDialog(".cdy");
 if (f != null) {
   if (dispatcher.getSelectionState()!=null)
     dispatcher.getSelectionState().clear();

   dispatcher.portManager.setCursorForClass(Cursor.WAIT_CURSOR, null);

   Dispatcher c;
   // When loadOpensWindow is set the file goes into a new kernel with its own Euclidean view; by
   // default it replaces the current construction.
   if(Settings.getBoolean("cinderella.loadOpensWindow",false) && Application.getInstance()!=null) {

     c = new Dispatcher();
     Application.getInstance().addPort(new EuclideanPort(), c);
     // read once the view's window is open (WindowOpenJob): the file's first view takes it
     final File file = f;
     Dispatcher.jobQueue.post(new BaseJob() {
       public void execute() {
         FileIO.loadFile(c, file);
       }
     });
   } else FileIO.loadFile(dispatcher, f);
   // The wait cursor is reset on this kernel's ports, not on the new kernel's.
   dispatcher.portManager.setCursorForClass(Cursor.DEFAULT_CURSOR, null);
 }
 break;
 default:
 break;
}
}
}
