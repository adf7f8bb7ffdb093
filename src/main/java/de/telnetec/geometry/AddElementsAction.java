/*
 * Re-adds a list of labeled elements to a dispatcher as an undoable operation. The entries come
 * either from parallel element and name vectors or from a ready vector of LabeledElement pairs.
 * execute gives each element its label back as its name, adds it to the kernel, links any
 * animation to the kernel, then sets script mode 3 and refreshes the view. inverse passes the bare
 * elements to an AddElementsOperation. onDiscard queues a DeleteElementsAction over the same
 * entries.
 */
package de.telnetec.geometry;

import app.ui.DeleteElementsAction;
import de.telnetec.Registry;
import de.telnetec.animations.Behavior;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class AddElementsAction extends Operation {

    private Vector elements;
    private Dispatcher kernel;

    public AddElementsAction(Dispatcher k, Vector e, Vector names) {
        // The two vectors are read at the same index, so names needs at least as many entries as
        // e; fewer make elementAt throw.
        elements = new Vector(e.size());
        for (int i=0; i<e.size(); ++i) {
            elements.addElement(new LabeledElement((String)names.elementAt(i),
                    (PGElement)e.elementAt(i)));
        }
        kernel = k;
    }

    public AddElementsAction(Dispatcher k, Vector v) {
        // v must already hold LabeledElement objects; the reference is kept, so later changes to
        // that vector reach this action.
        elements = v;
        kernel = k;
    }

    @Override
    public boolean execute() {
        int s = elements.size();
        // An empty list touches nothing and reports no success.
        if (s == 0)
            return false;

        LabeledElement le;
        Behavior a;
        for (int i=0; i<s; ++i) {
            le = (LabeledElement)elements.elementAt(i);
            // The name is restored before addElement, so the kernel receives the element under its
            // label.
            le.element.name = le.label;
            System.out.println("add "+le.element);
            kernel.addElement(le.element);
            a = le.element.getAnimation();
            // Elements without an animation are skipped.
            if (a != null)
                a.setKernel(kernel);
        }
        // The elements added back are no new addition to record; the history before it stays.
        kernel.undoManager.createdElements.removeAllElements();
        kernel.setScriptMode(3);
        Dispatcher.refresher.update(kernel);
        return true;
    }

    @Override
    public Operation inverse() {
        int s = elements.size();
        Vector v = new Vector(s);
        LabeledElement le;
        for (int i=0; i<s; ++i) {
            le = (LabeledElement)elements.elementAt(i);
            v.addElement(le.element);
            System.out.println(le.element);
        }
        System.out.println("===========");
        // The labels are dropped here; only the elements go to the inverse.
        return new AddElementsOperation(kernel, v);
    }

    @Override
    public String toString() {
        return "Deleted: "+elements;
    }

    @Override
    public void onDiscard() {
        Registry.queue(new DeleteElementsAction(kernel,  elements));
    }
}
