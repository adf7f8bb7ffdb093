package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

/**
 * A menu or toolbar command the user gave while capturing: the action, whether shift was held,
 * and the view it was given for.
 */
public class CommandEvent extends AppEvent {

	final Action action;
	final boolean shift;
	final ViewPort view;

	public CommandEvent(Dispatcher source, Action action, boolean shift, ViewPort view) {
		super(source);
		this.action = action;
		this.shift = shift;
		this.view = view;
		kind = "command";
	}

	@Override
	public String toString() {
		// action must not be null. A null view leaves the port part empty, e.g.
		// "type=command;action=X;shift=true;port=;when=...".
		return "type=command;action=" + action.getClassName() + ";shift=" + shift + ";port="
				+ (view == null ? "" : view.getViewPortName()) + ";when=" + when;
	}
}
