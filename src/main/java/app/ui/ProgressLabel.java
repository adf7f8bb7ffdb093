/*
 * Status label showing "current of total complete"; each setter stores its value, rebuilds the
 * message from both numbers, revalidates the parent's layout when attached, and repaints.
 */
package app.ui;

import java.awt.Container;

public class ProgressLabel extends StatusLabel {
  double total = 0;

  double current = 0;

  public ProgressLabel() {
    super(Messages.lookup("Please wait"));
  }

  public void setTotal(double total) {
    this.total = total;
    // Doubles print with a decimal point, so 3 of 10 reads "3.0 of 10.0 complete" before the words
    // are looked up.
    this.setMessage(this.current + " " + Messages.lookup("of") + " " + total + " "+ Messages.lookup("complete"));
    Container parent = this.getParent();
    // Without a parent there is no layout to redo, so only the repaint runs.
    if (parent != null) {
      this.invalidate();
      parent.validate();
    }
    this.repaint();
  }

  public void setCurrent(double current) {
    this.current = current;
    this.setMessage(current + " " + Messages.lookup("of") + " " + this.total + " "
        + Messages.lookup("complete"));

    Container parent = this.getParent();
    if (parent != null) {
      this.invalidate();
      parent.validate();
    }
    this.repaint();
  }
}
