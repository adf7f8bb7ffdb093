/*
 * Combo box built with super(false) whose actions go through a ComboActionListener bound to this
 * button.
 */
package app.ui;

import java.awt.event.ActionListener;

public class ActionButton extends SelectableComboBox {

  public ActionButton() {
    super(false);
  }

  @Override
  protected ActionListener createActionListener() {
    return new ComboActionListener(this);
  }
}
