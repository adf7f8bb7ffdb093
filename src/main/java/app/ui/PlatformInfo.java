/*
 * Detects the platform from system properties and the screen size, keeps the results in public
 * static fields and logs them. Also paints a striped panel background.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;

public class PlatformInfo {

    private static final Logger log = Logger.getLogger("de.telnetec.toolkit.OS");

    public static boolean isMacOS = false;
    public static boolean isPda = false;
    public static String macVersion = "unknown";
    public static String javaVendor = "unknown";
    public static String javaVersion = "unknown";
    public static Dimension screenSize;
    public static int gridSizeLarge = 16;
    public static int gridSizeMedium = 8;
    public static int gridSizeSmall = 4;
    private static final Dimension defaultScreenSize = new Dimension(800, 600);

    public static void detectPlatform() {
        detectMacOs();

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        javaVersion = systemProperty("java.version");
        javaVendor = systemProperty("java.vendor");

        // PDA mode turns on for a screen narrower or lower than 350 pixels, for the force-PDA
        // property set to any value, or for certain markers in the Java version or vendor. Nothing
        // here sets it back to false.
        if ((screenSize.width < 350) || (screenSize.height < 350) ||
                (systemProperty("cinderella.force.pda") != null) ||
                (javaVersion.indexOf("J2ME") != -1 || javaVendor.indexOf("Insignia") != -1)) {
            isPda = true;
        }

        log.info(screenSizeInfo());
        log.info(pdaInfo());
        log.info(javaVersionInfo());
    }

    public static String javaVersionInfo() {
        return "Java Version: " + javaVersion + " by " + javaVendor;
    }

    public static String pdaInfo() {
        return "PDA: " + (isPda ? "yes" : "no");
    }

    public static String screenSizeInfo() {
        return (screenSize == null ?
                "Screensize unknown"
                : "Screensize: " + screenSize.width + "x" + screenSize.height);
    }

    /**
     * Mac mode turns on when the Mac runtime version property exists or the force flag is exactly
     * "true"; otherwise macVersion stays null.
     */
    public static synchronized void detectMacOs() {
        macVersion = systemProperty("mrj.version");

        String forceMacOs = systemProperty("cinderella.force.macos");

        if (macVersion != null || (forceMacOs != null && forceMacOs.equals("true"))) {
            isMacOS = true;
        }
        log.info(macOsInfo());
    }

    public static String macOsInfo() {
        return "Mac OS X: " + (isMacOS ? "yes" : "no");
    }

    /**
     * A lookup that fails, for example one refused by a security manager, is logged and yields
     * null, the same as an unset property.
     */
    private static String systemProperty(String s) {
        String s1 = null;
        try {
            s1 = System.getProperty(s);
        } catch (Exception ex) {
            log.warn("cannot get " + s, ex);
        }
        return s1;
    }

    public final static Color borderColor = new Color(163, 163, 163);

    /**
     * Fills the area with light gray, then draws white lines on rows 1, 5, 9 and so on, and darker
     * gray lines on rows 3, 7, 11. Even rows keep the fill, so an 8-pixel area gets white at rows
     * 1 and 5 and gray at rows 3 and 7.
     */
    public static void paintBackground(Graphics g, int width, int height) {
        g.setColor(new Color(250, 250, 250));
        g.fillRect(0, 0, width, height);

        g.setColor(new Color(255, 255, 255));
        for (int y = 1; y < height; y += 4) {
            g.drawLine(0, y, width, y);
        }
        g.setColor(new Color(233, 233, 233));
        for (int y = 3; y < height; y += 4) {
            g.drawLine(0, y, width, y);
        }
    }
}
