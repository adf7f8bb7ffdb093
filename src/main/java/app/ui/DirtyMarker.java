/*
 * Element listener that marks its canvas dirty on every notification, ignoring which element it
 * was.
 */
package app.ui;

class DirtyMarker implements ElementListener {
  final Canvas target;

  DirtyMarker(Canvas t) {
    target = t;
  }

  public void onElement(LabelBase o) {
    target.dirty = true;
  }
}
