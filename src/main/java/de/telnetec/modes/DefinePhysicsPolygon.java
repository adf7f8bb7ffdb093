/*
 * Finishes a polygon sequence collected by DefineSequence and turns its first child into a physics
 * region. The region gets the dispatcher, the polygon and the animations' masses, and is
 * registered with the dispatcher's animations. A new sequence object is then made from
 * sequenceClass, because each sequence object is used once.
 */
package de.telnetec.modes;

import de.telnetec.algorithms.DefinableSequence;
import de.telnetec.animations.PhysicsRegion;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public final class DefinePhysicsPolygon extends DefineSequence {

    private final static String[] parameterNames = new String[]{"algorithms.Poly"};

    public static String[] legalParameters() {
        return parameterNames;
    }

    @Override
    protected void createPolygon() {
        pendingElement = null;
        port.removeDrawable(this);
        sequence.setElements(sequenceElements);
        sequence.createElements(dispatcher);
        sequence.recompute();
        sequence.cleanup();
        sequence.getPointCount();

        PGElement[] children = sequence.getChildren();
        // Every child is added and collected, and the collection then becomes the new selection.
        Vector sel = new Vector();
        for (int i = 0; i < children.length; ++i) {
            dispatcher.addElement(children[i]);
            sel.add(children[i]);
        }

        children[0].getAppearance().setLineType(13);
        children[0].getAppearance().setLineWidth(4);
        children[0].getAppearance().setMode(1);

        PhysicsRegion physicsRegion = new PhysicsRegion();
        physicsRegion.setKernel(dispatcher);
        children[0].setBehavior(physicsRegion);

        dispatcher.geometryManager.setSelectionFromVector(sel);
        physicsRegion.setRegion((PGPolygon) children[0]);
        // The region receives the same masses value that the dispatcher's animations hold.
        physicsRegion.masses = dispatcher.animations.masses;
        dispatcher.animations.register(physicsRegion, 2);


        // make a fresh sequence, as this one has been used
        try {
            sequence = (DefinableSequence) sequenceClass.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        sequence.attachListener(dispatcher.geometryManager.getConstruction());

        dispatcher.undoManager.record((Operation) null);
        Dispatcher.refresher.update(dispatcher);
    }


}
