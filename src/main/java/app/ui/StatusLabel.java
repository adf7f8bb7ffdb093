package app.ui;

import javax.swing.JLabel;

/**
 * A one-line label that shows a status message.
 */
public class StatusLabel extends JLabel implements ViewComponent {

  public StatusLabel(String message) {
    super(message);
  }

  public void setMessage(String message) {
    // The same as setText, for callers that hold the label as a ViewComponent.
    setText(message);
  }
}
