package org.apache.log4j;

// No-op stand-in: configuration requests are ignored.
public class BasicConfigurator {
	/**
	 * Does nothing, so calling it any number of times changes no state.
	 */
	public static final void configure(){
	}
}
