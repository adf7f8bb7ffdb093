/*
 * Keeps progress state: a title, a message, target and current values, an owner frame taken from
 * ResourceImage when the object is built, and an optional ProgressDisplay. setCurrentValue always
 * stores the value and forwards it to the display when one exists.
 */
package de.telnetec.toolkit.awtimpl;

import de.telnetec.toolkit.CDialog;
import de.telnetec.toolkit.CProgressDialog;
import de.telnetec.toolkit.ResourceImage;
import de.telnetec.toolkit.TextCanvas;

import java.awt.Frame;

import org.apache.log4j.Category;

public class ProgressDialog implements CProgressDialog {

    private static final Category cat = Category.getInstance("cinderella.toolkit.progress");
    private CDialog awtDialog = null;			// AWT dialog (if being used)
    private de.telnetec.toolkit.TextCanvas textCanvas = null;
    private double myTarget = 0;						// target value
    private double myCurrent = 0;						// current value
    private String myTitle = "Progess";		// title bar message
    private String myText = null;						// text message
    private ProgressDisplay progressDisplay = null;	// progress display panel
    /**
     * Resolved once for each instance, at construction.
     */
    private Frame	owner = ResourceImage.getFrame();
    public void setCurrentValue ( double current ) {
	myCurrent = current;
	// The display is optional; without one, the value is only stored.
	if (progressDisplay != null) {
	    progressDisplay.setCurrentValue ( current );
	}
    }
}
