/*
 * Action that refreshes the owning registry when performed.
 */
package de.telnetec;

import app.ui.Action;

class ReloadListener implements Action {
	final Registry owner;
	ReloadListener(Registry registry) {
		owner = registry;
	}
	public void perform() {
		owner.refresh();
	}
}
