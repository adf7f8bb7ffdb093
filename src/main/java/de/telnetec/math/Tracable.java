package de.telnetec.math;

/**
*
* Marker-Interface for Algorithms which really need tracing.
*
*/

public interface Tracable { 
	
}
