package app.ui;

/**
 * Queued job that redraws the view of the dialog task's owner when it is performed.
 */
class RepaintTask extends BaseJob {
  final LicenseDialogTask panel;

  RepaintTask(LicenseDialogTask task) {
    panel = task;
  }

  @Override
  public void execute() {
    this.panel.owner.view.redraw();
  }
}
