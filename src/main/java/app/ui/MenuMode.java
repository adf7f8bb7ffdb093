/*
 * Recognizes a stroke of two segments of nearly equal length that ends within 225 units of its
 * start. It then simulates a press and release at the stroke's end with the tertiary mode pending.
 * A match scores 105, which outranks the 100 that LineToolMode gives.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.InputListener;
import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.StrokeAnalyzer;
import de.telnetec.strokes.PenStroke;
import de.telnetec.strokes.StrokePoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class MenuMode extends AbstractStrokeAnalyzer {

	private StrokeAnalyzer[] strokes = new StrokeAnalyzer[] { 
			new StrokeSegmenter(), 
	};

	public int getScore() {
		PenStroke analysis = analyzer.getAnalysis();
		SegmentList segments = StrokeSegmenter.segmentsOf(analysis); 
		if (segments.size() != 2)
			return 0;
		if (segments.error() > 0.3)
			return 0;
		// The length ratio must lie within 0.15 of 1; for example, 1.2 fails.
		if (Math.abs(segments.lengthRatio(0)-1) >0.15)
			return 0;
		if (Math.abs(segments.turnRatio(1)-1) >0.15)
			return 0;
		if (analysis.getStart().distanceTo(analysis.getEnd())>225)
			return 0;
		return 100 + 5;
	}

	public void drawIcon(Graphics2D g, int posx, int posy, int size2, int size3) {
		g.setColor(Color.black);
		g.drawString("Menu",posx+2,posy+22);
	}

	private Vec tmpPoint = new Vec();

	public void perform(Dispatcher shape, ViewPort port) {

		StrokePoint p =analyzer.getAnalysis().getEnd();
		port.convertCoords((double) p.x(), (double) p.y(), tmpPoint);

		// A synthetic event with id 0 and a click count of 1, stamped with the current time.
		MouseEvent me = new MouseEvent(port, 0, 
				System.currentTimeMillis(),
				Formula.modifiers, p.x(), p.y(), 1, false);

		InputListener m = InputListener.of(shape);
		// The pending mode is set before the simulated press, so the press and release go to the
		// tertiary mode.
		m.setPendingMode((Mode) shape.tertiaryMode.mode);
		m.mousePressed(me);
		m.mouseReleased(me);
		
	}
	public StrokeAnalyzer[] getStrokes() {
		return strokes;
	}

	public int getModeId() {
		return 144;
	}

}
