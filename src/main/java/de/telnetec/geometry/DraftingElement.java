package de.telnetec.geometry;

/**
 * An element that is drawn with a number of drafting points (helper marks).
 */
public interface DraftingElement {
    void setDraftingPoints(int count);
}
