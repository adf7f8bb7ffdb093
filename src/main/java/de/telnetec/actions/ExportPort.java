/*
 * Saves the view's export image to a file after the user confirms a dialog. setArgument gives the
 * format, which is added to the dialog keys, the class name and the file name. perform fetches the
 * image from the port and hands it to writeImage, which picks the image writer from the file
 * name's extension.
 */
package de.telnetec.actions;

import app.ui.Dialogs;

import de.telnetec.ports.ViewPort;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.log4j.Category;

/** exports the ViewPort as an image */

public class ExportPort extends Action {

  static Category cat = Category.getInstance("cinderella.export");
  
  /**
   * Appended as is to the dialog keys, the file name and the class name.
   */
  private String format;

  public Class getIconClass() {
    return stringClass==null ? (stringClass=classForName("java.lang.String")) : stringClass;
  }
  public void setArgument(Object k) {
    format = (String)(k);
  }
     
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    // Any exception from the dialogs or from writing is caught and its stack trace printed, so
    // perform never throws.
    try{
    // Choice 0 is the "OK" button.
    if (Dialogs.showChoice( "exportBitmapTitle".concat(format), "exportBitmapMsg".concat(format), "OK","Cancel", 0, 1) == 0) {
      Image exportImage=myPort.getExportImage();
      if (exportImage==null)
        cat.warn("could not get exportImage");
      // Example: a format of ".png" gives the file "test.png", and writeImage then takes "png" as
      // the type.
      writeImage(exportImage, "test".concat(format));
    }
    Dialogs.showMessage("File saved","The export seems to be fine. Have a look at the file. Have a nice day.", true, null, 0); 
    }
    catch (Exception exc){
      exc.printStackTrace();
    }  
  }
  
  public String getClassName() {
        // The format is appended so that each export format gets its own class name.
        return super.getClassName().concat(format);
      }
        
  
  /**
   * Writes the image in the format that ends the file name, e.g. "png" for "test.png". The
   * picture is drawn onto an opaque image first, since jpg and bmp take no alpha.
   */
  static void writeImage(Image image, String fileName) throws IOException {
    // Takes the text after the last dot; without a dot, lastIndexOf gives -1 and the whole name is
    // used.
    String type = fileName.substring(fileName.lastIndexOf('.') + 1);
    BufferedImage rgb = new BufferedImage(image.getWidth(null), image.getHeight(null),
        BufferedImage.TYPE_INT_RGB);
    Graphics2D g = rgb.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    // ImageIO.write returns false when no writer exists for the type, and this is turned into an
    // IOException.
    if (!ImageIO.write(rgb, type, new File(fileName)))
      throw new IOException("no image writer for " + type);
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
