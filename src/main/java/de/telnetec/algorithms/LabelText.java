/*
 * A Text subclass that adds no behavior of its own.
 */
package de.telnetec.algorithms;

public class LabelText extends Text {

	

}
