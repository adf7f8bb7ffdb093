/*
 * Forwards checkbox item events to every PropertyListener registered on the owning CheckBoxWidget.
 * Each listener gets the widget's value holder, false and null, in iteration order, unless the
 * widget is flagged as updating.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

class ChangeNotifier implements ItemListener {
	final CheckBoxWidget inputWidget;

	ChangeNotifier(CheckBoxWidget chkbxw) {
		inputWidget = chkbxw;
	}

	public void itemStateChanged(ItemEvent e) {
		/* skip notification while the widget is updating */
		if (inputWidget.updating)
			return;

		Iterator it = inputWidget.listeners.iterator();
		while (it.hasNext()) {
			PropertyListener notifyListener = (PropertyListener) it.next();
			notifyListener.onChange(inputWidget.valueHolder, false, null);
		}
	}

}
