/*
 * A stroke tool. hitTest scores the current stroke against a fixed shape test. On a match,
 * activate replays the stroke as a mouse click at its start, with a mode from the registry set as
 * pending on the controller's input listener. onInit must run first, because hitTest reads the
 * stored dispatcher.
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

public class InfoTool extends AbstractStrokeAnalyzer {
	private StrokeAnalyzer[] strokes = new StrokeAnalyzer[] { new StrokeSegmenter(), };
	private Dispatcher port;

	@Override
	public void onInit(Dispatcher port) {
		this.port = port;
	}

	/**
	 * The score is 0 unless every check passes: a non-empty selection, exactly two segments, error
	 * at most 0.3, ratio(0) and scale(1) within 0.15 of 1, and ends within 15 pixels. For example,
	 * two segments with error 0.2, ratio 1.1, scale 0.9 and ends 10 apart (100 against 225) score
	 * 105.
	 */
	public int hitTest() {
		if (port.geometryManager.getSelection().isEmpty())
			return 0;
		PenStroke stroke = analyzer.getStroke();
		SegmentList segments = StrokeSegmenter.segmentsOf(stroke);
		if (segments.size() != 2)
			return 0;
		if (segments.error() > 0.3)
			return 0;
		if (Math.abs(segments.ratio(0) - 1.0) > 0.15
				|| Math.abs(segments.scale(1) - 1.0) > 0.15)
			return 0;
		// Comparing squared distance with 15 * 15 = 225 avoids a square root.
		if (stroke.getEnd().distanceSq(stroke.getStart()) > 15 * 15)
			return 0;
		return 105;
	}

	public void drawIcon(Graphics2D g, int x, int y, int width, int height) {
		g.setColor(Color.black);
		g.drawString("Info", x + 2, y + 22);
	}

	private Vec point = new Vec();

	public void activate(Dispatcher controller, ViewPort view) {
		Mode mode = (Mode) controller.modeRegistry
				.create("toolkit.flowmenu.FlowMenuInspector()", null);
		StrokePoint start = analyzer.getStroke().getStart();
		view.convertCoords((double) start.getX(), (double) start.getY(), point);

		MouseEvent e = new MouseEvent(view, 0, System.currentTimeMillis(),
				PlatformInfo.gridSizeLarge, start.getX(), start.getY(), 1, false);

		// simulate a click at the stroke's start with the inspector mode pending
		InputListener ih = InputListener.of(controller);
		// The pending mode is set before the press and release, so the simulated click reaches it.
		ih.setPendingMode(mode);
		ih.mousePressed(e);
		ih.mouseReleased(e);
	}

	public StrokeAnalyzer[] getStrokes() {
		return strokes;
	}

	public int getMenuId() {
		return 143;
	}
}
