/*
 * A polling thread that wakes every 300 ms and calls ToolTip.show or ToolTip.hide once their
 * deadlines have passed, so real delays can run up to one poll late. Callers arm the deadlines
 * with startShowTimer and startHideTimer; the loop ends only on interruption.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;

public class ToolTipTimer extends Thread {

    boolean show = false;
    boolean hide = false;
    long showTime;
    long hideTime;
    /**
     * Show delay in milliseconds; 0 stops tooltips from showing, and every hide delay is a
     * multiple of this value.
     */
    long showInterval = Settings.getPreferences().getInt("cinderella.tooltip.time"); // ms

    public void run() {
	try {
	    for (;;) {
		sleep(300);
		if (show && (System.currentTimeMillis() > showTime)
		    && (showInterval != 0)) {
		    ToolTip.show();
		    show = false;
		}
		if (hide && (System.currentTimeMillis() > hideTime)) {
		    ToolTip.hide();
		    hide = false;
		}
	    }
	} catch (InterruptedException e) {};
    }

    public void startShowTimer() {
	showTime = System.currentTimeMillis() + showInterval;
	show = true;
	// Arming a show cancels any pending hide.
	hide = false;
    }

    public void stopShowTimer() {
	show = false;
    }

    public void startHideTimer(double factor) {
	// With a 1000 ms interval, factor 0.3 hides after about 300 ms and factor 5.0 after about 5000
	// ms.
	hideTime = System.currentTimeMillis() + (long)(showInterval * factor);
	hide = true;
    }

}
