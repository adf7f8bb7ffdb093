package app.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Shows a web address in the system's browser.
 */
public class SystemBrowser {

    /**
     * Throws when the address is malformed or no browser can be started; the callers tell the
     * user so.
     */
    public static void open(String url) throws IOException, URISyntaxException {
        // Both checks are needed: Desktop may exist yet lack BROWSE, and then browse would throw
        // an unchecked exception the throws clause does not announce.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("no system browser");
        }
        // A malformed address fails here as URISyntaxException, before any browser is started.
        Desktop.getDesktop().browse(new URI(url));
    }
}
