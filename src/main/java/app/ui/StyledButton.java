package app.ui;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * A button that shows an image of the program's resources instead of its text; the text becomes
 * its tool tip. isAvailable tells whether the image was found.
 */
public class StyledButton extends PlainButton {

	private final boolean available;

	public StyledButton(String text, String imageName) {
		super(text);
		Image image = Application.loadImage(imageName);
		// Without the image the button keeps its text and gets no tool tip, so it still shows
		// something.
		available = image != null;
		if (available) {
			// The text is cleared so only the icon shows; the tool tip keeps it.
			setText(null);
			setIcon(new ImageIcon(image));
			setToolTipText(text);
		}
	}

	public boolean isAvailable() {
		return available;
	}
}
