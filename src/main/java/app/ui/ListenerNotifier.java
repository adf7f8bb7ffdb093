/*
 * An Observer that calls onChange on each PropertyListener of a PaletteView, passing the view's
 * context, false and null, unless the view is updating.
 */
package app.ui;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

class ListenerNotifier implements Observer {
	final PaletteView palview;

	ListenerNotifier(PaletteView palview) {
		this.palview = palview;
	}

	public void update(Observable arg0, Object arg1) {
		/* skip notification while the view is updating */
		if (palview.updating)
			return;

		Iterator it = palview.listeners.iterator();
		while (it.hasNext()) {
			PropertyListener notifyListener = (PropertyListener) it.next();
			notifyListener.onChange(palview.context, false, null);
		}
	}

}
