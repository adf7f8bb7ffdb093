package de.telnetec.controls;

import de.telnetec.toolkit.BrowserLauncher;

import org.apache.log4j.Category;

public class BrowserControl {
  
  static final Category cat =
    Category.getInstance("cinderella.IO");

  public static void displayURL(String url) {
    try {
      cat.info(url);
      BrowserLauncher.openURL(url);
    } catch (Exception x) {
      cat.warn("trouble launching browser", x);
      MessageDialog.showMessage("NoBrowserTitle", "NoBrowserMsg");
    }
  }
}
