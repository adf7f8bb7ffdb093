package org.apache.log4j;

import java.util.Properties;

// No-op stand-in: the given properties are ignored.
public class PropertyConfigurator {
	/**
	 * The properties are never read, so null or an empty object is accepted.
	 */
	public static final void configure(Properties p){
	}
}
