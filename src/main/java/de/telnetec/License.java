package de.telnetec;

import app.ui.LicenseManager;

/**
 * The licence state the file operations check.
 */
public final class License {

    /**
     * true for an evaluation copy: no valid licence is installed, or it has expired
     * (LicenseManager.isEvaluation). Then saving shows the evaluation notice and the trial time
     * limit applies. Read when the class loads, after the settings.
     */
    public static boolean demo = LicenseManager.isEvaluation();

    /**
     * No instances; the state is the static field, which is not final and can be changed later.
     */
    private License() {
    }
}
