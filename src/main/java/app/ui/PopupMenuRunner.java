package app.ui;

import java.awt.event.MouseEvent;

class PopupMenuRunner implements Runnable {

    /**
     * Outer class.
     */
    final ContextMenuHost popup;

    /**
     * Mouse event.
     */
    final MouseEvent e;

    /**
     * Creates a new PopupMenuRunner object.
     * @param p The outer class.
     * @param event The mouse event.
     */
    PopupMenuRunner(final ContextMenuHost p, final MouseEvent event) {
        super();
        popup = p;
        e = event;
    }

    public void run() {
        ContextMenuHost.LOG.debug("runner.run: show");
        // Shows the menu at the event's position, given relative to the host component.
        popup.popupMenu.show(popup,e.getX(),e.getY());
    }

}
