package app.ui;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import de.telnetec.actions.Action;
import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;

/**
 * Turns mode specifications into ModeItem instances and keeps each instance under its fully
 * qualified specification for reuse.
 */
public class ModeRegistry {
  private static final Logger log = Logger
      .getLogger("de.telnetec.controls.CindyFunctionFactory");

  private static HashMap cache = new HashMap();

  private Dispatcher construction;

  private Hashtable instances = new Hashtable();

  /**
   * Set while a mode class is being instantiated.
   */
  public static boolean loading = false;

  /**
   * Create a factory to instantiate functions. Created instances are kept in
   * the instances table and reused for the same name.
   */
  public ModeRegistry(Dispatcher w) {
    construction = w;
  }

  /**
   * Each string is resolved as one specification, with no splitting on semicolons and no filtering
   * of hidden items.
   */
  public ModeItem[] loadAll(Vector v) {
    Vector tokens = new Vector();
    int i = 0;
    for (; i < v.size(); i++)
      resolve((String) v.elementAt(i), tokens, false);
    return (toArray(tokens));
  }

  /**
   * Entries that fail to resolve add nothing, while empty or "null" entries add a null slot. With
   * onToolbar set, hidden items are left out.
   */
  public ModeItem[] loadModes(String modeNames, boolean onToolbar) {
    Vector modes = tokenize(modeNames);
    Vector ret = new Vector();
    int i = 0;
    for (; i < modes.size(); i++)
      resolve((String) modes.elementAt(i), ret, onToolbar);
    return (toArray(ret));
  }

  /**
   * Splits on semicolons outside double quotes. State 0 is plain text, 1 follows a backslash, 2 is
   * inside quotes and 3 follows a backslash inside quotes. Escaped characters keep their backslash
   * and quotes stay in the token. Example: a;b("x;y") gives a and b("x;y"). Empty pieces are
   * dropped, and null gives an empty vector.
   */
  private static Vector tokenize(String s) {
    Vector modes;
    String expr;
    if (s != null) {
      String actModeName = s;
      // The added trailing semicolon flushes the last entry.
      if (!actModeName.endsWith(";"))
        actModeName = actModeName.concat(";");
      modes = new Vector();
      StringTokenizer tok = new StringTokenizer(actModeName, "\\\";", true);
      expr = "";
      int state = 0;
      while (tok.hasMoreTokens()) {
        String t = tok.nextToken();
        switch (state) {
        case 0:
          if (t.equals("\\"))
            state = 1;
          else {
            if (t.equals("\"")) {
              state = 2;
              expr = expr.concat("\"");
            } else {
              if (t.equals(";")) {
                if (!expr.equals(""))
                  modes.add(expr);
                expr = "";
              } else
                expr = expr.concat(t);
            }
          }
          break;
        case 1:
          expr = expr.concat("\\").concat(t);
          state = 0;
          break;
        case 2:
          if (t.equals("\\"))
            state = 3;
          else {
            if (t.equals("\"")) {
              state = 0;
              expr = expr.concat("\"");
            } else
              expr = expr.concat(t);
          }
          break;
        case 3:
          expr = expr.concat("\\").concat(t);
          state = 2;
        }

      }
    } else
      modes = new Vector(0);
    return modes;
  }

  /**
   * Returns the mode specified by modeName. Returns the default mode specified
   * by mode, if the specified mode could not be obtained.
   */
  public Mode create(String modeName, Mode mode) {
    // Only the first resolved item is used.
    ModeItem modes[] = loadModes(modeName, false);
    if (modes.length == 0) {
      log.verbose("mode " + modeName + " not available.");
      return mode;
    }
    if (!(modes[0] instanceof Mode)) {
      log.error(modeName + "is not a Mode");
      return mode;
    } else
      return (Mode) modes[0];
  }

  public Action loadAction(String className) {
    // If the first item is not an Action, the cast throws ClassCastException.
    ModeItem a[] = loadModes(className, false);
    if (a.length == 0) {
      log.error("Please include " + className + "in dop. Trying anyway.");
      return null;
    } else
      return (Action) a[0];
  }

  /**
   * Throws ArrayIndexOutOfBoundsException when nothing resolves.
   */
  public ModeItem loadFirst(String modeName) {
    return (loadModes(modeName, false)[0]);
  }

