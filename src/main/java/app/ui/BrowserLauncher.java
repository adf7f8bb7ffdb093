/*
 * Opens a web address through the dispatcher's applet context when one is set, and through
 * SystemBrowser otherwise. Each address gets a scheme prefix first if it lacks one, and is then
 * logged. Any exception while building the URL or launching the browser is caught, logged and
 * reported in a message dialog instead of being passed to the caller.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.net.URL;

public class BrowserLauncher {

    private static final Logger LOG = Logger.getLogger("de.telnetec.controls.BrowserControl");

    public static void openUrl(String url, Dispatcher dispatcher) {
        url = normalizeUrl(url);
        try {
            LOG.info(url);

            if (dispatcher.appletContext != null) {
                dispatcher.appletContext.showDocument(new URL(url));
            }
            else
                SystemBrowser.open(url);

        } catch (Exception e) {
            LOG.warn("trouble launching browser", e);
            Dialogs.showMessage(Messages.lookup("NoBrowserTitle"),
                    Messages.lookup("NoBrowserMsg"),
                    true, null, 0);
        }
    }

    /**
     * The frame name is used only on the applet path; SystemBrowser.open receives just the
     * address.
     */
    public static void openUrlInFrame(String url, String frame, Dispatcher dispatcher) {
        url = normalizeUrl(url);
        try {
            LOG.info(url);

            if (dispatcher.appletContext != null) {
                dispatcher.appletContext.showDocument(new URL(url), frame);
            }
            else
                SystemBrowser.open(url);

        } catch (Exception e) {
            LOG.warn("trouble launching browser", e);
            Dialogs.showMessage(Messages.lookup("NoBrowserTitle"),
                    Messages.lookup("NoBrowserMsg"),
                    true, null, 0);
        }
    }

    private static String normalizeUrl(String url) {
        if (url.indexOf("//") == -1)
            url = "http://" + url;
        return url;
    }

}
