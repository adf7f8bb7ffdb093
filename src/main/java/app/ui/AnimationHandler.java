package app.ui;

import de.telnetec.animations.AnimationCollection;
import de.telnetec.animations.GlobalSimulation;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ParametricElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * The animations of a Dispatcher (its animationManager): the elements that animate, handed to
 * the driver that steps them, and the play, pause and stop controls shown over the views while
 * there is an animation and the dispatcher's animationController allows them. The controls are
 * choices of the driver's state (0 runs, 1 pauses, 2 stops).
 */
public class AnimationHandler implements Subsystem {

    /** the controls have no attributes of their own */
    static final Vector attributeKeys = new Vector();

    final Dispatcher dispatcher;

    /** the driver whose state the controls choose */
    AnimationCollection driver;

    GlobalSimulation simulation;

    private final Vector animations = new Vector();

    /**
     * These three providers are added to and removed from the port manager together, always as one
     * set.
     */
    private final AnchorProvider[] controls;

    /**
     * Whether the controls are listeners of the port manager now. update acts only when this
     * changes, so no control is added twice.
     */
    private boolean shown;

    public AnimationHandler(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        controls = new AnchorProvider[] { new ToolboxEntry(this), new ToolPanelProvider(this), new PanelFactory(this) };
    }

    public void setDriver(AnimationCollection driver) {
        this.driver = driver;
    }

    public void setSimulation(GlobalSimulation simulation) {
        this.simulation = simulation;
    }

    /**
     * An animation the driver steps whenever it runs (a script's kernel.addAnimation, the
     * simulation).
     */
    public void addAnimation(ParametricElement e) {
        // The driver must have been set with setDriver first, else this throws
        // NullPointerException.
        driver.addAnimation(e);
        add(e);
    }

    /**
     * An animation that runs while its running flag is set; the controls are shown for it.
     */
    public void add(ParametricElement e) {
        // An element added twice is kept once, so one remove takes it away.
        if (!animations.contains(e)) {
            animations.addElement(e);
        }
        update();
    }

    /**
     * Stops the animation and takes it away; the controls go when nothing is left.
     */
    public void remove(ParametricElement e) {
        // The running flag is cleared even for an element that was never added. The driver must be
        // set here too.
        e.animRunning.setValue(false);
        driver.removeAnimation(e);
        animations.removeElement(e);
        update();
    }

    /**
     * This only clears each running flag. The animations stay held, and the controls keep showing.
     */
    public void pauseAll() {
        for (int i = 0; i < animations.size(); i++) {
            ((ParametricElement) animations.elementAt(i)).animRunning.setValue(false);
        }
    }

    /**
     * Shows the controls over the views, or takes them away, as the animations and the
     * animationController ask.
     */
    public void update() {
        // The controls show only while the controller is on and at least one animation is held. A
        // change of the controller takes effect only at the next call.
        boolean show = dispatcher.animationController.value && !animations.isEmpty();
        if (show == shown) {
            return;
        }
        shown = show;
        for (int i = 0; i < controls.length; i++) {
            if (show) {
                dispatcher.portManager.addListener(controls[i]);
            } else {
                dispatcher.portManager.removeListener(controls[i]);
            }
        }
    }

    public Vector getAttributes() {
        return attributeKeys;
    }

    public Subsystem[] getSubsystems() {
        return Subsystem.EMPTY;
    }

    /**
     * No attribute is known here, so every key fails.
     */
    public Object getAttribute(CommandKey key, ValueFormat format) throws CommandException {
        throw new CommandException(this, key, null);
    }

    public void setAttribute(CommandKey key, CommandArgument value) throws CommandException {
        throw new CommandException(this, key, value);
    }

    public void setAttribute(LabeledElement key, LabeledElement value) {
        KernelAttributes.loadAttribute(this, key, value);
    }

    public void setStringAttribute(String key, String value) {
        KernelAttributes.loadAttributeByName(this, key, value);
    }

    public void addListener(ChangeListener2 l) {
    }

    public void removeListener(ChangeListener2 l) {
    }
}
