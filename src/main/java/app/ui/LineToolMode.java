/*
 * A stroke-recognition mode that turns a roughly straight pen stroke into a graph edge. getScore
 * rates the current analysis. perform takes the elements found at the stroke's start and end,
 * enlarges them and adds them as vertices of the scene. It then joins them into a named, visible
 * element that becomes an edge, registers it, queues a refresh and records an undo step.
 */
package app.ui;

import de.telnetec.api.visage.GraphAlgorithm;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.StrokeAnalyzer;
import de.telnetec.strokes.StrokePoint;

import java.awt.Color;
import java.awt.Graphics2D;

public class LineToolMode extends AbstractStrokeAnalyzer {

    /**
     * Static, so every instance shares the same segmenter.
     */
    private static final StrokeAnalyzer[] strokes = new StrokeAnalyzer[] {
	new StrokeSegmenter(),
    };

    private GraphAlgorithm scene;

    public LineToolMode(GraphAlgorithm scene) {
	this.scene = scene;
    }

    public StrokeAnalyzer[] getStrokes() {
	return strokes;
    }

    public int getScore() {
	SegmentList segments = StrokeSegmenter.segmentsOf(analyzer.getAnalysis());
	// Scores 100 only for exactly one segment with error at most 0.3. For example, an error of
	// 0.35 or two segments scores 0.
	if (segments.size() != 1)
	    return 0;
	if (segments.error()>0.3)
	    return 0;

	return 100;
    }

    public void drawIcon(Graphics2D g, int posx, int posy, int size2, int size3) {
	g.setColor(Color.blue);
	// The icon is a blue diagonal inset 6 pixels from each corner.
	g.drawLine(posx+6,posy+6,
		   posx+size2-6,posy+size3-6);
    }

    public void perform(Dispatcher shape, ViewPort port) {
	StrokePoint p2 =analyzer.getAnalysis().getStart();
	PGElement e2 = findElementAt(port,shape, p2.x(),p2.y());
	e2.appearance.setSize(5);
	scene.createVertex(e2);
	shape.portManager.refreshElement(e2);

	StrokePoint p3 =analyzer.getAnalysis().getEnd();
	PGElement e3 = findElementAt(port,shape, p3.x(),p3.y());
	e3.appearance.setSize(5);
	scene.createVertex(e3);
	shape.portManager.refreshElement(e3);
                  
	PGElement r = joinElements(shape, e2, e3);

	r.setName(analyzer.getName(), shape);
	
	r.appearance.setVisible(true);
	scene.createEdge(r);
	shape.geometryManager.register(r);
	Dispatcher.refresher.enqueue(shape);
	shape.undoManager.record((de.telnetec.geometry.Operation) null);
    }

    public int getModeId() {
	return 124;
    }

}
