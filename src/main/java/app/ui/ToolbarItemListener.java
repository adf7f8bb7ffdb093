package app.ui;

import de.telnetec.actions.ToolAction;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarItemListener implements ActionListener {
    final ToolAction item;
    final ToolbarMenu owner;

    ToolbarItemListener(ToolbarMenu owner, ToolAction item) {
        super();
        this.owner = owner;
        this.item = item;
    }
    public void actionPerformed(ActionEvent evt) {
        ToolbarMenu.log.debug("item " + item.getName()
                        + " actionPerformed");

        // Posts the action to the refresher instead of running it here, so it runs after the event
        // handler returns.
        Dispatcher.refresher.post(ActionRunner.create(item,null,false,null));
    }
}
