/*
 * Container that lays out the mode items named by the applet's "modes" parameter. On install it
 * may also set the dispatcher's primary mode from the "defaultmode" parameter. Its colors come
 * from Settings, with black and gray as defaults.
 */
package de.telnetec.ports;

import app.ui.DialogLayout;
import app.ui.Logger;
import app.ui.ModeItem;
import app.ui.Settings;

import de.telnetec.CindyApplet;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;

public class ModeControl extends Container implements PortInstaller {
  public ModeControl() {
    setForeground(Settings.getColor("cinderella.controls.foreground",
                             Color.black));

    setBackground(Settings.getColor("cinderella.controls.background",
                             Color.gray));
  }
  
    static final Logger logger =
      Logger.getLogger("de.telnetec.ports.ModeControl");
  
  public void install(CindyApplet m, Dispatcher d,
                Container p) {

    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    ModeItem modesToShow[] =
      d.modeRegistry.loadModes(m.getParameter("modes"), false);
    
    // set default mode
    String defaultModeName = m.getParameter("defaultmode");
    // A missing or empty "defaultmode" leaves the current primary mode as it is.
    if(defaultModeName != null && !defaultModeName.equals("")) {
      d.primaryMode.setValue(d.modeRegistry
                                    .create(defaultModeName, null));
    }
    
    // The loaded modes and the parent container go to a ModeLayoutTask, which is run through
    // DialogLayout.invokeLater instead of building the items here.
    DialogLayout.invokeLater(new ModeLayoutTask(this, modesToShow, p));
  }
}
