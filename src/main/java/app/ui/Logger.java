package app.ui;

/**
 * The program's log facade, one instance per name. Errors, fatal messages and warnings go
 * to standard error; the debug levels print only when the system property
 * "<name>.debug" or "debug" is set.
 */
public class Logger {
  private static final java.util.Map<String, Logger> loggers = new java.util.HashMap<String, Logger>();

  private final String name;
  private final boolean debug;

  private Logger(String name) {
    this.name = name;
    this.debug = Boolean.getBoolean("debug") || Boolean.getBoolean(name + ".debug");
  }

  public static synchronized Logger getLogger(String name) {
    Logger l = loggers.get(name);
    if (l == null) {
      l = new Logger(name);
      loggers.put(name, l);
    }
    return l;
  }

  public static Logger get(String name) {
    return getLogger(name);
  }

  public static Logger forName(String name) {
    return getLogger(name);
  }

  public boolean isDebugEnabled() {
    return debug;
  }

  public boolean isEnabled() {
    return debug;
  }

  public void debug(Object o) {
    if (debug) print("DEBUG", o, null);
  }

  public void debug(Object o, Throwable t) {
    if (debug) print("DEBUG", o, t);
  }

  public void log(Object o) {
    debug(o);
  }

  public void trace(Object o) {
    debug(o);
  }

  public void trace(Object o, Throwable t) {
    debug(o, t);
  }

  public void verbose(Object o) {
    debug(o);
  }

  public void logMessage(Object o) {
    info(o);
  }

  public void info(Object o) {
    if (debug) print("INFO", o, null);
  }

  public void info(Object o, Throwable t) {
    if (debug) print("INFO", o, t);
  }

  public void warn(Object o) {
    print("WARN", o, null);
  }

  public void warn(Object o, Throwable t) {
    print("WARN", o, t);
  }

  public void logWarning(Object o, Throwable t) {
    warn(o, t);
  }

  public void error(Object o) {
    print("ERROR", o, null);
  }

  public void error(Object o, Throwable t) {
    print("ERROR", o, t);
  }

  public void logError(Object o) {
    error(o);
  }

  public void logError(Object o, Throwable t) {
    error(o, t);
  }

  public void errorWithTrace(Object o, Throwable t) {
    error(o, t);
  }

  public void logFailure(Object o, Throwable t) {
    error(o, t);
  }

  public void logException(Object o, Throwable t) {
    error(o, t);
  }

  public void fatal(Object o) {
    print("FATAL", o, null);
  }

  public void fatal(Object o, Throwable t) {
    print("FATAL", o, t);
  }

  private void print(String level, Object o, Throwable t) {
    System.err.println(level + " [" + name + "] " + o);
    if (t != null) t.printStackTrace(System.err);
  }
}
