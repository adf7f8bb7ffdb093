/*
 * Asks the user to paste license text into a modal dialog and parses it as Java properties. If
 * LicenseManager accepts them and the user confirms, each license key is stored through the owner,
 * a repaint is scheduled and the debug flag is updated. The text is read after show returns, so
 * the dialog must already be closed by the OK button's listener or by the disposing close
 * listener.
 */
package app.ui;

import java.awt.Frame;
import java.io.IOException;
import java.util.Properties;

class LicenseDialogTask implements Runnable {

    /**
     * The frame.
     */
    final Frame frame;

    /**
     * The owner.
     */
    final LicenseManager owner;

    /**
     * Creates a new LicenseDialogTask object.
     *
     * @param mgr The owner.
     * @param f The frame as owner of the dialog.
     */
    LicenseDialogTask(final LicenseManager mgr, final Frame f) {
        owner = mgr;
        frame = f;
    }

    public void run() {
        DialogWindow x = Widgets.createFrameDialog(
                frame, "license");
        x.setTitle(Messages.lookup("enterLicenseTitle"));

        x.setModal(true);
        x.setContentLayout(new SpecLayout());

        MultilineField t = Widgets.createTextArea(
                Messages.lookup(
                        "initialLicenseMessage"), 20, 60, 0);
        Properties prop = new Properties();
        x.addContent("CN", t);

        Button btn2 = Widgets.createPlainButton("OK");

        btn2.addActionListener(new HideDialogListener(this,x));

        x.addContent("*C", btn2);
        x.pack();
        x.setResizable(true);
        // Closing the window through its frame disposes it via the shared disposing listener.
        x.addWindowListener(DialogCloseListener.getDisposing());
        x.show();

        String s = t.getText();

        // A read error is logged, and verification goes on with whatever keys were loaded,
        // possibly none.
        try {
            prop.load(new StringStream(this, s));
        } catch (IOException ioe) {
            LicenseManager.log.error("reading", ioe);
        }

        if (LicenseManager.verifyProperties(prop)) {
            int ans = Dialogs.showChoice(
                    "licenseFoundTitle",
                    Messages.lookup(
                            "licenseFoundMsg").concat(
                            Widgets.lineSeparator)
                            .concat(LicenseManager.describeLicense(prop)),
                    "OK",
                    "Cancel",
                    0,
                    1);

            // Only answer 0, the OK choice, installs the license; any other answer leaves the
            // stored properties alone.
            if (ans == 0) {
                String[] keys = LicenseManager.licenseKeys;

                // Each name in licenseKeys is passed to storeProperty together with the whole
                // property set.
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    owner.storeProperty(key, prop);
                }

                DialogLayout.runLater(new RepaintTask(this));

                // debugMode is set only after the keys have been stored.
                de.telnetec.CinderellaSettings.debugMode =
                        LicenseManager.isEvaluation();

                Dialogs.showMessage("licenseInstalledTitle",
                           "licenseInstalledMsg",
                           1);
            }
        } else {
            Dialogs.showMessage("noLicenseFoundTitle",
                       "noLicenseFoundMsg",
                       0);
        }
    }
}
