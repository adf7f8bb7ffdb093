/*
 * Stand-in for the Mac OS runtime's com.apple.mrj.MRJQuitHandler (a host program hook that no
 * registry serves): the callback the host calls when the user picks "Quit" in the application menu.
 */
package com.apple.mrj;

public interface MRJQuitHandler {
    void handleQuit();
}
