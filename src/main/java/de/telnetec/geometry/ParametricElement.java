package de.telnetec.geometry;

import de.telnetec.toolkit.ObservableBool;
import app.ui.ObservableValue;
import de.telnetec.ports.Dispatcher;

public abstract class ParametricElement extends AbstractDockablePG {
    public ObservableValue animSpeed = new ObservableValue("AnimSpeed", 1.0);
    public ObservableBool animRunning = new ObservableBool("AnimRunning", false);
    /** the names the animators read them under (the same objects) */
    public final ObservableValue speed = animSpeed;
    public final ObservableBool running = animRunning, playState = animRunning;


    /** the two sides an element can be bound to; dispose unlinks it from both */
    public static class Binding {
        public Link leftLink, rightLink;
    }

    /** one side of a binding */
    public interface Link {
        void unlink(ParametricElement element);
    }

    /** the binding of this element, if any */
    public Binding binding;

    public ParametricElement(Dispatcher k) {
        super(k);
    }


    public abstract boolean animate(double dt, Dispatcher kernel, double scale);


    @Override
    public String getTypeName() {return "Anim";}


    public boolean isAnimatable() {return true;}

    @Override
    public void dispose() {
        super.dispose();
        // Unlinks this element from both sides of its binding, so neither link still holds it
        // after disposal.
        if (binding != null) {
            if (binding.leftLink != null)
                binding.leftLink.unlink(this);
            if (binding.rightLink != null)
                binding.rightLink.unlink(this);
        }
    }

    /**
     * Hook for subclasses, run on every click. It does nothing by default.
     */
    protected void onStep() {}


    public boolean handleClick(int button, int modifiers) {
        // onStep runs before the toggle. Each click flips animRunning, so clicks alternately start
        // and stop the animation.
        onStep();
        animRunning.setValue(!animRunning.value);
        return true;
    }
}
