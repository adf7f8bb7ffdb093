/*
 * Combo box view that has a selected index or item, editable text, added string items, and item
 * and action listeners.
 */
package app.ui;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public interface ComboBoxView extends ViewComponent, Valued {

    int getSelectedIndex();
    void setSelectedIndex(int index);
    void setEditable(boolean editable);
    void setText(String text);
    Object getSelectedItem();

    void addItem(String item);
    void addItemListener(ItemListener itemListener);
    void addActionListener(ActionListener actionListener);

}
