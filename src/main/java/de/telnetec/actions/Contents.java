/*
 * Opens the localized help contents page in a browser, using the help path from the preferences.
 */
package de.telnetec.actions;

import app.ui.Settings;

import de.telnetec.controls.BrowserControl;
import de.telnetec.controls.Intl;
import de.telnetec.controls.Preferences;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.Tools;

/** Shows the help file */
public class Contents extends Action {
  
  @Override
  public void perform(ViewPort myPort, boolean shift) {
    Preferences preferences = Settings.getPreferences();
    String docu = preferences.getInstallDir();
    String helpURL = preferences.getString("root.help");
    // The help path is made absolute by prefixing the install directory when there is one.
    if(docu!=null)
        helpURL = docu.concat(helpURL);
    docu=Tools.toURL(helpURL);
    // Intl.getHelp receives the URL and the page name "contents" and returns the address that is
    // opened.
    docu = Intl.getHelp(docu,"contents");
    BrowserControl.displayURL(docu);
  }
}
