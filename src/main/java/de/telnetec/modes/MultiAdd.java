/*
 * A mouse mode that builds objects with an algorithm class passed in through setArgument, which
 * must be called before initAlgorithm creates an instance. initAlgorithm reads the instance's
 * kind: kinds 0 to 2 use a press, drag and release gesture, and kind 3 uses clicks. In the
 * gesture, mousePressed shows a temporary start point, end point and preview outputs, mouseDragged
 * moves the end point, and mouseReleased makes the points and outputs permanent, commits one undo
 * step and calls initAlgorithm again. In the click form, each click adds the hits to the
 * selection, and rebuildAlgorithm builds once that selection is constructible. The fields
 * startPoint, endPoint, freshStart and freshEnd carry the state from press to release; they record
 * which points were newly made and must be added.
 */
package de.telnetec.modes;

import app.ui.Logger;
import app.ui.Messages;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.AlgorithmHandle;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.HitTestAlgorithm;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ElementState;

import java.awt.event.MouseEvent;

public class MultiAdd extends Mode {

    private static final Logger LOG = Logger.getLogger("de.telnetec.modes.MultiAdd");

    /**
     * True when the start element came from pickElement and must be added on release; false when
     * the press reused an existing element found by the hit test.
     */
    protected boolean freshStart=true;
    protected boolean freshEnd=true;
    /**
     * For kind 0 the start is a point and for kind 1 it is the one line under the pointer. For
     * kind 2 it stays null, as set by initAlgorithm.
     */
    protected PGElement startPoint,endPoint;
    protected Algorithm algorithm,previousAlgorithm;
    /**
     * Dereferenced by initAlgorithm, rebuildAlgorithm, getClassName and getSignature, so
     * setArgument must come first.
     */
    public Class algorithmClass;

    /**
     * Holds the algorithm's getKind result, or 3 when the algorithm is not an AlgorithmHandle.
     */
    protected int algorithmType;
    protected HitTestAlgorithm startHelper,endHelper;
    /**
     * Controls whether drag and release do anything. Kind 0 sets it in initAlgorithm; kind 2 sets
     * it on press; kind 1 sets it only when exactly one line is under the pointer.
     */
    protected boolean hasEndPoint;
    /**
     * The dispatcher's shared hit list, which every collectHitsAt call refills.
     */
    protected HitList pointerInfo;

    /**
     * Reset on each press and set by mouseDragged; a release builds only after at least one drag.
     */
    protected boolean dragged;
    /**
     * Set after a gesture or click build finishes. For kind 3, mouseClicked clears the selection
     * before the next click when it is set.
     */
    protected boolean completed;


    private static final String[] algorithmNames=new String[] {
        "algorithms.Join",
        "algorithms.Parallel",
        "algorithms.Orthogonal",
        "algorithms.CircleMP",
        "algorithms.Mid",
        "algorithms.Segment"
    };
    public static String[] legalParameters() {
        return algorithmNames;
    }

    protected void initAlgorithm() {
        if (dispatcher==null) return;
        try {
            // If newInstance throws, the method returns before assigning, so algorithm keeps the
            // old instance.
            previousAlgorithm=algorithm;

            // Needs a public no-argument constructor on algorithmClass; setArgument must have
            // been called before this runs.
            algorithm=(Algorithm)algorithmClass.newInstance();
        }
        catch(Exception e) {
            LOG.error("could not instantiate"+algorithmClass,e);
            return;
        }
        algorithm.setGeometry(dispatcher.construction.getGeometry());
        pointerInfo = dispatcher.uiHandler;
        // 0: start and end point are created, 1 and 2: only the end point; 3 (an algorithm of a
        // fixed number of picked elements, no AlgorithmHandle): no gesture, see mouseClicked
        switch (algorithmType=algorithm instanceof AlgorithmHandle ? ((AlgorithmHandle)algorithm).getKind() : 3) {
            case 0:
                startHelper=new HitTestAlgorithm();
                // The hit-test helper's first output is the point that follows the pointer.
                startPoint=startHelper.createOutputs(dispatcher)[0];

                endHelper=new HitTestAlgorithm();
                endHelper.setLabeler(((AlgorithmHandle)algorithm).getPort());
                endPoint=endHelper.createOutputs(dispatcher)[0];

                hasEndPoint=true;
                break;
            case 1:
            case 2:
                startHelper=null;
                startPoint=null;

                endHelper=new HitTestAlgorithm();
                endHelper.setLabeler(((AlgorithmHandle)algorithm).getPort());
                endPoint=endHelper.createOutputs(dispatcher)[0];

                // Kind 1 and kind 2 leave this false until mousePressed decides.
                hasEndPoint=false;
                break;
        }
    }

