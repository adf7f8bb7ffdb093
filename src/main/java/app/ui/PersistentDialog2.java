/*
 * An always-on-top dialog that restores its bounds from Settings under a key and clamps them to
 * the screen. BoundsTracker then follows later moves and resizes. The keyed constructor sets
 * orientation, macOS decoration and layout before restoreBounds packs the window. This order
 * matters, because setUndecorated fails once the window is displayable, and pack makes it
 * displayable. A window listener of type AutoHideWindowListener is also attached.
 */
package app.ui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JRootPane;

/**
 * A dialog whose bounds are restored from a stored key.
 */
public class PersistentDialog2 extends JDialog implements DialogWindow {

    private String boundsKey;
    private Frame owner;

    /**
     * Always on top. Stored bounds are restored, and later moves and resizes are handed to
     * BoundsTracker.
     */
    public PersistentDialog2(Frame owner, String boundsKey) {
        this(owner);
        // Orientation follows the locale from Messages, for example right-to-left for such
        // locales.
        applyComponentOrientation(ComponentOrientation.getOrientation(Messages.getLocale()));
        setAlwaysOnTop(true);

        if (PlatformInfo.isMacOS) {
            setUndecorated(true);
            getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
            getRootPane().setFont(new Font("Lucida Grande", 0, 11));
            getRootPane().putClientProperty("Quaqua.RootPane.isPalette", Boolean.TRUE);
        }

        // The layout is set before restoreBounds, so pack measures the contents under SpecLayout.
        getContentPane().setLayout(new SpecLayout());

        this.boundsKey = boundsKey;
        restoreBounds();
        addComponentListener(BoundsTracker.getInstance());
        addWindowListener(new AutoHideWindowListener(this));
    }

    /**
     * Sets the layout on the content pane, not on the dialog itself.
     */
    public void setLayout3(LayoutManager layout) {
        getContentPane().setLayout(layout);
    }

    public String getBoundsKey() {
        return boundsKey;
    }

    public void restoreBounds() {
        // Without a key the dialog is neither restored nor packed.
        if (boundsKey == null) return;


        Rectangle bounds;
        // pack runs before setBounds, so the stored location and size both take effect.
        if ((bounds = Settings.getBounds(boundsKey)) != null) {
            // The stored rectangle is clamped in place before it is applied.
            clampToScreen(bounds);
            pack();
            setBounds(bounds);
        } else {
            pack();
        }
    }

    private void clampToScreen(Rectangle bounds) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Width and height are capped at the screen size. An origin past the far edge is moved so
        // the window ends at that edge; for example, on a screen 1280 wide, x 1500 and width 300
        // become x 980. Negative or partly visible positions are kept.
        if (bounds.width > screenSize.width)
            bounds.width = screenSize.width;
        if (bounds.height > screenSize.height)
            bounds.height = screenSize.height;
        if (bounds.x > screenSize.width)
            bounds.x = screenSize.width - bounds.width;
        if (bounds.y > screenSize.height)
            bounds.y = screenSize.height - bounds.height;

    }

    public void addChild(ViewComponent c) {
        // The argument must be an AWT Component, or the cast fails.
        getContentPane().add((Component) c);
    }

    public void addComponent(String name, ViewComponent c) {
        getContentPane().add(name, (Component) c);
    }

    /**
     * This constructor only sets the owner: it does not restore bounds, add listeners or set the
     * layout.
     */
    public PersistentDialog2(Frame owner) {
        super(owner);
        this.owner = owner;
    }




}
