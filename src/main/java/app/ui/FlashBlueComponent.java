package app.ui;

import de.telnetec.api.visage.Graph;

import java.awt.Color;

class FlashBlueComponent extends AbstractCommand {

    /**
     * Default factory for handlers.
     */
    public final static ToolFactory defaultFactory =
            new DefaultHandlerFactory();

    /**
     * Creates a new FlashBlueComponent object.
     * @param s The interpreter state.
     * @param g The component.
     */
    public FlashBlueComponent(final InterpreterState s, final Graph g) {
        super(s, g);
    }

    /**
     * Flash cycle loop.
     */
    @Override
    void step() {
        // Each step flashes blue for 250 and counts the flash, but only while the owner is
        // running.
        if (owner.isRunning()) {
            owner.visage.flash(Color.blue,250);
            owner.flashCount++;
        }
    }
}