    @Override
	public void mousePressed(MouseEvent evt,Vec position,ViewPort source) {
        // Clicks drive kind 3, so presses are ignored for it.
        if (algorithmType==3) return;
        dragged=false;
        dispatcher.construction.clearSelection();
        algorithm.setGeometry(dispatcher.construction.getGeometry());
        switch(algorithmType) {
            case 0:
                ((PointElement)startPoint).setCoordinates(position);
                startHelper.setView(source);
                startHelper.setElementList(dispatcher);
                startHelper.translate(position);
                startHelper.initialize();
                if(startHelper.hasResult() && allowsStep(startHelper)) {
                    startPoint=startHelper.getResult();
                    freshStart=false;
                }
                else {
                    startPoint=startHelper.pickElement(dispatcher.construction.getGeometry());
                    dispatcher.addTemporary(startPoint);
                    onPointAdded(startPoint,0);
                    freshStart=true;
                }
                break;
            case 1:
                // Kind 1 continues only with exactly one line under the pointer. For example, with
                // two lines the press returns before the end helper is set up, and hasEndPoint
                // stays false, so drag and release do nothing.
                source.collectHitsAt(pointerInfo,evt.getX(),evt.getY());
                hasEndPoint = pointerInfo.countLines() == 1;
                if(hasEndPoint) {
                    startPoint = pointerInfo.getLine(0);
                    freshStart = false;
                }
                else return;
                break;

            case 2:
                source.collectHitsAt(pointerInfo,evt.getX(),evt.getY());
                hasEndPoint = true;
                break;
        }

        // The end helper starts at the press position for every kind.
        endHelper.setView(source);
        endHelper.setElementList(dispatcher);
        endHelper.translate(position);
        endHelper.initialize();

        freshEnd=true;
        dispatcher.addTemporary(endPoint);
        onPointAdded(endPoint,1);
        // The preview builds the algorithm from the start and end elements. Its outputs are added
        // as temporaries and passed to onElementAdded with their index.
        ElementCollection input = new ElementCollection();
        input.add(startPoint);
        input.add(endPoint);
        ((Definable)algorithm).construct(input);
        PGElement[] tmp = algorithm.createOutputs(dispatcher);
        for(int i=0;i<tmp.length;i++) {

            PGElement e = tmp[i];
            dispatcher.addTemporary(e);
            onElementAdded(e,i);

        }
        dispatcher.update();
    }

    /**
     * A hook that can veto reusing an element under the pointer as the start. Returning false
     * forces a new point.
     */
    boolean allowsStep(HitTestAlgorithm step) {
        return true;
    }

    /**
     * Hooks for subclasses, empty here. Index 0 is the start point and index 1 the end point.
     */
    protected void onElementAdded(PGElement e, int i) {
    }

    protected void onPointAdded(PGElement e, int i) {
    }

    @Override
	public void mouseDragged(MouseEvent evt,Vec position,ViewPort source) {
        // Only the end helper moves. The preview follows through dispatcher.update.
        if(endPoint!=null && hasEndPoint) {
            endHelper.translate(position);
            dispatcher.update();
        }
        dragged=true;
    }

