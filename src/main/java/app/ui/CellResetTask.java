package app.ui;

class CellResetTask extends BaseJob {

    /**
     * The row to update.
     */
    final int index;

    /**
     * The model to notify.
     */
    final ScriptTableModel grid;

    /**
     * Creates a new CellResetTask object.
     * @param model The model.
     * @param idx The row to update.
     */
    CellResetTask(final ScriptTableModel model, final int idx) {
        super();
        grid = model;
        index = idx;
    }

    @Override
    public void execute() {
        ScriptEntry row = grid.getRow(index);
        int i = 1;
        // Compiles first; listeners are told after both steps.
        row.compile();
        row.onSourceChanged(row.getTitle());
        grid.fireRowChanged(index);
    }

}
