package app.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Dialog that restores its bounds from the settings stored under a window key.
 */
public class PersistentDialog extends JDialog implements DialogWindow {

  private String windowKey = null;

  private Frame owner;

  @Override
  public void removeAll() {
    getContentPane().removeAll();
  }

  /**
   * Create a new dialog whose bounds are restored from the settings stored
   * under the given key.
   */
  public PersistentDialog(Frame parent, String key) {
    // The key must be set before restoreBounds runs, because restoreBounds does nothing without a
    // key.
    this(parent);

    this.getContentPane().setLayout(new SpecLayout());
    this.windowKey = key;
    restoreBounds();
    addComponentListener(BoundsTracker.getInstance());
    applyComponentOrientation(ComponentOrientation.getOrientation(Messages
        .getLocale()));
  }

  public void setLayout3(LayoutManager manager) {
    getContentPane().setLayout(manager);
  }

  public String getWindowKey() {
    return this.windowKey;
  }

  /**
   * Restores the bounds stored for the window key, or packs the dialog if none
   * are stored.
   */
  public void restoreBounds() {
    // Without a key the dialog keeps its current size. pack is called only when a key has no
    // stored bounds.
    if (windowKey == null)
      return;
    Rectangle frame;
    if ((frame = Settings.getBounds(windowKey)) != null) {
      clampToScreen(frame);
      this.setBounds(frame);
    } else
      this.pack();
  }

  /**
   * First shrinks the frame to the screen size. Then a frame whose origin lies past the right or
   * bottom edge is moved so that its far edge meets that screen edge. Example: screen width 1280,
   * x 1500, width 400 gives x 880. Negative origins are left unchanged.
   */
  private void clampToScreen(Rectangle frame) {
    // does it fit on the screen?
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    if (frame.width > screen.width)
      frame.width = screen.width;
    if (frame.height > screen.height)
      frame.height = screen.height;
    if (frame.x > screen.width)
      frame.x = screen.width - frame.width;
    if (frame.y > screen.height)
      frame.y = screen.height - frame.height;
  }

  public void addChild(ViewComponent c) {
    getContentPane().add((Component) c);
  }

  public void addComponent(String region, ViewComponent c) {
    getContentPane().add(region, (Component) c);
  }

  public PersistentDialog(Frame owner) {
    super(owner);
    this.owner = owner;
  }
}