    @Override
	public void mouseClicked(MouseEvent evt,Vec position,ViewPort source) {
        if (algorithmType!=3) return;
        // Each click adds what lies under the pointer to the selection (a click after a build
        // starts a new one); rebuildAlgorithm builds once the selection fits.
        if (completed) dispatcher.construction.clearSelection();
        Algorithm used=algorithm;
        source.collectHitsAt(pointerInfo,evt.getX(),evt.getY());
        dispatcher.construction.select(pointerInfo);
        rebuildAlgorithm();
        // The build in rebuildAlgorithm replaces the instance, so a change means a build happened.
        // For example, the click that completes a constructible selection sets this true, and the
        // next click starts a fresh selection.
        completed=algorithm!=used;
        Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
	public void mouseReleased(MouseEvent evt,Vec position,ViewPort source) {
        // Kind 3 is finished by clicks, not releases.
        if (algorithmType==3) return;
        completed=false;
        if (hasEndPoint && (dragged)) {
            // Applies the release position first, so the end point is chosen at the final pointer
            // place.
            mouseDragged(evt,position,source);
            chooseEndPoint();
            // Temporaries are removed before the permanent elements are added.
            dispatcher.removeTemporary();
            // For kinds 0 and 1, a start and end that are the same element or have exactly equal
            // coordinates cancel the gesture. Nothing is added, and the mode is reset for the next
            // press.
            if(algorithmType!=2 && (((PointElement)startPoint).coordinate.equalsExact(((PointElement)endPoint).coordinate) || startPoint==endPoint)) {
                endPoint=null;
                startPoint=null;
                initAlgorithm();
                Dispatcher.refresher.refresh(dispatcher);
                return;
            }

            completed = true;
            // Only a newly picked start is added. The element that addElement returns replaces the
            // local one, and adjustPoint may then swap it.
            if (freshStart && startPoint!=null) {
                startPoint.state=ElementState.ACTIVE;
                startPoint=dispatcher.addElement(startPoint);
                startPoint=adjustPoint(startPoint,0);
                Dispatcher.refresher.refresh(source);
                endHelper.translate(position);
                dispatcher.update();
            }
            if (freshEnd && endPoint!=null) {
                endPoint.state=ElementState.ACTIVE;
                endPoint=dispatcher.addElement(endPoint);
                endPoint=adjustPoint(endPoint,1);
            }
            // Builds only from distinct inputs. A null start, as with kind 2, passes this check.
            if (startPoint!=endPoint && (startPoint==null || !(((PointElement)startPoint).coordinate.equalsExact(((PointElement)endPoint).coordinate)))) {
                ElementCollection input = new ElementCollection();
                input.add(startPoint);
                input.add(endPoint);
                ((Definable)algorithm).construct(input);
                algorithm.initialize();
                algorithm.cleanup();
                algorithm.getPointCount();
                PGElement[] results=algorithm.getOutputs();
                // Each result is made active and added between the onElementCreated and
                // onElementFinished hooks. Its algorithm is then refreshed on the added element.
                for (int i=0;i<results.length;i++) {
                    results[i].state=ElementState.ACTIVE;
                    PGElement e = results[i];
                    onElementCreated(e);
                    e = dispatcher.addElement(e);
                    onElementFinished(e);
                    e.algorithm.refresh();
                }
                dispatcher.construction.select(results);
            }
            // Commits the whole gesture as one undo step, then gets a new instance for the next
            // gesture.
            dispatcher.geometryManager.setCurrent(null);
            dispatcher.undoManager.commit((Operation) null);
            Dispatcher.refresher.refresh(dispatcher);
            initAlgorithm();
        }
        // A press without a drag discards the preview and resets the mode.
        if(!dragged && hasEndPoint) { // nur bei halben aktionen!
            endHelper.clearSelection();
            dispatcher.removeTemporary();
            Dispatcher.refresher.refresh(dispatcher);
            initAlgorithm();
        }
    }

    /**
     * Chooses the end element in this order: a forced new pick when isParameterSet(2) holds;
     * otherwise an existing hit-test result, which is reused and not added; otherwise a new pick
     * that is initialised and later added.
     */
    private void chooseEndPoint() {
        if(isParameterSet(2)) {
            endPoint=endHelper.pickElementAt(dispatcher.construction.getGeometry());
            freshEnd=true;
            endPoint.algorithm.initialize();
        }
        else if (endHelper.hasResult()) {
            endPoint=endHelper.getResult();
            freshEnd=false;
        }
        else {
            endPoint=endHelper.pickElement(dispatcher.construction.getGeometry());
            freshEnd=true;
            endPoint.algorithm.initialize();
        }
    }

    /**
     * Returns false here, so chooseEndPoint's first branch runs only in subclasses that override
     * this.
     */
    protected boolean isParameterSet(int param) {
        return false;
    }

    protected void onElementCreated(PGElement e) {
    }
    protected void onElementFinished(PGElement e) {
    }

    /**
     * An identity hook; index 0 is the start and 1 the end. Overrides may return a different
     * element to keep.
     */
    protected PGElement adjustPoint(PGElement e, int i) {
        return e;
    }

    @Override
	public String getClassName() {
        // Also used as the message key by showHelp.
        return "multiadd."+algorithmClass.getName();
    }

    @Override
	public String getSignature() {
        return getClass().getName()+"("+algorithmClass.getName()+")";
    }

    @Override
	public void clearSelection() {
        super.clearSelection();
        if(algorithm==null) initAlgorithm();
        rebuildAlgorithm();
        // the first click of type 3 starts a new selection
        completed=true;
    }

    @Override
	public void reset() {
        super.reset();
    }

    @Override
	public Class getIconClass() {
        return Class.class;
    }

    @Override
	public void setArgument(Object values) {
        LOG.debug("set class info "+values);
        // Any value that is not a Class throws ClassCastException here.
        algorithmClass=(Class)values;
    }

    @Override
	public void mouseMoved(MouseEvent evt, Vec position, ViewPort source) {
        // Highlights what lies under the pointer for every kind. This also refills pointerInfo.
        source.collectHitsAt(pointerInfo,evt.getX(),evt.getY());
        dispatcher.construction.highlight(pointerInfo);
    }

    /**
     * Builds only when the current elements fit the algorithm. It adds and selects each output,
     * then replaces the instance so the next selection builds anew. If newInstance fails, the
     * trace is printed and the used instance stays. It finishes by committing one undo step.
     */
    protected void rebuildAlgorithm() {
        // in the order the elements were selected (the foci first, the pairs point then image ...)
        ElementCollection input = dispatcher.construction.getElements();
        if (((Definable)algorithm).isConstructible(input)) {
            // The inputs are set before the outputs are created, the same order mousePressed uses.
            ((Definable)algorithm).construct(input);
            algorithm.createOutputs(dispatcher);
            algorithm.initialize();
            algorithm.cleanup();
            algorithm.getPointCount();
            PGElement[] res = algorithm.getOutputs();
            for (int i=0;i<res.length;i++) {
                PGElement e = res[i];
                PGElement c = dispatcher.addElement(e);
                dispatcher.construction.select(c, true);
            }
            try {
                algorithm=(Algorithm)algorithmClass.newInstance();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            algorithm.setGeometry(dispatcher.construction.getGeometry());
            dispatcher.geometryManager.setCurrent(null);
            dispatcher.undoManager.commit((Operation) null);
            Dispatcher.refresher.refresh(dispatcher);
        }
    }

	@Override
	public void showHelp(Dispatcher source) {
	    source.showStatus(Messages.message(getClassName()));
	}

}
