package de.telnetec;

/**
 * Version information of the current Cinderella distribution
 * for runtime inspection.
 */
public final class Version {
    /** Version name. */
    public static String version = "2.1 build 970 (2008/05/08 09:45)";
    /** Version name in short form. */
    public static String shortVersion = "2.1-970";
}
