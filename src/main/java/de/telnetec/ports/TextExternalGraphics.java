/*
 * Adds nothing of its own; all its behaviour comes from TextElement.
 */
package de.telnetec.ports;

public class TextExternalGraphics extends TextElement {
}
