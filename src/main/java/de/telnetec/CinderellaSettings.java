package de.telnetec;

import app.ui.Logger;
import app.ui.LicenseManager;
import app.ui.Settings;

/**
 * Global settings.
 */
public class CinderellaSettings {

    private static final Logger cindyKey = Logger.getLogger("de.telnetec.Cindy");
    private static final Logger captureKey = Logger.getLogger("capture");

    public static boolean enabledByDefault = true;

    /** Value of the setting "cinderella.replaceLoci". */
    public static final boolean replaceLoci;

    public static boolean debugMode = false;

    static {
        // Settings must be loaded before reading; replaceLoci is fixed when this class is first
        // initialized.
        Settings.load();
        replaceLoci = Settings.getBoolean("cinderella.replaceLoci");
        // an unlicensed or expired copy starts in evaluation mode
        debugMode = LicenseManager.isEvaluation();
    }
}
