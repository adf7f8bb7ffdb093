/*
 * A scrollable list whose entries are appended as plain strings and whose selection is reported as
 * indices in insertion order. A DefaultListModel backs the JList, so setLabel adds a row rather
 * than renaming one. Single or multiple-interval selection is fixed at construction.
 */
package app.ui;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ListPanel
extends JScrollPane
implements SelectionControl {

    JList list;

    private HashMap properties = new HashMap();

    Vector items = new Vector();

    private DefaultListModel model = new DefaultListModel();

    public ListPanel(int rows, boolean multiselect) {

        list = new JList(model);

        list.setSelectionMode(multiselect ?
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION :
                    ListSelectionModel.SINGLE_SELECTION);
        this.setViewportView(list);
        // The minimum height allows 15 pixels per requested row, e.g. 10 rows give 200 by 150.
        this.setMinimumSize(new Dimension(200, rows * 15));
        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        ListMouseHandler handler = new ListMouseHandler(this);
        list.addMouseListener(handler);
    }

    public void setLabel(String s) {
        model.add(model.getSize(), s);
    }

    public int[] getSelection() {
        return list.getSelectedIndices();
    }

    public void setSelection(int i ) {
        // Adds index i to the current selection; in single-selection mode the model replaces the
        // old selection instead.
        list.getSelectionModel().addSelectionInterval(i,i);
    }

    public void setProperty(String propertyKey, String propertyValue) {
        list.putClientProperty(propertyKey, propertyValue);
    }

    public void setEnabled(boolean state) {
        // Both the scroll pane and the inner list are toggled, because disabling the pane does not
        // disable the list inside it.
        super.setEnabled(state);
        list.setEnabled(state);
    }
}
