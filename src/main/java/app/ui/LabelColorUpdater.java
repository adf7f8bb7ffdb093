/*
 * Command whose step does nothing while the owning counter is inactive; when active, it resets the
 * counter if its indicator is red and otherwise adds one to the count.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

import java.awt.Color;

class LabelColorUpdater extends AbstractCommand {

    public static final UpdateStrategy UPDATER = new DefaultUpdateStrategy();

    public LabelColorUpdater(ColorCounter owner, Graph visage) {
        super(owner, visage);
    }

    @Override
    void step() {
        if (owner.isActive()) {
            if (owner.indicator.getColor().equals(Color.red)) {
                owner.reset();
            }
            else {
                owner.count++;
            }
        }
    }
}
