package de.telnetec.toolkit;

import app.ui.PlatformInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;

/**
 * Platform facts for the toolkit, read once when the class loads. The detection itself is done by
 * app.ui.PlatformInfo; this class keeps the names the toolkit and the controls read.
 */
public final class OS {

    /** true on Mac OS X (mrj.version set, or cinderella.force.macos=true) */
    public static final boolean macosx;

    /** true on a small screen or a J2ME/Insignia runtime */
    public static final boolean pda;

    /** true when the runtime has Java2D (Java 1.2 and later) */
    public static final boolean java2d;

    /**
     * Can be null, as in a headless runtime; readers must allow for that.
     */
    public static final Dimension screenSize;

    /** colour of separator lines on Mac OS X */
    public static final Color osxSeparatorGray = PlatformInfo.borderColor;

    /**
     * Without a display (headless) there is no screen to measure: only the Mac OS check runs and
     * screenSize stays null.
     */
    static {
        if (GraphicsEnvironment.isHeadless())
            PlatformInfo.detectMacOs();
        else
            PlatformInfo.detectPlatform();
        macosx = PlatformInfo.isMacOS;
        pda = PlatformInfo.isPda;
        screenSize = PlatformInfo.screenSize;
        // A missing version counts as neither 1.0 nor 1.1, so java2d is then true; only versions
        // starting with "1.0" or "1.1" give false.
        String v = PlatformInfo.javaVersion == null ? "" : PlatformInfo.javaVersion;
        java2d = !(v.startsWith("1.0") || v.startsWith("1.1"));
    }

    /**
     * Only static facts; never instantiated.
     */
    private OS() {
    }

    /**
     * Paints the striped Mac OS X background over the whole area.
     */
    public static void drawOSXBackground(Graphics g, int width, int height) {
        PlatformInfo.paintBackground(g, width, height);
    }
}
