/*
 * Job that passes the text field's current contents to the dialog mode's commit when executed.
 */
package app.ui;

class TextCommitTask extends BaseJob {

    final TextInputDialog panel;

    TextCommitTask(TextInputDialog panel) {
        this.panel=panel;
    }

    @Override
    public void execute() {
        panel.mode.commit(panel.textField.getText());
    }
}
