/*
 * Sends every mouse move and drag on the canvas to its mouse tracker and then repaints, so the
 * canvas draws from the latest pointer position.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class CanvasMotionListener implements MouseMotionListener {
	
	final app.ui.Canvas canvas;
	
	CanvasMotionListener(final app.ui.Canvas canvas) {
		this.canvas = canvas;
	}
	
	  public void mouseMoved(MouseEvent e) {
		    canvas.mouseTracker.track(e);
		    canvas.repaint();
		  }

		public void mouseDragged( MouseEvent e ) {
			canvas.mouseTracker.track(e);
			canvas.repaint();
		}

}
