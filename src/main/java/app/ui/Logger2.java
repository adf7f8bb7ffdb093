/*
 * Minimal logger in which warn, info, debug, debugWithTrace, trace, verbose and attach do nothing
 * and debug is reported as disabled; error and fatal each dump the current stack and print a
 * prefixed message to standard error.
 */
package app.ui;

public class Logger2 {
  public final void warn(Object o, Throwable t) {
  }

  public final void info(Object o, Throwable t) {
  }

  /**
   * o must be non-null, since toString is called on it.
   */
  public final void fatal(Object o) {
    java.lang.Thread.dumpStack();
    System.err.println("FATAL: " + o.toString());
  }

  /**
   * Prints the fatal message and current stack first, then the throwable's own trace.
   */
  public final void fatalWithTrace(Object o, Throwable t) {
    this.fatal(o);
    t.printStackTrace(System.err);
  }

  public final void debugWithTrace(Object o, Throwable t) {
  }

  public final void errorWithTrace(Object o, Throwable t) {
    this.error(o);
    t.printStackTrace(System.err);
  }

  public final void debug(Object o) {
  }

  public final void trace(Object o) {
  }

  public final void verbose(Object o) {
  }

  public final void error(Object o) {
    java.lang.Thread.dumpStack();
    System.err.println("ERROR: " + o.toString());
  }

  public final boolean isDebugEnabled() {
    return false;
  }

  public void attach(StateHolder c) {
  }
}
