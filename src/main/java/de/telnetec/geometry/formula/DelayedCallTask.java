/*
 * Background job that stops the note at a set column and row once a deadline in milliseconds has
 * passed. The setters fix the target and the deadline before the job runs.
 */
package de.telnetec.geometry.formula;

import app.ui.BaseJob;

class DelayedCallTask extends BaseJob {

    private int row, column;
    private long deadline, lastTime;

    final FormulaRuntime runtime;

    DelayedCallTask(FormulaRuntime runtime) {
        this.runtime = runtime;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    @Override
    public void execute() {
        // Each run records the time so getTime can stop asking for further runs once the deadline
        // is reached.
        lastTime = System.currentTimeMillis();
        if (lastTime >= deadline)
            runtime.stopNote(column, row);
    }

    // keeps polling every 10 ms until the deadline has passed
    @Override
    public long getTime() {
        if (lastTime < deadline)
            return 10;
        else
            return -1;
    }

    public void cancel() {
    }
}
