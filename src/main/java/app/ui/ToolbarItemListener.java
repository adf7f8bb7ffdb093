/*
 * Listener attached to each popup menu item that the Toolbar builds. When clicked, it logs the
 * action's name through the Toolbar's logger and posts a pooled command for that action to the
 * shared refresher, so the action is not run inside this listener.
 */
package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarItemListener implements ActionListener {
    final Action item;
    final Toolbar owner;

    ToolbarItemListener(Toolbar owner, Action item) {
        super();
        this.owner = owner;
        this.item = item;
    }
    public void actionPerformed(ActionEvent evt) {
        Toolbar.log.debug("item " + item.getName()
                        + " actionPerformed");

        Dispatcher.refresher.post(PooledCommand.obtain(item,null,false,null));
    }
}
