/*
 * Plays sound clips through the applet audio API. A file name is resolved against a base URL that
 * is static and shared by all callers; while no base is set, the name is read as a local file
 * path.
 */
package app.ui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioPlayer {
    private static Logger log = Logger.getLogger("de.telnetec.toolkit.audio.AudioManager");
    private static URL base = null;

    public static void setBaseUrl(URL url) {
        base = url;
    }

    public static void play(String filename) {
        log.debug("trying to play " + filename);

        try {
            // A relative name resolves against the base, while a full URL string replaces it.
            URL url = (base == null) ? new File(filename).toURL() : new URL(base, filename);
            System.out.println("url = " + url);
            log.debug("URL=" + url);

            playUrl(url);
        } catch (MalformedURLException ex) {
            log.error("could not get clip", ex);
        }
    }

    public static void playUrl(URL url) {
        AudioClip clip = Applet.newAudioClip(url);
        // Playback starts in the background, so the log line below records only that playback
        // began.
        clip.play();

        log.debug("play() done");
    }
}
