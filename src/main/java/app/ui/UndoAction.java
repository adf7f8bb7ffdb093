/*
 * When a pending state exists, step pushes the current state to history, makes the pending state
 * current, clears the pending actions, targets, source and count, and pops one marker. When none
 * is pending it does nothing.
 */
package app.ui;

import de.telnetec.api.visage.Graph;

class UndoAction extends AbstractCommand {


    public static final ToolFactory defaultFactory = new UndoActionFactory();

    public UndoAction(CommandContext context, final Graph document) {
        super(context,document);
    }

    @Override
    void step() {
        if (owner.hasPending()) {
            owner.history.push(owner.current);
            owner.current=owner.pending;
            owner.pendingActions.clear();
            owner.pendingTargets.clear();
            owner.markers.pop();
            owner.pendingSource=null;
            owner.pending=null;
            owner.pendingCount = 0;
        }
    }

}
