/*
 * On Mac OS X outside an applet, connects the MRJ application hooks to the program: the About and
 * Quit commands run their actions for the given kernel, opening a document starts a new kernel to
 * load it, and two preference defaults are set. On other systems, or in an applet, setupOS does
 * nothing.
 */
package de.telnetec.toolkit;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

import de.telnetec.Cindy;
import de.telnetec.actions.About;
import de.telnetec.actions.Quit;
import de.telnetec.controls.FileOps;
import de.telnetec.controls.ModeObject;
import de.telnetec.controls.Preferences;

import java.io.File;

/**
 * To help changing stuff if Cindy is executed on different Operating Systems.
 */
public class OSHelper {

    public static void setupOS(Cindy cindy) {
        if (OS.macosx && !Preferences.isApplet()) {
            System.err.println("setting up for OS X");

            final About a = new About();
            a.setKernel(cindy);

            MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {
                public void handleAbout() {
                    // The action runs on its own thread so the handler returns at once.
                    new Thread() {
                        public void run() {
                            a.doIt(null);
                        }//end of run()
                    }.start();
                }//end of handleAbout()
            });

            final Quit q = new Quit();
            ((ModeObject) q).setKernel(cindy);
            MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {
                public void handleQuit() {
                    new Thread() {
                        public void run() {
                            q.doIt(null);
                        }//end of run
                    }.start();
                    /*
                    * Don't return control from handleQuit().  Throwing an exception is
                    * OK.
                    */
                    throw new IllegalStateException();
                }//end of handleQuit()
            });

            MRJApplicationUtils.registerOpenDocumentHandler(
                new MRJOpenDocumentHandler() {
                // Each opened file gets a fresh kernel with a Euclidean port before loading,
                // rather than the kernel passed to setupOS.
                public void handleOpenFile(File file) {
                    Cindy c = Cindy.startAKernel();
                    c.openAnEuclideanPort();
                    FileOps.load(c, file);
                }
            });

            // Double buffering defaults to "f" on this platform.
            Cindy.getPreferences().setDefault(
                "cinderella.double-buffer",
                "f");
            
            // The previewer preference defaults to the system open command.
            Cindy.getPreferences().setDefault(
            "cinderella.ps.previewer",
            "/usr/bin/open %s");
        }
    }
}
