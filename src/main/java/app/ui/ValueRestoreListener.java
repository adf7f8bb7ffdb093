/*
 * Keeps the slider's value from the time an element was added. On each change it notifies the
 * slider's handlers with that saved value and false; removal does nothing.
 */
package app.ui;

class ValueRestoreListener implements ElementListener2 {

  private Object savedValue;

  final Slider owner;

  ValueRestoreListener(Slider owner) {
    this.owner = owner;
  }

  public void onAdded(Event ev) {
    savedValue = owner.getValue();
  }

  public void onChanged(Event ev) {
    owner.notifyHandlers(false, savedValue);
  }

  public void onRemoved(Event ev) {/* intentionally empty */}

}
