/*
 * One tooltip shared across the application, kept in static state and driven by a ToolTipTimer
 * thread that starts when the class loads. Components call setPos and setText on mouse entry,
 * setText(null) on exit, and resetTimer or stopTimer on movement. The timer later calls show,
 * which builds or reuses a borderless window holding a ToolTipLabel, and hide, which disposes that
 * window.
 */
package de.telnetec.toolkit.awtimpl;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class ToolTip {

    static String text;
    static Window tipwindow;

    static ToolTipTimer ttt = new ToolTipTimer();
    static Point pos;
    static ToolTipLabel lab = new ToolTipLabel();
    /**
     * True between show and hide; while it is set, new text is displayed at once instead of
     * waiting out the show delay.
     */
    static boolean showing;
    static Frame currentframe;
    static {
	ttt.start();
    }

    public static void resetTimer() {
	ttt.startShowTimer();
    }

    public static void stopTimer() {
	ttt.stopShowTimer();
    }

    public static void setPos(Point p, Frame f) {
	pos = p;
	currentframe = f;
	ttt.startShowTimer();
    }

    public static void setText(String s) {
	text = s;
	if (s == null) {
	    // Hiding waits 0.3 of the show interval; if the pointer enters another component first,
	    // its setPos arms a show timer, which cancels the pending hide.
	    ttt.startHideTimer(0.3);
	} else {
	    if (showing)
		show();
	    else
		ttt.startShowTimer();
	}

    }

    public static void show() {
	if (text != null) {
	    lab.setText(text);
	    // The window is created on the first show after a hide and owned by the frame from the
	    // latest setPos.
	    if (tipwindow == null) {
		tipwindow = new Window(currentframe);
		tipwindow.add(lab);
	    }
	    tipwindow.setLocation(pos);
	    if (!showing)
		tipwindow.setSize(1, 1);
	    tipwindow.pack();
	    Rectangle x = tipwindow.getBounds();
	    Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
	    // A tip that would pass the right screen edge moves left by its own width; one that would
	    // pass the bottom moves up a fixed 100 pixels.
	    if (x.width + pos.x > screensize.width)
		pos.x -= x.width;
	    if (x.height + pos.y > screensize.height)
		pos.y -= 100;
	    tipwindow.setLocation(pos);
	    tipwindow.setVisible(true);
	    tipwindow.toFront();
	    // A shown tip hides by itself after five show intervals.
	    ttt.startHideTimer(5.0);
	    showing = true;
	}
    }

    public static void hide() {
	if (tipwindow != null) {
	    tipwindow.setVisible(false);
	    tipwindow.dispose();
	}
	// Clearing the window makes the next show build a new one for the current frame.
	tipwindow = null;
	showing = false;
    }
}
