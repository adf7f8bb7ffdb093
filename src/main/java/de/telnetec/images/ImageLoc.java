package de.telnetec.images;

/**
 * Marks the place of the images: the pictures the program loads by name (buttons, icons, frames)
 * sit as classpath resources next to this class, in de/telnetec/images/, and are read through
 * ImageLoc.class.getResourceAsStream(name).
 */
public final class ImageLoc {

    /**
     * Private, so the class only anchors resource lookup and is never instantiated.
     */
    private ImageLoc() {
    }
}
