package app.ui;

import de.telnetec.ports.Dispatcher;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer that hands each update to the refresher as a task.
 */
class ObservableRelay implements Observer {
    Subsystem target;

    final ObservedElement owner;

    ObservableRelay(ObservedElement element) {
        owner=element;
    }

    public void update(Observable o,Object arg) {
        // handled on the refresher thread
        Dispatcher.refresher.enqueueTask(new RelayTask(this, o));
    }

    /**
     * Does nothing until target is set; removes target from the owner's observers.
     */
    final void unregister() {
        if(target!=null)
          owner.observers.removeListener(target);
    }
}
