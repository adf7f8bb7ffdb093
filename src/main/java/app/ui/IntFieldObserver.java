package app.ui;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the value of a Setting in the field whenever it changes.
 */
class IntFieldObserver implements Observer {
  final ValueField field;

  IntFieldObserver(ValueField field) {
    this.field = field;
  }

  public void update(Observable o, Object arg) {
    field.setText(ValueField.INTEGER_FORMAT.format(((Setting) o).getValue()));
  }
}
