/*
 * Stand-in for the Mac OS runtime's com.apple.mrj.MRJApplicationUtils (a host program hook that no
 * registry serves). The real class hands the handlers to the Mac OS application menu and Finder;
 * here no such host exists, so the handlers are only kept, and nothing calls them.
 */
package com.apple.mrj;

public class MRJApplicationUtils {

    private static MRJAboutHandler aboutHandler;
    private static MRJQuitHandler quitHandler;
    private static MRJOpenDocumentHandler openDocumentHandler;

    public static void registerAboutHandler(MRJAboutHandler handler) {
        aboutHandler = handler;
    }

    public static void registerQuitHandler(MRJQuitHandler handler) {
        quitHandler = handler;
    }

    public static void registerOpenDocumentHandler(MRJOpenDocumentHandler handler) {
        openDocumentHandler = handler;
    }
}
