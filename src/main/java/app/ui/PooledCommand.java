/*
 * Command drawn from a shared object pool. obtain fills in the action, view port, flag and source;
 * execute raises the port's frame, if one is found, and runs the action. undo returns the instance
 * to the pool, so a later obtain may hand out the same object, and the caller must not use it
 * after undo.
 */
package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import java.awt.Frame;

public class PooledCommand extends Command {

    PooledCommand() {
    }

    public static Command obtain(final Action action, final ViewPort construction, final boolean updateClippingState, final Dispatcher dispatcher) {
        // The cast assumes the pool's factory produces PooledCommand instances; the fields are set
        // here, so earlier values are overwritten on reuse.
        final PooledCommand pooledCommand =(PooledCommand)pool.acquire();
        pooledCommand.source = dispatcher;
        pooledCommand.action = action;
        pooledCommand.port = construction;
        pooledCommand.keepOpen = updateClippingState;
        return pooledCommand;
    }

    @Override
    public void execute() {
        if(port!=null&&DialogLayout.findFrame(port)!=null) {
            DialogLayout.findFrame(port).toFront();
        }
        // The action runs even when port is null or has no frame; only the raise to front is
        // skipped.
        action.perform(port,keepOpen);
    }

    @Override
    public void undo() {
        pool.release(this);
    }

    @Override
    public Dispatcher getSource() {
        return source;
    }

    private static ObjectPool pool = new ObjectPool(new SimpleElementFactory());

    private Action action;

    private ViewPort port;

    private boolean keepOpen;
    private Dispatcher source;

}
