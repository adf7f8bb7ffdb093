/*
 * Event from a dispatcher carrying a mode, of kind modechange; toString gives "type=...;mode=..."
 * from the type and the mode name.
 */
package app.ui;

import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;

public class ModeChangeEvent extends AppEvent {

	public ModeChangeEvent(Dispatcher src, Mode m) {
		super(src);
		mode = m;
		kind = "modechange";
	}

    @Override
    public String toString(){
        return "type=".concat(getType())
            .concat(";mode=").concat(getModeName());
	}
}
