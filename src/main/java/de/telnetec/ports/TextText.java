/*
 * Text-view element for text, inheriting all behaviour from TextElement.
 */
package de.telnetec.ports;

public class TextText extends TextElement {
}
