package de.telnetec.ports;

/**
 * Text-view element for a transformation, inheriting all behaviour from TextElement.
 */
public class TextTransformation extends TextElement {
}
