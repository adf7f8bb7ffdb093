/*
 * Empty marker interface; it declares no constants and no methods.
 */
package de.telnetec.parser;

public interface CindyTokenTypes {
}
