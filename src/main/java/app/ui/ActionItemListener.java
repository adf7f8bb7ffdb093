/*
 * Turns a menu item click into a queued command. Each action event logs the stored action's name
 * and enqueues a pooled command for that action on the dispatcher's refresher, so the action is
 * queued rather than run inside the listener.
 */
package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * a listener for menu items
 */
class ActionItemListener implements ActionListener {
  final Action action;
  final Toolbar owner;

  ActionItemListener(Toolbar owner, Action action) {
    this.owner = owner;
    this.action = action;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    app.ui.Toolbar.log.debug("item " + action.getName() + " actionPerformed");
    Dispatcher.refresher.enqueue(PooledCommand.obtain(action, null,
                                                             false, null));
  }
}
