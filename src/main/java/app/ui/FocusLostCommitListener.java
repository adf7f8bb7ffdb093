package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostCommitListener extends FocusAdapter {

    /** A FocusListener that commits a {@link ValueField}.*/
    final ValueField target;

    /** Creates a new instance. */
    FocusLostCommitListener(ValueField target) {
        this.target=target;
    }

    @Override
    public void focusLost(FocusEvent e) {target.notifyListeners(); }

}
