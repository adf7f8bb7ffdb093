/*
 * Observer that shows an ObservableValue in a ValueField as formatted text, or as "./." when the
 * value is NaN.
 */
package app.ui;

import java.util.Observable;
import java.util.Observer;

class LabelObserver implements Observer {
  final ValueField label;

  LabelObserver(ValueField label2) {
    this.label = label2;
  }

  public void update(Observable o, Object arg) {
    // The cast requires every observed object to be an ObservableValue.
    ObservableValue numericConstant = ((ObservableValue) o);
    if (!Double.isNaN(numericConstant.getValue())) {
      // Commas in the formatted text become dots, so a result of 1,5 is shown as 1.5.
      String text = ValueField.DECIMAL_FORMAT.format(numericConstant.getValue()).replace(
          ',', '.');
      this.label.setText(text);
    } else {
      this.label.setText("./.");
    }
  }
}
