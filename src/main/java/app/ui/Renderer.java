package app.ui;

import java.awt.Color;

/**
 * Two-line display: append moves the left area's text into the right area, colored by the previous
 * flag, and puts the new string in the left area, colored by its own flag, darker green for true
 * and red for false.
 */
public class Renderer {
  static Logger log = Logger.getLogger("Chat");

  FocusableControl leftArea;

  FocusableControl hiddenArea;

  FocusableControl rightArea;

  boolean current;

  boolean previous;

  Color inactiveColor = Color.red;

  Color activeColor = Color.green.darker();

  private Renderer() {
    leftArea = Widgets.createCounter(50);
    rightArea = Widgets.createCounter(50);
    hiddenArea = Widgets.createCounter(50);
    leftArea.setEditable(false);
    rightArea.setEditable(false);
  }

  public void append(String s, boolean truness) {
    // previous is copied from current before current is overwritten, so the right area keeps the
    // color that went with its text.
    previous = current;
    if (previous)
      rightArea.setForeground(activeColor);
    else
      rightArea.setForeground(inactiveColor);

    rightArea.setText(leftArea.getText());
    current = truness;
    if (current)
      leftArea.setForeground(activeColor);
    else
      leftArea.setForeground(inactiveColor);

    leftArea.setText(s);
  }
}
