package app.ui;

import java.awt.Dimension;
import java.net.URL;

/**
 * Gives strings by key, a resource URL and a size.
 */
public interface ResourceHost {
    public String getString(String key);
    public URL getResourceURL();
    public Dimension getSize();
}
