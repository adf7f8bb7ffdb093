package de.telnetec.actions;

import com.sun.jimi.core.Jimi;

import de.telnetec.controls.MessageDialog;
import de.telnetec.ports.ViewPort;

import java.awt.Image;

import org.apache.log4j.Category;

/** exports the ViewPort as an image */

public class ExportPort extends Action {

  static Category cat = Category.getInstance("cinderella.export");
  
  /**
   * Null until setArgument runs; string concatenation then appends "null" to the keys and file
   * name.
   */
  private String format;

  public Class getArgumentType() {
    return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
  }
  public void setArgument(Object k) {
    format = (String)(k);
  }
     
  public void doIt(ViewPort myPort) {
    try{
    // Button 0 is OK; on Cancel nothing is exported, yet the success message below is still shown.
    if (MessageDialog.show2ButtonDialog( "exportBitmapTitle".concat(format), "exportBitmapMsg".concat(format), "OK","Cancel", 0, 1) == 0) {
      Image exportImage=myPort.getExportImage();
      if (exportImage==null)
        cat.warn("could not get exportImage");
      // Writes to a fixed name built from "test" plus the format string, e.g. "test.png" for
      // ".png".
      Jimi.putImage(exportImage, "test".concat(format));
    }
    MessageDialog.showMessageNoIntl("File saved","The export seems to be fine. Have a look at the file. Have a nice day."); 
    }
    catch (Exception exc){
      exc.printStackTrace();
    }  
  }
  
  public String getKey() {
        return super.getKey().concat(format);
      }
        
  
  static Class stringClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
