package app.ui;

/**
 * Marks the holder of the construction defaults (DefaultSettings), whose attributes the
 * inspector shows.
 */
public interface PropertySource {
}
