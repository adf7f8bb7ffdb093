package org.apache.log4j;

// No-op stand-in: all log output is discarded and no level is enabled.
public class Category {
	/**
	 * Returns a fresh object on every call, so two lookups by the same name are never identical;
	 * the name is unused.
	 */
	public static final Category getInstance(String name){
		return (new Category());
	}

	public final void debug(Object message, Throwable t) {
	}
	public final void info (Object message, Throwable t) {
	}
	public final void fatal(Object message) {
	}
	public final void warn (Object message, Throwable t) {
	}
	public final void error(Object message, Throwable t) {
	}
	public final void debug(Object message) {
	}
	public final void info (Object message) {
	}
	public final void warn (Object message) {
	}
	public final void error(Object message) {
	}

	/**
	 * Always false, so callers that guard message building with this check skip that work
	 * entirely.
	 */
	public final boolean isDebugEnabled(){
		return false;
	}
	public final boolean isInfoEnabled(){
		return false;
	}
}

// end of Category.java
