/*
 * A mode that measures the area of a clicked conic or region. Each release selects the hits and,
 * when the selected set holds exactly one conic or exactly one region, builds a center point with
 * Center for a conic or PolygonCenter otherwise. The center point is shrunk and hidden when it has
 * an appearance. An Area element is then built from the same set, and a text label is attached to
 * the center point. The Area comes from setArgument, and after each use a new instance of its
 * runtime class is created by reflection.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.Area;
import de.telnetec.algorithms.Center;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.PolygonCenter;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.Change;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.SelectTool;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public class DefineArea extends Mode {

    protected HitList hits;
    /**
     * Supplied by setArgument; setPort gives it a context only if it is already set.
     */
    protected Area area;
    /**
     * Runtime class of the argument, used to create a replacement Area after each measurement.
     */
    public Class areaClass;

    private ViewPort pointer = null;

    /**
     * The single parameter name reported by legalParameters; it matches the text in getSignature.
     */
    private final static String[] legalParameterNames = {
	"algorithms.Area"
    };

    public static String[] legalParameters() {
	return legalParameterNames;
    }

    @Override
    public void clearSelection() {
	super.clearSelection();

	hits = dispatcher.uiHandler;

	dispatcher.selectionManager.clear();

	Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public Class getIconClass() {
	return Area.class;
    }

    @Override
    public void setArgument(Object arg) {
	// The argument is cast to Area, so a non-Area argument throws ClassCastException.
	area = (Area) arg;
	this.areaClass = arg.getClass();
    }

    @Override
    public void setPort(Dispatcher dispatcher) {
	super.setPort(dispatcher);

	if (area != null) {
	    area.setContext(this.dispatcher.selectionManager.getContext());
	}
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec w, ViewPort view) {

	pointer = view;

	view.collectHitsAt(hits, evt.getX(), evt.getY());

	dispatcher.selectionManager.select(hits);

	defineArea();
    }


    protected void defineArea() {

	ElementCollection list = dispatcher.selectionManager.elements.getSelectedSet();

	// If the set has one conic and also one region, the conic branch below wins and Center is
	// used.
	if (list.countConics() == 1 ||
	    list.countRegions() == 1) {

	    // Initialize the transformations
	    dispatcher.selectionManager.clear();

	    Definable center;

	    if (list.countConics() == 1) {
		center = new Center();
	    } else {
		center = new PolygonCenter();
	    }
	    center.applyArguments(list);

	    PGElement [] elements = center.createElements(dispatcher);
	    center.recompute();
	    center.cleanup();
	    center.getPointCount();

	    PointPosition pos = (PointPosition)dispatcher.addElement(elements[0]);

	    if (elements[0].getAppearance() != null)
		elements[0].getAppearance().setSize(0);
	    if (elements[0].getAppearance() != null)
		elements[0].getAppearance().setVisible(false);

	    // The label's level is the center's appearance size plus 3; for example, a size of 0 gives
	    // level 3.
	    int subordinationLevel = pos.getAppearance().getSize() + 3;

	    area.applyArguments(list);

	    PGElement[] res = area.createElements(dispatcher);
	    area.recompute();
	    area.cleanup();
	    area.getPointCount();

	    PGElement r = dispatcher.addElement(res[0]);

	    Text t = new Text();
	    PGElement[] txt = t.createElements(dispatcher);
	    t.getSubtitle().attach(dispatcher);

	    // The label refers to the name of the set's first element and to r.name, the area element
	    // returned by addElement.
	    t.setText("|@$"+list.getByIndex(0).name+
		      "|= @#"+r.name);

	    SelectTool.attach(t.getSubtitle(), pos, subordinationLevel);
	    t.recompute();

	    dispatcher.addElement(txt[0]);

	    // Needs a public no-argument constructor; if creation fails, the stack trace is printed
	    // and the used instance stays in area.
	    try {
		area = (Area)areaClass.newInstance();
		area.setContext(dispatcher.selectionManager.getContext());
	    } catch (Exception e) {
		e.printStackTrace();
	    }


	    dispatcher.undoManager.record((Change) null);

	    Dispatcher.refresher.refresh(dispatcher);
	} else {
	    Dispatcher.refresher.refresh(dispatcher);
	}
    }

    @Override
    public String getSignature() {
	// For example "de.telnetec.modes.DefineArea(algorithms.Area)". Subclasses put their own
	// class name first.
	return getClass().getName()+"("+"algorithms.Area)";
    }

}
