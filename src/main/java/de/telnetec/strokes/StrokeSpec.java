package de.telnetec.strokes;

/**
 * The stroke that an element was drawn with, handed on to the element when it is added.
 */
public interface StrokeSpec {

	public PenStroke getStroke();
}
