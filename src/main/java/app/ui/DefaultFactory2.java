package app.ui;

class DefaultFactory2 implements TaskProvider {

    public FormulaContext provide() {

        // Every call returns a new UpdateJob.
        return new UpdateJob();
    }
}
