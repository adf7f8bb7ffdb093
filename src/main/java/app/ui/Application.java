package app.ui;

import de.telnetec.toolkit.ResourceImage;

import java.awt.Frame;
import java.awt.Image;

/**
 * The program's main window and the window the user works in now, as owners for dialogs.
 */
public class Application {

	private static Frame mainFrame;

	private static Frame currentFrame;

	public static void setMainFrame(Frame frame) {
		mainFrame = frame;
	}

	public static Frame getMainFrame() {
		return mainFrame;
	}

	public static void setCurrentFrame(Frame frame) {
		currentFrame = frame;
	}

	public static Frame getCurrentFrame() {
		return currentFrame;
	}

	/** the window the user works in, else the main window */
	public static Frame getFrame() {
		// Dialogs get the main window as owner while no current window is set. Both may be null
		// before they are set.
		return currentFrame != null ? currentFrame : mainFrame;
	}

	/** an image of the program's resources (de/telnetec/images) */
	public static Image loadImage(String name) {
		return ResourceImage.getImage(name);
	}
}
