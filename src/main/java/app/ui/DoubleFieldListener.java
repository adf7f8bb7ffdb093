package app.ui;

/**
 * Sets the value to the number typed in the field when the field is committed; text that is no
 * number is ignored.
 */
class DoubleFieldListener implements java.awt.event.ActionListener {

  final ValueField field;
  final ObservableValue target;

  DoubleFieldListener(ValueField f, ObservableValue target) {
    field = f;
    this.target = target;
  }

  public void actionPerformed(java.awt.event.ActionEvent e) {
    try {
      // Surrounding blanks are allowed and "1e3" gives 1000.0; other text leaves the value as it
      // was.
      target.setValue(Double.parseDouble(field.getText().trim()));
    } catch (NumberFormatException ex) {
    }
  }
}
