/*
 * Builds a locus in three clicks: a mover (an interactive point or line), the road it travels on,
 * and a tracer whose path is recorded. Each release fills the shared HitList, and processClick
 * passes it to the handler for the first of mover, road and tracer that is still null. A mover
 * bound to a line, a circle or a Through algorithm fixes its road at once. When all three are set,
 * a Segment2 road goes through LocusInterval and any other road through Locus, whose result may be
 * swapped for a LocusFlat or LocusConic result. messageKey carries the status text between these
 * steps.
 */
package de.telnetec.modes;

import app.ui.Logger;
import app.ui.Messages;

import de.telnetec.CinderellaSettings;
import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.Draggable;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.LocusConic;
import de.telnetec.algorithms.LocusFlat;
import de.telnetec.algorithms.LocusInterval;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.Through;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class DefineLocus extends Mode {
    private static final Logger log3 = Logger.getLogger("de.telnetec.modes.DefineLocus");

    /**
     * Algorithm object for roads that are not segments. It is used for one locus only and is then
     * replaced, with its listener attached again.
     */
    protected Locus locus;

    /**
     * Candidate built from the same parents as locus when CinderellaSettings.replaceLoci is on.
     * Like locus, it is replaced after every use.
     */
    protected LocusConic conicLocus;

    protected LocusFlat flatLocus;

    /**
     * Used instead of locus when the road is a Segment2. It is also replaced after each use.
     */
    protected LocusInterval intervalLocus;

    /**
     * Refers to dispatcher.uiHandler once clearSelection has run. Every release refills it through
     * collectHitsAt before processClick reads it.
     */
    protected HitList hits;

    /**
     * The three picks, in order. processClick picks a handler by which of them is still null, and
     * all three return to null after a locus is made.
     */
    PGElement road, mover, tracer;

    /**
     * Vector taken from geometryManager.elementsByAlgorithm for the mover's algorithm. Its entries
     * are read as algorithms, so tracer tests compare them with an element's algorithm, not with
     * the element itself.
     */
    Vector moverDependents;

    /**
     * Suffix added to getClassName() to choose the status message. For example, "_SelectRoad"
     * selects the text stored under getClassName() + "_SelectRoad".
     */
    String messageKey = "";

    private static Toolkit toolkit = Toolkit.getDefaultToolkit();

    public DefineLocus() {
        locus = new Locus();
        intervalLocus = new LocusInterval();
        conicLocus = new LocusConic();
        flatLocus = new LocusFlat();
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        dispatcher.geometryManager.resetSelection();
        // Dropping all three picks sends processClick back to mover selection.
        mover = road = tracer = null;
        hits = dispatcher.uiHandler;
        Dispatcher.refresher.update(dispatcher);
        dispatcher.showStatus(Messages.message(getClassName() + "_Startup"));
    }

    @Override
    public void setPort(Dispatcher owner) {
        super.setPort(owner);
        // Each locus algorithm object must listen to the construction before it is used. The
        // replacements made after each locus get the same call.
        locus.attachListener(dispatcher.geometryManager.getConstruction());
        conicLocus.attachListener(dispatcher.geometryManager.getConstruction());
        flatLocus.attachListener(dispatcher.geometryManager.getConstruction());
        intervalLocus.attachListener(dispatcher.geometryManager.getConstruction());
    }

    @Override
    public void mouseReleased(MouseEvent evt, Vec pos, ViewPort port) {
        // Selection happens on release only. mouseDragged does nothing, so a drag picks whatever
        // lies under the release point.
        port.collectHitsAt(hits, evt.getX(), evt.getY());
        processClick();
    }

    @Override
    public void mouseDragged(MouseEvent evt, Vec pos, ViewPort port) {
    }

    /**
     * A second qualifying hit in the same click makes the pick ambiguous. The earlier pick is
     * dropped, a beep sounds, and the caller stops. claimRoad and claimTracer follow the same rule
     * with their own message keys.
     */
    private boolean claimMover(PGElement thing) {
        if (mover == null) {
            mover = thing;
            return true;
        } else {
            mover = null;
            messageKey = "_MoverMustBeUnique";
            toolkit.beep();
            return false;
        }
    }

    private boolean claimRoad(PGElement thing) {
        if (road == null) {
            road = thing;
            return true;
        } else {
            road = null;
            messageKey = "_RoadMustBeUnique";
            toolkit.beep();
            return false;
        }
    }

    private boolean claimTracer(PGElement thing) {
        if (tracer == null) {
            tracer = thing;
            return true;
        } else {
            tracer = null;
            messageKey = "_TracerMustBeUnique";
            toolkit.beep();
            return false;
        }
    }

    // //////////////////////////////////////////////////////////////
    // // Mover Selection
    // //////////////////////////////////////////////////////////////

    private void handleMoverSelection() {
        // The key stays _Startup only when no point or line is hit. Each examined hit overwrites
        // it with a not-free key, and that key is replaced again below once a mover has been
        // claimed.
        messageKey = "_Startup";

        // first point, if selectable
        for (int i = 0; i < hits.countPoints(); i++) {
            PGElement ei = hits.getPoint(i);

            // Only elements whose algorithm is an InteractiveAlgorithm can become the mover.
            // Points are tried before lines.
            if (ei.algorithm instanceof InteractiveAlgorithm)
                if (!claimMover(ei)) return;

            messageKey = "_PointNotFree";
        }

        // then lines
        for (int i = 0; i < hits.countLines(); i++) {
            PGElement ei = hits.getLine(i);

            if (ei.algorithm instanceof InteractiveAlgorithm)
                if (!claimMover(ei)) return;

            messageKey = "_LineNotFree";
        }

        // A mover on a PointOnLine, PointOnCircle or Through algorithm takes its first parent as
        // the road. The road click is then skipped, and the next click picks the tracer.
        if (mover != null) {
            moverDependents = (Vector) dispatcher.geometryManager.elementsByAlgorithm.get(mover.algorithm);
            dispatcher.geometryManager.select(mover, true);

            if (mover.algorithm instanceof PointOnLine) {
                road = ((PointOnLine) mover.algorithm).getParents()[0];
                dispatcher.geometryManager.select(road, true);
                messageKey = "_RoadLineUniquelyDeterminedSelectTracer";
            } else if (mover.algorithm instanceof PointOnCircle) {
                road = ((PointOnCircle) mover.algorithm).getParents()[0];
                dispatcher.geometryManager.select(road, true);
                messageKey = "_RoadCircleUniquelyDeterminedSelectTracer";
            } else if (mover.algorithm instanceof Through) {
                road = ((Through) mover.algorithm).getParents()[0];
                dispatcher.geometryManager.select(road, true);
                messageKey = "_RoadPointUniquelyDeterminedSelectTracer";
            } else if (mover.algorithm instanceof FreePoint) {
                // A free point can only be a mover if it lies on something. With no incidences it
                // is deselected and the whole pick is undone. Otherwise the user must choose one
                // of its incident lines or conics.
                if (mover.incidences.size() == 0) {
                    messageKey = "_PointHasNoRoad";
                    toolkit.beep();
                    dispatcher.geometryManager.select(mover, false);
                    mover = null;
                    moverDependents = null;
                    return;
                } else {
                    messageKey = "_SelectRoadCL";
                }
            } else {
                messageKey = "_SelectRoad";
            }
        } else {
            // The beep sounds only when something was hit but none of it could move.
            if (!messageKey.equals("_Startup")) {
                toolkit.beep();
            }
        }

    }

    private void handleRoadSelection() {
        // Clicking the mover again cancels it and returns to mover selection.
        if (hits.contains(mover)) {
            dispatcher.geometryManager.select(mover, false);
            messageKey = "_SelectNewMover";
            mover = null;
            return;
        }

        // Only a PointPosition mover can get its road here, and only from lines or conics it is
        // incident to. Lines are tried before conics.
        if (mover instanceof PointPosition) {
            for (int i = 0; i < hits.countLines(); i++) {
                GeometryElement ei = hits.getLine(i);

                if (mover.incidences.contains(ei))
                    if (!claimRoad(ei)) return;
            }

            for (int i = 0; i < hits.countConics(); i++) {
                Circle ei = hits.getConic(i);

                if (mover.incidences.contains(ei))
                    if (!claimRoad(ei)) return;
            }
        }

        // Hitting lines or conics that did not qualify causes a beep. A click on empty space
        // passes silently, and the mode keeps waiting for a road.
        if (road == null && (hits.countLines() != 0 || hits.countConics() != 0)) {
            messageKey = "_RoadNotIncidentToMover";
            toolkit.beep();
            return;
        }

        if (road != null) {
            messageKey = "_SelectTracer";
            dispatcher.geometryManager.select(road, true);
        }
    }

    /**
     * Returns true when a PointOnLine algorithm among the mover's entries, other than the mover's
     * own algorithm, lists the tracer's algorithm in elementsByAlgorithm. handleTracerSelection
     * then refuses the tracer.
     */
    private boolean isTracerOnLine() {
        for (int i = 0; i < moverDependents.size(); i += 1) {
            AlgorithmApi alg = (AlgorithmApi) moverDependents.elementAt(i);

            if (alg == mover.algorithm) continue;

            if (alg instanceof PointOnLine) {
                Vector v = (Vector) dispatcher.geometryManager.elementsByAlgorithm.get(alg);

                if (v.contains(tracer.algorithm)) return true;
            }
        }
        return false;
    }

    /**
     * Runs the same search as isTracerOnLine, but for Through algorithms. A true result makes
     * tracerDependsOnMover false.
     */
    private boolean isTracerOnThrough() {
        for (int i = 0; i < moverDependents.size(); i += 1) {
            AlgorithmApi alg = (AlgorithmApi) moverDependents.elementAt(i);

            if (alg == mover.algorithm) continue;

            if (alg instanceof Through) {
                Vector v = (Vector) dispatcher.geometryManager.elementsByAlgorithm.get(alg);

                if (v.contains(tracer.algorithm)) return true;
            }
        }
        return false;
    }

    /**
     * Set for each accepted tracer. The new locus element is fixed exactly when this is false.
     */
    private boolean tracerDependsOnMover = false;

    private void handleTracerSelection() {
        // Clicking the mover drops both mover and road, because the road was either taken from the
        // mover or checked against it.
        if (hits.contains(mover)) {
            dispatcher.geometryManager.select(mover, false);
            dispatcher.geometryManager.select(road, false);
            mover = null;
            road = null;
            messageKey = "_SelectNewMover";
            return;
        }

        // Clicking the road releases it. If the mover's algorithm is Draggable, the mover is
        // released too; otherwise the next click picks a new road for the same mover.
        if (hits.contains(road)) {
            dispatcher.geometryManager.select(road, false);
            road = null;
            messageKey = "_SelectNewRoad";

            if (mover.algorithm instanceof Draggable) {
                dispatcher.geometryManager.select(mover, false);
                mover = null;
                messageKey = "_SelectNewMover";
            }

            return;
        }

        boolean thisFailed = true;

        // check if selectable
        for (int i = 0; i < hits.countPoints(); i++) {
            PGElement ei = hits.getPoint(i);
            if (moverDependents.contains(ei.algorithm) || thisFailed) {

                if (!claimTracer(ei)) {
                    return;
                }
            }

        }

        for (int i = 0; i < hits.countLines(); i++) {
            PGElement ei = hits.getLine(i);
            if (moverDependents.contains(ei.algorithm) || thisFailed) {

                if (!claimTracer(ei))
                    return;

            }
        }

        for (int i = 0; i < hits.countConics(); i++) {
            PGElement ei = hits.getConic(i);
            if (moverDependents.contains(ei.algorithm) || thisFailed) {

                if (!claimTracer(ei))
                    return;

            }
        }

        for (int i = 0; i < hits.countRegions(); i++) {
            PGElement ei = hits.getRegion(i);
            if (moverDependents.contains(ei.algorithm) || thisFailed) {

                if (!claimTracer(ei))
                    return;

            }
        }

        if (tracer == null && hits.countPoints() != 0) {
            messageKey = "_TracerNotDependentOnMover";
            toolkit.beep();
            return;
        }

        if (tracer != null) {
            // A tracer reached through a Through algorithm counts as not depending on the mover,
            // so its locus is marked fixed.
            tracerDependsOnMover = moverDependents.contains(tracer.algorithm) && !isTracerOnThrough();

            // A tracer on a PointOnLine driven by the mover is refused and must be picked again.
            // Mover and road stay selected.
            if (isTracerOnLine()) {
                messageKey = "_HasPointOnLine";
                toolkit.beep();
                tracer = null;
                return;
            }

            messageKey = "_GeneratingLocus";
            dispatcher.geometryManager.select(tracer, true);
        }
    }


    //////////////////////////////////////////////////////////////
    // // Defining Segments
    //////////////////////////////////////////////////////////////


    protected void defineSegmentLocus() {
        // Builds the locus for a Segment2 road, adds its first child styled like the tracer, then
        // resets the mode. messageKey here is _GeneratingLocus, set by the tracer click that
        // completed the triple.
        Dispatcher.refresher.update(dispatcher);

        intervalLocus.setElements(new PGElement[]{mover, road, tracer});

        // This is the same create, recompute, cleanup, getPointCount sequence used in
        // processClick. getChildren()[0] exists only after createElements.
        intervalLocus.createElements(dispatcher);
        intervalLocus.recompute();
        intervalLocus.cleanup();
        intervalLocus.getPointCount();

        PGElement newTracer = intervalLocus.getChildren()[0];
        ((Relaxation) newTracer).invertTest = intervalLocus.isGeometryElementTrace();

        newTracer.setFixed(!tracerDependsOnMover);

        newTracer.applyDefaults(dispatcher.elementDefaults);
        dispatcher.addElement(newTracer);

        dispatcher.geometryManager.select(newTracer, true);

        newTracer.getAppearance().assign(tracer.getAppearance());

        // The copied appearance is then adjusted by tracer kind: a point tracer changes plane, any
        // other tracer changes visibility.
        if (tracer instanceof PointPosition)
            newTracer.getAppearance().setPlane(3);
        else {
            newTracer.getAppearance().setVisibility(2);
        }

        dispatcher.geometryManager.select(mover, false);
        dispatcher.geometryManager.select(road, false);
        dispatcher.geometryManager.select(tracer, false);
        mover = road = tracer = null;
        // A LocusInterval serves one locus only, so a fresh one is made and attached as in
        // setPort.
        intervalLocus = new LocusInterval();
        intervalLocus.attachListener(dispatcher.geometryManager.getConstruction());
        dispatcher.undoManager.record((Operation) null);
        Dispatcher.refresher.update(dispatcher);
        dispatcher.showStatus(Messages.message(getClassName() + messageKey));

    }


    //////////////////////////////////////////////////////////////
    // // Common
    //////////////////////////////////////////////////////////////


    protected void processClick() {
        // Each click goes to exactly one handler, chosen by the first unset pick. The completion
        // test runs afterwards, so the click that sets the last pick also builds the locus.
        if (mover == null) {
            handleMoverSelection();
        } else if (road == null) {
            handleRoadSelection();
        } else if (tracer == null) {
            handleTracerSelection();
        }
        if ((mover != null) && (road != null) && (tracer != null)) {

            // Segment roads take the LocusInterval path and return early, showing their own status
            // message.
            if (road instanceof Segment2) {
                defineSegmentLocus();
                log3.debug("Segment defined");
                return;
            }
            Dispatcher.refresher.update(dispatcher);

            // The mover, road, tracer order becomes the parent order that conicLocus and flatLocus
            // later receive through locus.getParents().
            locus.setElements(new PGElement[]{mover, road, tracer});

            locus.createElements(dispatcher);
            locus.recompute();
            locus.cleanup();
            locus.getPointCount();

            PGElement conicTracer = null, flatTracer = null;

            // The first child is the sampled locus element. The cast requires Locus to produce a
            // Relaxation.
            Relaxation sampledTracer = (Relaxation) locus.getChildren()[0];


            // With replaceLoci on and a target present, a conic and a flat candidate are built
            // from the same parents and kind as the sampled locus. Otherwise conicTracer and
            // flatTracer stay null and are never added.
            if (!locus.lacksTarget && CinderellaSettings.replaceLoci) {
                System.err.println("insert");

                log3.debug("Conic Locus");

                sampledTracer.setDispatcher(dispatcher);
                sampledTracer.refreshSamples();

                conicLocus.kind = locus.kind;

                conicLocus.setElements(locus.getParents());
                conicLocus.createElements(dispatcher);
                // Each candidate's child is attached to the dispatcher before recompute, just as
                // sampledTracer is above.
                conicLocus.getChildren()[0].setDispatcher(dispatcher);
                conicLocus.recompute();
                conicLocus.cleanup();
                conicLocus.getPointCount();

                log3.debug("Flat Locus");

                flatLocus.kind = locus.kind;

                flatLocus.setElements(locus.getParents());
                flatLocus.createElements(dispatcher);
                flatLocus.getChildren()[0].setDispatcher(dispatcher);
                flatLocus.recompute();
                flatLocus.cleanup();
                flatLocus.getPointCount();

                flatTracer = flatLocus.getChildren()[0];
                conicTracer = conicLocus.getChildren()[0];

                flatTracer.applyDefaults(dispatcher.elementDefaults);
                conicTracer.applyDefaults(dispatcher.elementDefaults);
                // invertTest is set only in this branch; otherwise sampledTracer keeps whatever it
                // had.
                sampledTracer.invertTest = locus.isGeometryElementTrace();
            }

            // The rest of the method selects and styles whatever addElement returned, not
            // necessarily sampledTracer.
            PGElement ret = dispatcher.addElement(sampledTracer);
            System.err.println("inserted " + ret);

            // an equal locus already exists: try the flat and then the conic variant instead
            if (ret == sampledTracer && CinderellaSettings.replaceLoci && !locus.lacksTarget) {

                System.err.println("test");
                // The flat candidate is tried first. If addElement returns sampledTracer, the sampled
                // locus is removed and the candidate is added in its place. Otherwise the
                // candidate is removed and the conic candidate gets the same test.
                PGElement ret2 = dispatcher.addElement(flatTracer);

                if (ret2 == sampledTracer) {
                    dispatcher.removeElement(sampledTracer);
                    ret = dispatcher.addElement(flatTracer);
                    flatTracer.applyDefaults(dispatcher.elementDefaults);

                } else {
                    dispatcher.removeElement(flatTracer);

                    PGElement ret3 = dispatcher.addElement(conicTracer);
                    if (ret3 == sampledTracer) {
                        dispatcher.removeElement(sampledTracer);

                        ret = dispatcher.addElement(conicTracer);
                        conicTracer.applyDefaults(dispatcher.elementDefaults);

                    } else
                        dispatcher.removeElement(conicTracer);
                }

            }

            dispatcher.geometryManager.select(ret, true);

            ret.getAppearance().assign(tracer.getAppearance());

            // Uses the same fixing rule as defineSegmentLocus.
            ret.setFixed(!tracerDependsOnMover);

            // The appearance is adjusted by tracer kind only when ret reports isConstructed().
            if (ret.isConstructed()) {
                if (tracer instanceof PointPosition)
                    ret.getAppearance().setPlane(3);
                else {
                    ret.getAppearance().setVisibility(2);
                }
            }

            dispatcher.geometryManager.select(mover, false);
            dispatcher.geometryManager.select(road, false);
            dispatcher.geometryManager.select(tracer, false);
            mover = road = tracer = null;
            // Each locus algorithm object serves one locus only. All three are replaced and
            // attached again before the next locus.
            locus = new Locus();
            conicLocus = new LocusConic();
            flatLocus = new LocusFlat();
            locus.attachListener(dispatcher.geometryManager.getConstruction());
            conicLocus.attachListener(dispatcher.geometryManager.getConstruction());
            flatLocus.attachListener(dispatcher.geometryManager.getConstruction());
            dispatcher.undoManager.record((Operation) null);
            Dispatcher.refresher.update(dispatcher);
        } else {
            Dispatcher.refresher.update(dispatcher);
        }

        // Runs after every click, whether or not a locus was made, and shows the text for the
        // final messageKey.
        dispatcher.showStatus(Messages.message(getClassName() + messageKey));

    }

    @Override
    public void showHelp(Dispatcher dispatcher) {
    }
}
