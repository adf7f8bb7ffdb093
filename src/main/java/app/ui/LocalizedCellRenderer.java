/*
 * List cell renderer that lets the default renderer build the label, then replaces its text with
 * the message lookup of that text.
 */
package app.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class LocalizedCellRenderer extends DefaultListCellRenderer {
  final SelectableComboBox owner;

  LocalizedCellRenderer(SelectableComboBox owner) {
    this.owner = owner;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    // The cast holds because DefaultListCellRenderer returns itself, a JLabel, as the component.
    JLabel lab = (JLabel) super.getListCellRendererComponent(list, value,
        index, isSelected, cellHasFocus);
    lab.setText(Messages.lookup(lab.getText()));
    return lab;
  }
}
