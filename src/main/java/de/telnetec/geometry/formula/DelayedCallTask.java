package de.telnetec.geometry.formula;

import app.Task;

class DelayedCallTask extends Task {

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
    public void run() {
        lastTime = System.currentTimeMillis();
        if (lastTime > deadline)
            runtime.stopNote(column, row);
    }

    // keeps polling every 10 ms until the deadline has passed
    @Override
    public long nextDelay() {
        if (lastTime < deadline)
            return 10;
        else
            return -1;
    }

    @Override
    public void cancel() {
    }
}
