/*
 * Opens a URL in the system browser; any exception is logged, and the user sees a dialog built
 * from the NoBrowserTitle and NoBrowserMsg keys.
 */
package de.telnetec.controls;

import app.ui.SystemBrowser;

import org.apache.log4j.Category;

public class BrowserControl {
  
  static final Category cat =
    Category.getInstance("cinderella.IO");

  public static void displayURL(String url) {
    try {
      cat.info(url);
      SystemBrowser.open(url);
    } catch (Exception x) {
      cat.warn("trouble launching browser", x);
      MessageDialog.showMessage("NoBrowserTitle", "NoBrowserMsg");
    }
  }
}
