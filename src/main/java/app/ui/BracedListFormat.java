/*
 * Delimited format that opens with a brace, closes with a brace and separates entries with a
 * single space.
 */
package app.ui;

/**
 * A brace delimited text element.
 *
 */

public class BracedListFormat extends DelimitedFormat implements Drawable {

    public BracedListFormat() {
        separator=" ";
    }
    @Override
    String openingDelimiter() { return "{"; }
    @Override
    String closingDelimiter()    { return "}"; }

}
