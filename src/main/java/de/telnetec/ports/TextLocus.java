/*
 * Text-view element for a locus, inheriting all behaviour from TextElement.
 */
package de.telnetec.ports;

public class TextLocus extends TextElement {
}
