/*
 * When run, shows the toolbar's popup menu at the mouse event's position, relative to the toolbar.
 */
package app.ui;

import java.awt.event.MouseEvent;

class PopupShowTask implements Runnable {
	final MouseEvent event;
	final Toolbar owner;
    PopupShowTask(Toolbar owner, MouseEvent event) {
		this.owner=owner;
        this.event=event;
    }

    public void run() {
        Toolbar.log.debug("runner.run: show");
		owner.popupMenu.show(
              owner,
              event.getX(),event.getY());
    }
}
