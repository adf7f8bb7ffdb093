package app.ui;

import de.telnetec.actions.ToolAction;

import java.awt.Color;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Static factory for the application's widgets, with a shared listener list.
 */
public class Widgets {

  public static String lineSeparator = System.getProperty("line.separator");

  /**
   * Listeners are kept for the lifetime of the class; registerWidget only adds and nothing removes
   * them.
   */
  static Vector listeners = new Vector();



  /**
   * A null mac_style gives a square plain button; otherwise a styled button is used if available,
   * else the same square plain button.
   */
  public static UiButton createButton(String s, String mac_style) {
    if (mac_style == null) {
      PlainButton b = new PlainButton(s);
      b.putClientProperty("Quaqua.Button.style", "square");
      return b;
    } else {
      StyledButton b = new StyledButton(s, mac_style);
      // Falls back when the style cannot be shown, so callers always get a usable button.
      if (b.isAvailable()) {
        return b;
      } else {
        PlainButton plain = new PlainButton(s);
        plain.putClientProperty("Quaqua.Button.style", "square");
        return plain;
      }
    }
  }
  /**
   * Unlike createButton, no style property is set here.
   */
  public static UiButton createPlainButton(String s) {
    return new PlainButton(s);
  }
  public static ValueControl createIntControl(ValueModel f, int d) {
    return new ValueField(f, d);
  }
  public static ValueControl createObjectControl(MessageChannel f, Object d) {
    return new ValueField(f, d);
  }
  public static ValueControl createLabeledControl(MessageChannel f, 
					Object d, 
					String luc, String c) {
    return new ValueField(f, d, luc, c);
  }

  public static IntInput createIntInput(ColorScheme iv, int i, ValueModel f) {
    return new IntInputField(iv, i, f);
  }
  public static AnimationWidget createWrapper(AnimationController a) {
    return new AnimationPanel(a);
  }
  public static TextLabel createLabel(String s) {
    return new PlainLabel(s);
  }
  public static FieldWidget createFieldWidget(ValueModel f) {
    return new PlainFieldWidget(f);
  }
  public static EditorWidget createEditor(TextEditor e) {
    return new PlainEditorWidget(e);
  }

  public static TextItem createTextItem(String n) {
    return new PlainTextItem(n);
  }

  
  public static ActionGroup createActionGroup(String n, ToolAction[] a) {
    return new PlainActionGroup(n, a);
  }

  public static Counter createCounter(int value) {
    return new CounterField(value);
  }
  public static Counter createNamedCounter(String s, int v) {
    return new CounterField(s, v);
  }

  public static Counter createEditorCounter(TextEditor editor, int value) {
    return new CounterField(editor,value);
  }

  public static Counter createFieldCounter(ValueModel field, int value) {
    return new CounterField(field, value);
    }

  public static Slider createSlider(String id, int min, int max, int value) {
    return new PlainSlider(id, min, max, value);
  }

  public static CheckBox createLabeledCheckbox(String s) {
    return new PlainCheckBox(s);
  }
  public static CheckBox createCheckbox() {
    return new PlainCheckBox();
  }
  public static Toggle createToggle() {
    return new SwitchToggle(false);
  }
  public static Toggle createToggleSelected() {
    return new SwitchToggle(true);
  }
  public static ItemList createStripedList(int s, boolean m) {
    StripedList l = new StripedList(s, m);
    // The striped style is a client property and has no effect where that look is not installed.
    l.putProperty("Quaqua.List.style", "striped");
    return l;
  }

  /**
   * Runs now on the UI thread so defaults are in place before widgets are built.
   */
  public static void installUiDefaults() {
    UiThread.runNow(new UiDefaultsInstaller());
  }
  public static void registerWidget(WidgetListener w) {
    listeners.addElement(w);
  }

  public static TextInput createTextInput(String t) {
    return new PlainTextInput(t);
  }


  public static WidgetPanel createPanel() {
    return new WidgetPanel();
  }

  public static LimitedField createLimitedField(String a, int s, int l) {
    return new LimitedTextField(a, s, l);
  }

  public static Filler createFiller() {
    return new PlainFiller();
  }

  public static DialogWindow createFrameDialog(Frame f, String t) {
    return new FrameDialog(f, t);
  }

  public static DialogWindow createFrameWindow(Frame f, String t) {
    return new FrameWindow(f, t);
  }

  public static ColorSwatch createColorSwatch(Color c) {
    return new PlainColorSwatch(c);
  }
  /**
   * Creates a "?" button styled as help that runs a HelpAction for ref when pressed.
   */
  public static UiButton createHelpButton(String ref) {
    // The cast below requires PlainButton to be a JButton.
    UiButton b = new PlainButton("?");
    ((JButton)b).putClientProperty(
      "Quaqua.Button.style", "help"
    );
    b.addActionListener(
      new HelpAction(ref)
    );
    return b;
  }

  public static Toggle createDefaultToggle() {
    return new DefaultToggle();
  }
        
           
}
