/*
 * Turns AWT mouse and key events from ports into pooled actions posted to Dispatcher.refresher. A
 * press chooses the mode: a pending one, or else secondary, tertiary or primary by modifier bits.
 * That mode serves the drag and the release, and overlay modes stay locked into later presses. A
 * release near the press point also yields a click. Key events always go to the primary mode, and
 * keysDown records held keys so releaseAllKeys can send releases for them. of keeps one listener
 * per Dispatcher.
 */
package de.telnetec.ports;

import app.ui.Dialogs;
import app.ui.Logger;
import app.ui.PlatformInfo;

import de.telnetec.Registry;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

public class InputListener implements InputListener2 {

    static Logger log = Logger.getLogger("de.telnetec.ports.GenericListener");

    protected Dispatcher context;
    /**
     * One Vec reused for every converted point and passed to each posted action.
     */
    protected Vec scratch = new Vec();

    /**
     * Screen position of the press, compared on drag and release to tell clicks from drags.
     */
    private int pressX;
    private int pressY;
    /**
     * Set between an accepted press and its release; a second press is ignored and drags or
     * releases without it are dropped.
     */
    private boolean pressed;
    private Mode currentMode;
    /**
     * While true, a press keeps currentMode instead of choosing a new one; it follows
     * currentMode.isOverlay().
     */
    private boolean modeLocked;
    /**
     * One-shot mode taken by the next unlocked press and then cleared.
     */
    private Mode pendingMode;
    /**
     * Stays true from press until the pointer moves far enough to count as a drag.
     */
    private boolean maybeClick;

    /**
     * Static map from Dispatcher to its listener, filled by of.
     */
    private static HashMap instances = new HashMap();

    protected InputListener(Dispatcher context) {
        this.context = context;
    }

    public void setPendingMode(Mode pending) {
        this.pendingMode = pending;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        try {
            // Presses above the port (negative y) and repeated presses before a release are
            // ignored.
            if (pressed || e.getY() < 0) {
                return;
            }
            ((Component)e.getSource()).requestFocus();
            pressed = true;

            int m = e.getModifiers();
            if (!modeLocked) {
                if (pendingMode != null) {
                    currentMode = pendingMode;
                    pendingMode = null;
                } else {
                    // Secondary mode wins over tertiary when both modifier bits are set; with
                    // neither, the primary mode is used.
                    if ((m & PlatformInfo.gridSizeMedium) != 0) {
                        currentMode = (Mode) context.secondaryMode.getValue();
                    } else if ((m & PlatformInfo.gridSizeSmall) != 0) {
                        currentMode = (Mode) context.tertiaryMode.getValue();
                    } else {
                        currentMode = (Mode) context.primaryMode.getValue();
                    }
                }
                // An overlay mode locks itself so it survives into the next press.
                modeLocked = currentMode.isOverlay();
            }

            ViewPort port = (ViewPort) e.getSource();
            // Polar ports accept only exclusive modes; clearing pressed makes the matching drag
            // and release do nothing.
            if (port.isPolar() && !currentMode.isExclusive()) {
                pressed = false;
                return;
            }

            // Fills scratch with the converted point before the action is built from it.
            port.convertFromPoint(e.getPoint(), scratch);
            pressX = e.getX();
            pressY = e.getY();
            maybeClick = true;

            dispatchPress(currentMode, e, port);

        } catch (Exception x) {
            Dialogs.showException(x, false, context);
        }
    }

    /**
     * Press, release, click and drag post and then refresh the context; move and key dispatchers
     * only post.
     */
    protected void dispatchPress(Mode mode, MouseEvent e, ViewPort port) {
        Dispatcher.refresher.post(
            MouseInteraction.create(mode, e, scratch, port));

        Dispatcher.refresher.refresh(context);
    }

    protected void dispatchRelease(Mode mode, MouseEvent e, ViewPort port) {
        Dispatcher.refresher.post(
            PortDragHandler.obtain(mode, e, scratch, port));

        Dispatcher.refresher.refresh(context);
    }

    protected void dispatchClick(Mode mode, MouseEvent e, ViewPort port) {
        Dispatcher.refresher.post(ClickAction.obtain(mode, e, scratch,
            port));
        Dispatcher.refresher.refresh(context);
    }

    protected void dispatchDrag(Mode mode, MouseEvent e, ViewPort port) {
        Dispatcher.refresher.post(DragAction.obtain(mode, e, scratch, port));
        Dispatcher.refresher.refresh(context);
    }

    protected void dispatchMove(Mode mode, MouseEvent e, ViewPort port) {
        Dispatcher.refresher.post(PooledMouseAction.obtain(mode, e, scratch,
            port));
    }

    protected void dispatchKeyTyped(Mode mode, KeyEvent e) {
        Dispatcher.refresher.post(PooledKeyAction.obtain(mode, e));
    }

