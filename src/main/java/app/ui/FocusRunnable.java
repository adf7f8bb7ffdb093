package app.ui;

class FocusRunnable implements Runnable {
  final DialogCloseListener host;

  FocusRunnable(DialogCloseListener host) {
    this.host = host;
  }

  /**
   * the listener's target must be a ViewComponent or the cast fails.
   */
  public void run() {
    ((ViewComponent)host.target).requestFocus();
  }
}
