package de.telnetec.modes;

import app.ui.DefaultSettings;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ViewPort;

import java.awt.Graphics2D;

/**
 * The preview of a construction while its inputs are still being picked: the algorithm runs on
 * ghost inputs, and its outputs are shown in the view until the preview is detached.
 */
class HandleGroup implements Painter {
    private final AlgorithmApi algorithm;
    private final ViewPort view;
    private final PGElement[] outputs;

    HandleGroup(AlgorithmApi algorithm, GeometryModel context, ElementCollection inputs,
            DefaultSettings defaults, ViewPort view, Dispatcher dispatcher) {
        this.algorithm = algorithm;
        this.view = view;
        // The context and inputs are set first, so the outputs are created for them.
        algorithm.setContext(context);
        algorithm.setElements(inputs.toArray());
        outputs = algorithm.createElements(dispatcher);
        for (int i = 0; i < outputs.length; i++) {
            // Defaults go on before the output gets its view, so it is shown with them from the
            // start.
            outputs[i].applyDefaults(defaults);
            view.addElementView(outputs[i]);
        }
        // One computation here gives the outputs positions before the first paint.
        refresh();
    }

    /**
     * Recomputes the outputs after the ghost inputs moved.
     */
    void refresh() {
        algorithm.recompute();
    }

    /**
     * Removes the outputs and the preview from the view.
     */
    void detach() {
        for (int i = 0; i < outputs.length; i++)
            view.removeElement(outputs[i]);
        view.removeDrawable(this);
    }

    /**
     * The outputs are drawn through their own views, so the preview paints nothing more.
     */
    public void paintBackground(Graphics2D g, ViewPort vp) {
    }

    public void paintForeground(Graphics2D g, ViewPort vp) {
    }
}
