/*
 * Tracks window events for the Registry: closing forwards to closeWindow, activation records the
 * active window and view and schedules observer notification on the event thread, and deactivation
 * queues a WindowDeactivatedTask in some cases.
 */
package de.telnetec;

import app.ui.ApplicationWindow;
import app.ui.DialogLayout;
import app.ui.WindowView;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameWindowListener extends WindowAdapter {
    final Registry owner;
    FrameWindowListener(Registry registry) {
        owner = registry;
    }
    @Override
    public void windowClosing(WindowEvent we) {
        Object o = we.getSource();
        owner.closeWindow((Window)o);
    }
    @Override
    public void windowActivated(WindowEvent we) {
        WindowView wd = (WindowView)DialogLayout.getWindowView(we);
        // The active window is looked up through the view reported for the event, and the static
        // activeView is updated as well.
        owner.activeWindow = (ApplicationWindow)owner.windows.get(wd);
        Registry.activeView = wd;
        ApplicationWindow window = owner.activeWindow;
        ActivateWindowJob job = new ActivateWindowJob(this, window);
        DialogLayout.runOnEventThread(job::execute);
    }
    @Override
    public void windowDeactivated(WindowEvent we) {
        // getOppositeWindow is null when focus leaves for a window outside this application, so
        // moving between its own windows does not queue the task; Registry.ignoreDeactivation
        // suppresses it as well.
        if (we.getOppositeWindow() == null && !Registry.ignoreDeactivation) {
            DialogLayout.runOnEventThread(new WindowDeactivatedTask(this));
        }
    }
}
