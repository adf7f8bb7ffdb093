/*
 * Empty interface with no methods; types mark themselves by implementing it.
 */
package de.telnetec.toolkit;

public interface UIListener {	
}
