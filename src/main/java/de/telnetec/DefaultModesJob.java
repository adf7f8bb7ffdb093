/*
 * Installs the default primary, secondary and tertiary modes for a construction type, reading each
 * mode's spec from a settings key suffixed with the type name; for example, modeName euclidean
 * reads cinderella.mode.default.euclidean for the primary mode.
 */
package de.telnetec;

import app.ui.BaseJob;
import app.ui.Settings;

import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;

public class DefaultModesJob extends BaseJob {
    final Dispatcher kernel;
    final String modeName;
    final Registry owner;
    public DefaultModesJob(Registry registry, Dispatcher kd, String currentConstructionType) {
        owner = registry;
        kernel = kd;
        modeName = currentConstructionType;
    }
    @Override
    public void execute() {
        // This Move mode is the parent passed to the middle-click mode, the default mode and the
        // fallback popup mode.
        Mode move = kernel.modeRegistry.create("modes.Move()", null);

        Mode middle = kernel.modeRegistry.create(
		 Settings.getString("cinderella.middleclickmode.default."+modeName), move);
        middle.clearSelection();
        kernel.secondaryMode.setValue(middle);

		Mode right = kernel.modeRegistry.create(
		 Settings.getString("cinderella.rightclickmode.default."+modeName), null);
        // When the right-click setting yields no mode, a PopupMenuMode over move is used, so the
        // tertiary mode is never set to null.
        if (right==null) {
			right = kernel.modeRegistry.create("modes.PopupMenuMode()", move);
		}
        right.clearSelection();
        kernel.tertiaryMode.setValue(right);

		Mode def = kernel.modeRegistry.create(
		 Settings.getString("cinderella.mode.default."+modeName), move);
        def.clearSelection();
        kernel.primaryMode.setValue(def);
    }
}
