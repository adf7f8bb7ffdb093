package app.ui;

import java.util.Observable;
import java.util.Observer;

/**
 * Lays out the tab the inspector's tab setting now names and fills in its values.
 */
class TabObserver implements Observer {

	final AbstractInspector owner;

	TabObserver(AbstractInspector owner) {
		this.owner = owner;
	}

	public void update(Observable o, Object arg) {
		// The tab is laid out first, so that updateGui fills the new rows and not those of the tab
		// shown before.
		owner.rebuildCurrentTab();
		owner.updateGui();
	}
}
