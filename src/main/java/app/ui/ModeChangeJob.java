package app.ui;

import de.telnetec.modes.Mode;

/**
 * The job of a mode switch: the mode that is left drops what it had begun (reset; its
 * clearSelection is the activation, which would build a tool's algorithm from the selection once
 * more), the new mode shows its help in the status line, and a running capture records the switch.
 */
class ModeChangeJob extends Command {

	final ModeSetting setting;
	final Mode newMode;
	final Mode oldMode;

	ModeChangeJob(ModeSetting setting, Mode newMode, Mode oldMode) {
		this.setting = setting;
		this.newMode = newMode;
		this.oldMode = oldMode;
	}

	@Override
	public void execute() {
		// the first switch has no previous mode
		if (oldMode != null && oldMode != newMode) {
			oldMode.reset();
		}
		newMode.clearSelection();
		newMode.showHelp(setting.construction);
		new ModeChangeEvent(setting.construction, newMode).execute();
	}

	@Override
	public void undo() {
	}
}
