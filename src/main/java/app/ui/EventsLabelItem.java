/*
 * Tree item that holds a script model and always displays the localized events label.
 */
package app.ui;

class EventsLabelItem {
  EventsLabelItem(AssignmentTreeModel name) {
    script = name;
  }

  @Override
  public String toString() {
     return Messages.lookup("scripts.eventslabel");

  }

  final AssignmentTreeModel script;
}
