/*
 * Stand-in for the Mac OS runtime's com.apple.mrj.MRJAboutHandler (a host program hook that no
 * registry serves): the callback the host calls when the user picks "About" in the application menu.
 */
package com.apple.mrj;

public interface MRJAboutHandler {
    void handleAbout();
}
