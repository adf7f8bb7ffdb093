/*
 * Presents the scripts stored under "Simple Script" in the tree model as a three-column table: row
 * number, editable source and description. After an edit writes the source, `hasEmptyTrailingRow`
 * keeps exactly one blank row at the end. Listeners are held in a vector and notified through
 * `fireRowChanged`.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ScriptTableModel implements TableModel {

	private Vector listeners = new Vector();

	private AbstractEditor compiler;

	private AssignmentTreeModel model;

	public ScriptTableModel(de.telnetec.ports.Dispatcher d, AssignmentTreeModel model) {
		this.model = model;
		// The compiler is looked up once by name and given to each blank script this table
		// appends.
		compiler = d.getAssignment("de.telnetec.geometry.formula.CindyScriptCompiler");

	}

	private int rowCount() {
		return scripts().size();
	}

	/**
	 * Fetched from the model on every call, so row counts always reflect its current contents.
	 */
	private ArrayList scripts() {
		ArrayList result = model.getScripts("Simple Script");
		return result;
	}

	/**
	 * Keeps a single empty row at the end of the table.
	 * @return true if trailing empty rows were removed
	 */
	boolean hasEmptyTrailingRow() {
		// Appends a blank script when the table is empty or its last source is non-blank, and
		// returns false in that case.
		boolean result = false;

		if ((rowCount() == 0) || (!getRow(rowCount() - 1).getSource().equals(""))) {
			model.insertScript("Simple Script", "Simple Script", new SimpleScript("", compiler, this,
					rowCount()));
		}
		else {
			// Removes the last row while the one before it is also blank. For example, "a", "", ""
			// becomes "a", "" and returns true.
			while ((rowCount() > 1) && getRow(rowCount() - 2).getSource().equals("")) {
				model.removeScript(getRow(rowCount() - 1), "Simple Script");
				result = true;
			}
		}
		return result;
	}

	final ScriptEntry getRow(int i) {
		ScriptEntry script = model.getScript("Simple Script", i);
		return script;
	}

	//TableModel
	public int getRowCount() {
		return rowCount();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int col) {
		switch (col) {
			case 0:
				return "#";
			case 1:
				return "Operation";
			case 2:
				return "Result";
			default:
				return null;
		}
	}

	public boolean isCellEditable(int r, int c) {
		return (c == 1);
	}

	public Class getColumnClass(int col) {
		return String.class;
	}

	public Object getValueAt(int r, int c) {
		switch (c) {
			case 0:
				return r;
			case 1:
				return getRow(r).getSource();
			case 2:
				return getRow(r).getDescription();
			default:
				return null;
		}
	}

	public void setValueAt(Object a, int r, int c) {
		if (c == 1) {
			getRow(r).setSource((String) a);
			if (!hasEmptyTrailingRow()) {
				// Runs whenever no rows were removed, including right after a blank row was
				// appended.
				UiQueue.post(new CellResetTask(this, r));
			}
		}
	}

	/**
	 * Sends each listener an update event for row `i`.
	 */
	public void fireRowChanged(int i) {
		for (int ii = 0; ii < listeners.size(); ii++) {
			((TableModelListener) listeners.elementAt(ii))
					.tableChanged(new TableModelEvent(this, i));
		}
	}

	public void addTableModelListener(TableModelListener t) {
		listeners.add(t);
	}

	public void removeTableModelListener(TableModelListener t) {
		listeners.remove(t);
	}
}
