/*
 * Base for user actions: a subclass implements perform, and actionPerformed turns a Swing event
 * into a pooled command that the shared Dispatcher.refresher queues and then refreshes. The
 * event's window becomes the current frame and supplies the view port, and the Shift key state is
 * passed along. While recording is on, each invocation is also stored in the Registry. The same
 * instance serves as listener for the toolbar button and menu items it builds.
 */
package de.telnetec.actions;

import app.ui.Application;
import app.ui.BaseAction;
import app.ui.Button;
import app.ui.Command;
import app.ui.CommandEvent;
import app.ui.DialogLayout;
import app.ui.FrameMenuItem;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.ModeItem;
import app.ui.ModeSetting;
import app.ui.PooledCommand;
import app.ui.PortFrame;
import app.ui.Widgets;

import de.telnetec.Registry;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JMenuItem;

public abstract class Action extends ModeItem implements ActionListener {
  private static final Logger log = Logger.getLogger("de.telnetec.actions.Action");

  /**
   * Receives the view port of the window that fired the event, or null if that window is not a
   * PortFrame, and whether Shift was held.
   */
  public abstract void perform(ViewPort v, boolean shift);

  /**
   * Final so every action goes through the same command, recording and refresh path; subclasses
   * change behaviour only through perform.
   */
  public final void actionPerformed(ActionEvent e) {
    if (log.isDebugEnabled())
      log.debug("ACTION: "+Messages.localizedName(getClassName()));
    Window f;

    // Making the event's window current first means code run by the command sees the right frame;
    // a null window leaves the current frame unchanged.
    f = DialogLayout.getEventWindow(e);
    if (f != null) {
      Application.setCurrentFrame((Frame)f);
    }
    ViewPort v = null;
    if (f instanceof PortFrame)
      v = ((PortFrame)f).getDocument();
    // Example: a click with Shift held sets SHIFT_MASK in the modifiers, so shift is true and
    // reaches perform unchanged.
    boolean shift = ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0);
    Command c = PooledCommand.obtain(this, v, shift, dispatcher);
    // The recorded CommandEvent carries the same dispatcher, action, shift flag and view port as
    // the command, so a replay can repeat the call.
    if (BaseAction.isRecording()) {
      CommandEvent ce = new CommandEvent(dispatcher, this, shift, v);
      System.out.println("ce = "+ce);
      Registry.record(ce);
    }
    // The command is queued before refresh is called with this action's dispatcher.
    Dispatcher.refresher.enqueue(c);
    Dispatcher.refresher.refresh(dispatcher);
  }

  @Override
  public Button buildMenuItem(boolean addListener) {
    // Label, icon path and tooltip are all looked up by the class name, so each subclass needs its
    // own message entries; a missing tooltip (null) is simply not set.
    Button b = Widgets.createButton(Messages.localizedName(getClassName()), Messages.iconPath(getClassName()));
    if (addListener) b.addActionListener(this);
  
    String tt = Messages.tooltip(getClassName());
    if (tt!=null) b.setToolTipText(tt);
  
    return b;
  }
  
  @Override
  public JMenuItem createItem(String arg, ModeSetting ms, 
			      ViewPort myViewPort) {  
    // The argument and mode setting are ignored; every menu item for an action is built the same
    // way.
    return createMenuItem(myViewPort);
  }

  public JMenuItem createMenuItem(ViewPort v) {
    String s = Messages.localizedName(getClassName());
    // The item is tied to the window that shows the given view port.
    JMenuItem m = new FrameMenuItem(s, (Frame)DialogLayout.getPortWindow(v));
    m.addActionListener(this);
    applyShortcut(m);
    return m;

  }

}
