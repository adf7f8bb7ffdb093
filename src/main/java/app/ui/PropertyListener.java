package app.ui;

/**
 * Receives a changed key, possibly with an alternate value.
 */
public interface PropertyListener {
    void onChange(CommandArgument key, boolean hasAlternateValue, Object alternateValue);
}
