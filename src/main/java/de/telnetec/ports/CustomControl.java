/*
 * Container that shows mode controls in a flow layout. install loads the modes named by the
 * selection state through the registry. It makes the first entry that is a Mode the primary mode,
 * then passes a ControlLayoutTask to DialogLayout.runLater to lay out the controls. Foreground and
 * background colours come from settings, defaulting to black and gray.
 */
package de.telnetec.ports;

import app.ui.DialogLayout;
import app.ui.Logger;
import app.ui.ModeItem;
import app.ui.Settings;

import de.telnetec.CindyApplet;
import de.telnetec.modes.Mode;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;

public class CustomControl extends Container implements PortInstaller {
    private static final Logger log = Logger.getLogger("de.telnetec.ports.CustomControl");

    Dispatcher app;
    public CustomControl() {
        setForeground(Settings.getColor("cinderella.controls.foreground",Color.black));
        setBackground(Settings.getColor("cinderella.controls.background",Color.gray));
    }
    public void install(CindyApplet applet, Dispatcher dispatcher, Container panel) {
        setLayout(new FlowLayout());
        app = dispatcher;
        ModeItem[] modes=app.modeRegistry.loadAll(app.getSelectionState().getModes());
        Mode firstmode=null;
        for (int i=0;i<modes.length;i++)
        {
            ModeItem mt=modes[i];
            // Only the first Mode is kept, and other mode items are skipped; if none is a Mode,
            // the primary mode is left unchanged.
            if ((firstmode==null)&&(mt instanceof Mode)) firstmode=(Mode)mt;
        }
        if (firstmode!=null) app.primaryMode.setValue(firstmode);
        DialogLayout.runLater(new ControlLayoutTask(this,
                modes, panel));
    }
}
