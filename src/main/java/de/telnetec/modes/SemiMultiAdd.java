/*
 * Builds a construction from one start point and an end position reached by dragging. setArgument
 * takes a SemiMultiAddable, keeps its class for fresh instances and makes its associated class the
 * inherited algorithm class. On release, a hit from the end helper goes to the inherited MultiAdd
 * handling. Otherwise the secondary algorithm is built from the start point, its first element is
 * moved to the end position, and all its elements are added, selected and committed as one undo
 * step.
 */
package de.telnetec.modes;

import app.ui.Logger;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.SemiMultiAddable;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

public class SemiMultiAdd extends MultiAdd {
    private static final Logger log =
        Logger.getLogger("de.telnetec.modes.SemiMultiAdd");
    private SemiMultiAddable algorithm2;
    private Class algorithmClass2;

    /**
     * The parameter names returned by legalParameters.
     */
    private static final String[] legalParamNames = {
        "algorithms.Through",
        "algorithms.CircleByRadius",
    };
    public static String[] legalParameters() {
        return legalParamNames;
    }

    @Override
    public Class getIconClass() {
        return SemiMultiAddable.class;
    }

    /**
     * The secondary algorithm's class is used by initAlgorithm, and the class it associates drives
     * the inherited construction.
     */
    @Override
    public void setArgument(Object parameter) {
        this.algorithm2 = (SemiMultiAddable)parameter;
        this.algorithmClass2 = algorithm2.getClass();
        algorithmClass = ((SemiMultiAddable)parameter).associate();
    }
                
    @Override
    protected void initAlgorithm() {
        // If reflection fails, the error is logged and the previous algorithm2 instance stays in
        // use.
        try {
            this.algorithm2 = (SemiMultiAddable)algorithmClass2.newInstance();
        } catch (InstantiationException t) {
            log.error("not instantiatable", t);
        } catch (IllegalAccessException t) {
            log.error("not accessible", t);
        }
        algorithm2.setGeometry(dispatcher.geometryManager.getGeometry());
        // The secondary algorithm gets the current geometry before the inherited algorithm is
        // reset.
        super.initAlgorithm();
    }

    @Override
    public void mousePressed(MouseEvent e, Vec pos, ViewPort p) {
        super.mousePressed(e, pos, p);
        algorithm2.setGeometry(dispatcher.geometryManager.getGeometry());
        // The end point is drawn with size zero. The helper only hits elements of the type this
        // algorithm accepts as an end. The probe gets its own style first: it starts with the
        // shared default one.
        endPoint.setStyle(new ElementStyle(endPoint.style));
        endPoint.style.setSize(0.0);
        // The end helper labels through the secondary algorithm's port.
        endHelper.setLabeler(algorithm2.getPort());
    }

    @Override
    public void mouseReleased(MouseEvent e, Vec pos, ViewPort p) {
        if (endHelper.hasResult()) {
            super.mouseReleased(e, pos, p);
            return;
        }
        // Without an end point, a release that hit nothing does nothing.
        if (!hasEndPoint)
            return;

        mouseDragged(e, pos, p);
        dispatcher.clearAll();
        // An end equal to the start, by exact coordinates or by identity, yields nothing; both are
        // dropped and the algorithm is reset.
        if (((PointElement)startPoint).coordinate.equalsExact(
                ((PointElement)endPoint).coordinate) || startPoint == endPoint) {
            endPoint = null;
            startPoint = null;
            initAlgorithm();
            return;
        }
        // A start point that was created fresh is not yet in the document. It is added with the
        // default style, and the element returned replaces it.
        if (freshStart && startPoint != null) {
            startPoint.style = ElementStyle.defaultStyle;
            startPoint = dispatcher.addElement(startPoint);
        }
        ElementCollection sel = new ElementCollection();
        sel.add(startPoint);

        algorithm2.setGeometry(dispatcher.geometryManager.getGeometry());
        algorithm2.construct(sel);
        algorithm2.createElements(dispatcher);
        PGElement[] sub = algorithm2.getElements();
        ((InteractiveAlgorithm)algorithm2).
                moveElement(sub[0], ((PointElement)endPoint).coordinate);
        ((InteractiveAlgorithm)algorithm2).cancel();
        ((InteractiveAlgorithm)algorithm2).getSubtitle();
        algorithm2.recompute();
        algorithm2.validate();
        algorithm2.getPointCount();

        // Every created element is added with the default style, then all are selected together.
        for (int i = 0; i< sub.length; i++) {
            sub[i].style = ElementStyle.defaultStyle;
            dispatcher.addElement(sub[i]);
        }
        dispatcher.geometryManager.select(sub);

        // Resets the algorithms for the next construction before the commit.
        initAlgorithm();
        
        dispatcher.undoManager.commit((Operation) null);
        Dispatcher.refresher.refresh(dispatcher);
    }

    @Override
    public String getClassName() {
        // The prefix gives this mode its own message keys.
        return "semi"+super.getClassName();
    }

    @Override
    public String getSignature() {
        // Includes the secondary algorithm's class name, so algorithm2 must be set.
        return getClass().getName()+"("+algorithm2.getClass().getName()+")";
    }
}
