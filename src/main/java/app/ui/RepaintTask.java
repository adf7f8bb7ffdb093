package app.ui;

/**
 * Queued job that tells the views of the dialog task's owner (the license shown in an inspector)
 * that it changed, when it is performed.
 */
class RepaintTask extends BaseJob {
  final LicenseDialogTask panel;

  RepaintTask(LicenseDialogTask task) {
    panel = task;
  }

  @Override
  public void execute() {
    this.panel.owner.listeners.fireChanged();
  }
}
