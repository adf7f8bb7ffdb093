package de.telnetec.actions;

import static org.junit.Assert.*;

import app.ui.AnchorProvider;
import app.ui.BaseElement;
import app.ui.CaptureReplayer;
import app.ui.Dialogs;
import app.ui.Fonts;
import app.ui.PointerState;
import app.ui.Settings;

import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.ViewPort;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A replayed capture starts paused; the play button the view shows in its lower right corner
 * (LoadCaptureAction.startPlayback) lets it run.
 */
public class ReplayControlsTest {

    @Test
    public void playButtonOverTheViewRunsTheReplay() throws Exception {
        Settings.load();
        Fonts.load();
        Dialogs.uiLevel = 1;
        // the capture of a click of Add a Point at (100, 100)
        Dispatcher session = new Dispatcher();
        EuclideanPort sessionView = view(session);
        Mode add = session.modeRegistry.create("modes.SingleAdd()", null);
        StringBuilder capture = new StringBuilder();
        String[] kinds = { "pressed", "released" };
        int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
        for (int i = 0; i < 2; i++) {
            // The events are at 1000 ms and 1100 ms, and the button mask is set only on the press.
            MouseEvent e = new MouseEvent(sessionView, ids[i], 1000 + 100 * i,
                i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, 100, 100, 1, false, MouseEvent.BUTTON1);
            Vec position = new Vec();
            // Each capture line stores the world position together with the event.
            sessionView.convertFromPoint(e.getPoint(), position);
            capture.append(new PointerState(session, kinds[i], add, position, sessionView, e)).append('\n');
        }
        Dispatcher replay = new Dispatcher();
        EuclideanPort port = view(replay);
        play(replay, port, capture);
        // the play button, measured from the lower right corner (index 3)
        AnchorProvider play = LoadCaptureAction.buttons[0];
        Dimension size = play.getAnchor().getComponent().getPreferredSize();
        // The button's centre is measured back from the 400 x 300 corner. For example, position
        // (20, 20) and size 30 x 30 give (400 - 20 - 15, 300 - 20 - 15) = (365, 265).
        int x = 400 - play.getPosition().x - size.width / 2, y = 300 - play.getPosition().y - size.height / 2;
        // the button is drawn at its size over the view (the player starts paused); pressed again
        // until the player waits for it; the view is painted before (its controls are laid out
        // then), not while the player's thread adds its overlays to it
        BufferedImage shown = (BufferedImage) flush(port);
        // A pixel 30 above the centre that differs from the centre shows the button is drawn.
        assertNotEquals(shown.getRGB(x, y - 30), shown.getRGB(x, y));
        // Up to 100 tries with 50 ms apart, stopping as soon as the point appears.
        for (int i = 0; i < 100 && replay.geometryManager.elements.size() == 0; i++) {
            port.dispatchEvent(new MouseEvent(port, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
                false, MouseEvent.BUTTON1));
            port.dispatchEvent(new MouseEvent(port, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1));
            de.telnetec.MenusTest.flush();
            Thread.sleep(50);
        }
        // Exactly one point exists, so the replayed click added it once.
        assertEquals(1, replay.geometryManager.elements.size());
    }

    /**
     * Writes the capture lines into a capture file of a 400 x 300 view and loads it into a player
     * for the kernel's view, as LoadCaptureAction does; the player waits for its play button.
     */
    public static CaptureReplayer play(Dispatcher replay, EuclideanPort port, CharSequence capture) throws Exception {
        // The temp file is deleted when the JVM exits.
        File f = File.createTempFile("session", ".cap");
        f.deleteOnExit();
        Writer w = new FileWriter(f);
        // The header describes the same 400 x 300 view used to compute the button's position.
        w.write("//CindyCapture\n//Port\nwidth=400;height=300;mesh=false;axes=false;snap=false;scale=25.0;"
            + "originx=200;originy=150;deltaFactor=0\n//Capture\n" + capture + "//Script\n");
        w.close();
        CaptureReplayer player = new CaptureReplayer(replay, port, 10, 1500);
        player.loadEvents(port, CaptureReplayer.openFile(f));
        // The player starts paused and shows its controls over the view.
        LoadCaptureAction.startPlayback(player, replay.portManager);
        return player;
    }

    /** a kernel with a Euclidean view that takes the mouse, wired as Application.addPort does */
    public static EuclideanPort view(Dispatcher kernel) throws Exception {
        EuclideanPort port = new EuclideanPort();
        port.initWith(kernel);
        port.attachContext(kernel);
        kernel.addPort(port);
        // The input listener lets dispatched mouse events reach the view's controls.
        port.createInputListener(kernel);
        port.addDockingStrategy(kernel);
        port.setSize(400, 300);
        // The first paint lays out the view's controls.
        flush(port);
        return port;
    }

    /**
     * Waits until the job queue is idle, then paints the view (which lays out its controls and
     * brings its element views up to date) while the refresher waits, as its repaint jobs paint:
     * no job changes the elements meanwhile. Gives the image painted.
     */
    public static Image flush(final ViewPort port) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] failed = new Exception[1];
        final Image[] painted = new Image[1];
        // The paint runs inside a refresher task, so the refresher stays busy and no job changes
        // the elements while the view is painted.
        Dispatcher.refresher.enqueueTask(new BaseElement() {
            public void execute() {
                try {
                    // invokeAndWait blocks the refresher thread until the paint has finished.
                    SwingUtilities.invokeAndWait(() -> painted[0] = port.getExportImage());
                } catch (Exception e) {
                    // The failure is carried back to the caller's thread and rethrown there.
                    failed[0] = e;
                }
                done.countDown();
            }

            public boolean isActive() {
                return true;
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        if (failed[0] != null)
            throw failed[0];
        return painted[0];
    }
}
