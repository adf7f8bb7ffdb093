/*
 * Pooled command. obtain takes an instance from the shared pool and fills it, execute applies the
 * change through the model and then refreshes geometry and notifies bounds, and undo hands the
 * instance back to the pool.
 */
package app.ui;

import de.telnetec.geometry.ChangeListener2;
import de.telnetec.ports.Dispatcher;

public class UpdateJob extends Command {
    /**
     * One pool shared by all instances; after undo an instance may be refilled by the next obtain,
     * so it must not be executed again.
     */
    private static ObjectPool pool = new ObjectPool(new DefaultFactory2() );

    private ElementHost model;
    private CommandKey view;
    private CommandArgument target;
    private Dispatcher dispatcher;
    private ChangeListener2 bounds;
    private boolean updateAllowed;
    private Object payload;

    UpdateJob() {
    }

    public static Command obtain(
        ElementHost model,
        CommandKey view,
        CommandArgument target,
        boolean updateAllowed, Object payload,
        Dispatcher dispatcher, ChangeListener2 bounds) {
        UpdateJob r = (UpdateJob)pool.acquire();
        r.model = model;
        r.view = view;
        r.target = target;
        r.dispatcher = dispatcher;
        r.bounds = bounds;
        r.updateAllowed = updateAllowed;
        r.payload = payload;
        // A null dispatcher throws IllegalAccessError, so every instance returned by obtain
        // carries one.
        if (dispatcher == null)
            throw new IllegalAccessError("UpdateJob needs dispatcher != null");
        return r;
    }

    @Override
    public void execute() {
        model.apply( 
            view,
            target,
            updateAllowed, payload, dispatcher
            );
        if (dispatcher != null) {
            // Geometry is refreshed before bounds.onChange, so the listener sees the refreshed
            // state.
            dispatcher.geometryManager.refresh(dispatcher);
            bounds.onChange();
        }
    }

    @Override
    public void undo() {
        pool.release(this);
    }

}