  /**
   * Three forms are accepted. Empty or "null" adds a null placeholder. "Class(arg)" is
   * instantiated and cached. Any other name is read as a public field of the dispatcher.
   */
  private void resolve(String actModeName, Vector v, boolean onToolbar) {
    if (actModeName == null || actModeName.equals("")
        || actModeName.equals("null")) {
      v.addElement(null);
      return;
    }
    // The class is the text before the first '(' and the argument runs to the last ')'. A ')' must
    // be present, or substring throws.
    if (actModeName.indexOf('(') >= 0) {
      String modeClass = actModeName.substring(0, actModeName.indexOf('('));
      String arg = actModeName.substring(actModeName.indexOf('(') + 1,
          actModeName.lastIndexOf(')'));
      if (arg.startsWith("\""))
        arg = FileIO.unescapeBackslashes(arg);
      // Short names get the de.telnetec. prefix, and so does the cache key, so "X(a)" and
      // "de.telnetec.X(a)" share one instance.
      if (!modeClass.startsWith("de.telnetec.")) {
        modeClass = "de.telnetec." + modeClass;
        actModeName = "de.telnetec." + actModeName;
      }
      ModeItem res = (ModeItem) instances.get(actModeName);
      if (res != null) {
        addIfEnabled(onToolbar, res, v);
      } else {
        // an instance may also be stored under the fully qualified argument
        if (!arg.equals("") && !arg.startsWith("de.telnetec.")) {
          // Example: X(Foo) also finds an instance cached as de.telnetec.X(de.telnetec.Foo).
          String argn = modeClass + "(de.telnetec." + arg + ")";
          res = (ModeItem) instances.get(argn);
          if (res != null) {
            addIfEnabled(onToolbar, res, v);
            return;
          }
        }
        try {
          Class a = Class.forName(modeClass);
          // The flag is raised only around the constructor call.
          ModeRegistry.loading = true;
          res = (ModeItem) a.newInstance();
          ModeRegistry.loading = false;
          log.debug("new instance: " + res);
          res.setPort(construction);
          // The icon class decides how the argument text is converted. A String is unquoted, an
          // Integer is parsed and a Class is loaded. Any other type is filled with a new instance
          // of the named class, which must be assignable to it.
          Class cl = res.getIconClass();
          if (cl != null) {
            if (cl.equals(String.class)) {
              res.setArgument(FileIO.unquote(arg));
            } else if (cl.equals(Integer.class)) {
              res.setArgument(new Integer(arg));
            } else if (cl.equals(Class.class)) {
              String clname = arg;
              if (!arg.startsWith("de.telnetec."))
                clname = "de.telnetec." + arg;
              res.setArgument(Class.forName(clname));
            } else {
              String clname = arg;
              if (!arg.startsWith("de.telnetec."))
                clname = "de.telnetec." + arg;
              Class argarg = Class.forName(clname);
              // On a type clash nothing is added and nothing is cached.
              if (!cl.isAssignableFrom(argarg)) {
                log.debug("Type clash, " + modeClass + " needs " + cl + " but "
                    + arg + " is not.");
                return;
              }
              res.setArgument(argarg.newInstance());
            }
          }
          addIfEnabled(onToolbar, res, v);
          // Cached only after a complete setup, so a failed specification is tried again on the
          // next request.
          instances.put(actModeName, res);
          return;
        } catch (Exception e) {
          log.errorWithTrace("Cannot get instance for " + actModeName, e);
          return;
        }
      }
    } else {
      // it must be a field accessor
      try {
        // The name must be a public field of the dispatcher's class that holds an Observable. Only
        // AnimationController values add a wrapper; other fields add nothing.
        Observable o = (Observable) construction.getClass().getField(actModeName)
            .get(construction);
        if (o instanceof AnimationController)
          v.addElement(Widgets.createWrapper((AnimationController) o));
      } catch (Exception e) {
        log.warn("Cannot get field " + actModeName
            + " in " + construction.getClass(), e);
      }
      return;
    }
  }

  private void addIfEnabled(boolean onToolbar, Object res, Vector v) {
    // Hidden items are dropped only for toolbar lists.
    if (onToolbar && ((ModeItem) res).isHidden())
      return;
    v.addElement(res);
  }

  /**
   * Null placeholders stay as null entries.
   */
  private static ModeItem[] toArray(Vector v) {
    ModeItem rarray[] = new ModeItem[v.size()];
    for (int i = 0; i < v.size(); i++)
      rarray[i] = (ModeItem) v.elementAt(i);
    return rarray;
  }

  /**
   * Searches for <code>name</code> in <code>menu</code> and returns the menu
   * item if found.
   * 
   * @param menu
   *          the menu (possibly submenu) to be searched
   * @param name
   *          the action command to be searched for
   * @return JMenuItem returns the found JMenuItem, or null if not found
   */
  public static JMenuItem findMenuItem(JMenu menu, String name) {
    JMenuItem temp = null;
    // Scans from the end but keeps overwriting, so the match with the lowest index wins.
    for (int i = menu.getItemCount() - 1; i >= 0; i--) {
      JMenuItem item = menu.getItem(i);
      if (item == null)
        continue;
      String cmd = item.getActionCommand();
      if (cmd == null)
        continue;
      if (cmd.equals(name))
        temp = item;
    }
    return temp;
  }

  /**
   * Searches for <code>name</code> in <code>menu</code> and returns the index
   * of the menu item if found, otherwise 0.
   * 
   * @param menu
   *          the menu (possibly submenu) to be searched
   * @param name
   *          the action command to be searched for
   * @return int the index of menu item or 0
   */
  public static int indexOfMenuItem(JMenu menu, String name) {
    // Scans from the end and returns the highest index with that command. Since 0 also means not
    // found, a miss looks the same as a match at index 0.
    for (int i = menu.getItemCount() - 1; i >= 0; i--) {
      JMenuItem item = menu.getItem(i);
      if (item == null)
        continue;
      String cmd = item.getActionCommand();
      if (cmd == null)
        continue;
      if (cmd.equals(name))
        return i;
    }
    return 0;
  }
}
