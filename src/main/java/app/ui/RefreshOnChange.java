/*
 * Change listener that refreshes its inspector's GUI on any plain change, and on a keyed change
 * only when the key's tab equals the inspector's current tab.
 */
package app.ui;

import de.telnetec.geometry.ChangeListener2;

class RefreshOnChange implements ChangeListener2 {
  final AbstractInspector owner;

  RefreshOnChange(AbstractInspector inspector) {
    this.owner = inspector;
  }

  public void onChange() {
    this.owner.updateGui();
  }

  public void onChangeEvent(CommandKey key) {
    if (key.getTab() == this.owner.tabModel.getValue()) {
      this.owner.updateGui();
    }
  }
}
