package app.ui;

class FocusRunnable implements Runnable {
  final EditorPane host;

  FocusRunnable(EditorPane host) {
    this.host = host;
  }

  /**
   * host.component must be an EditorComponent or the cast fails.
   */
  public void run() {
    ((EditorComponent)host.component).requestFocus();
  }
}
