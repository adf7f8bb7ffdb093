/*
 * Static default values that subclasses and code in the same package can read or overwrite;
 * nothing here limits them.
 */
package app.ui;

public class DefaultSettings2 {

  protected static int defaultLevel = 1;

  protected static boolean debugEnabled = false;

  protected static boolean antialiasEnabled = true;

  protected static int defaultFontSize = 12;

  protected static int defaultSpacing = 3;

  protected static int defaultWidth = 80;

}