    protected void dispatchKeyReleased(Mode mode, KeyEvent e) {
        Dispatcher.refresher.post(KeyReleasedAction.obtain(mode, e));
    }

    protected void dispatchKeyPressed(Mode mode, KeyEvent e) {
        Dispatcher.refresher.post(KeyPressedAction.obtain(mode, e));
    }

    public void mouseReleased(MouseEvent e) {
        try {
            if (!pressed) {
                return;
            }

            pressed = false;

            ViewPort port = (ViewPort) e.getSource();
            port.convertFromPoint(e.getPoint(), scratch);
            dispatchRelease(currentMode, e, port);

            // The release is always posted, and a click is added after it only when the squared
            // press-to-release distance is under 10: 3 px by 0 gives 9 and clicks, 2 by 3 gives 13
            // and does not.
            if (maybeClick) {
                int dx = pressX - e.getX();
                int dy = pressY - e.getY();
                if ((dx * dx + dy * dy) < 10) {
                    dispatchClick(currentMode, e, port);
                }
            }

            // After a locked gesture the lock stays only if the mode still reports overlay.
            if (modeLocked) {
                modeLocked = currentMode.isOverlay();
            }
        } catch (Exception x) {
            Dialogs.showException(x, false, context);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        try {
            if (!pressed) {
                return;
            }

            ViewPort port = (ViewPort) e.getSource();
            port.convertFromPoint(e.getPoint(), scratch);
            if (maybeClick) {
                int dx = pressX - e.getX();
                int dy = pressY - e.getY();
                // A squared move over 20, such as 4 by 3 giving 25, ends click candidacy; moves
                // between 10 and 20 keep it, but the release test still rejects them.
                if ((dx * dx + dy * dy) > 20) {
                    maybeClick = false;
                }
            }
            dispatchDrag(currentMode, e, port);

        } catch (Exception x) {
            Dialogs.showException(x, false, context);
        }
    }

    public void mouseMoved(MouseEvent e) {
        try {
            ViewPort port = (ViewPort) e.getSource();
            port.convertFromPoint(e.getPoint(), scratch);
            // While locked, moves go to the locked mode and the lock is rechecked; otherwise they
            // go to the primary mode.
            if (modeLocked) {
                dispatchMove(currentMode, e, port);
                modeLocked = currentMode.isOverlay();
            } else {
                dispatchMove(
                    (Mode)context.primaryMode.getValue(),
                    e,
                    port);
            }
        } catch (Exception x) {
            Dialogs.showException(x, false, context);
        }
    }

    /**
     * For each held key, builds a KEY_RELEASED event stamped with the current time, clears its
     * slot and sends it to the primary mode.
     */
    public void releaseAllKeys() {
        for (int i = 0; i < keysDown.length; i++) {
            KeyEvent e = keysDown[i];
            if (e != null) {
                KeyEvent keyup = new KeyEvent((Component)e.getSource(),
                    KeyEvent.KEY_RELEASED, System
                    .currentTimeMillis(), e.getModifiers(), e
                    .getKeyCode());
                keysDown[i] = null;
                dispatchKeyReleased(
                    (Mode) context.primaryMode.value,
                    keyup);
            }
        }

    }

    /**
     * Returns the live array, not a copy.
     */
    public KeyEvent[] getPressedKeys() {
        return keysDown;
    }

    /**
     * Held key events indexed by key code; codes outside 0 to 254 are not tracked.
     */
    KeyEvent[] keysDown = new KeyEvent[255];

    public void keyTyped(KeyEvent e) {
        if (log.isDebugEnabled())
            log.debug(e);
        dispatchKeyTyped((Mode) context.primaryMode.value, e);
    }

    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        if (code >= 0 && code < keysDown.length) {
            keysDown[code] = e;
        }
        if (log.isDebugEnabled())
            log.debug(e);
        dispatchKeyPressed((Mode) context.primaryMode.value, e);
    }

    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        if (code >= 0 && code < keysDown.length) {
            keysDown[code] = null;
        }
        try {
            // Escape also posts a ModeRefreshTask, ahead of the normal release dispatch.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                ModeRefreshTask task = new ModeRefreshTask(this);
                Dispatcher.refresher.post(task);
            }
        } catch (Exception x) {
            Dialogs.showException(x, false, context);
        }
        dispatchKeyReleased((Mode) context.primaryMode.value, e);
    }

    /**
     * Creates the listener on first use for a context, and registers a ListenerBinding with the
     * Registry when one exists.
     */
    public static InputListener of(Dispatcher context) {
        InputListener listener = (InputListener) instances.get(context);
        if (listener == null) {
            listener = new InputListener(context);
            instances.put(context, listener);
            Registry reg = Registry.getInstance();
            if (reg != null) {
                reg.addListener(new ListenerBinding(listener));
            }
        }
        return listener;
    }

}
