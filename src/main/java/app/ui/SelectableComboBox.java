/*
 * Swing combo box that can render localized entries and routes its own action events through a
 * NotifyListener. It collects PropertyListeners in items.
 */
package app.ui;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Combo box that notifies property listeners on selection.
 *
 */

public class SelectableComboBox extends JComboBox implements ComboBoxView {

  protected Vector items = new Vector(2);

  public void addItem(String i) {
    super.addItem(i);
  }

  public SelectableComboBox(boolean withkeys) {
    super();
    // withkeys installs a LocalizedCellRenderer for the entries.
    if (withkeys) setRenderer(new LocalizedCellRenderer(this));
    addActionListener(createActionListener());
  }

  /**
   * This is called from the constructor, so an override runs before the subclass's field
   * initializers.
   */
  protected ActionListener createActionListener() {
    return new NotifyListener(this);
  }

  public void setSelectedIndex(int i) {
    super.setSelectedIndex(i);
  }

  public void setText(String string) {
    // Editable boxes also get the text in their editor before the selection is set.
    if (isEditable()) {
      getEditor().setItem(string);
    }
    setSelectedItem(string);
  }

  public void addListener(PropertyListener l) {
    items.add(l);
  }

  protected CommandArgument renderer = new SelectedItemValue(this);
  protected boolean updating;

  public void setValue(Object obj) {
    // updating is true only while the selection is set here; a null obj leaves the selection
    // unchanged.
    updating = true;
    if (obj != null) super.setSelectedItem(obj);
    updating = false;
  }

}
