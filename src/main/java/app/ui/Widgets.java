/*
 * Static factories that build the application's buttons, fields, lists, dialogs and other widgets,
 * each returning a new instance typed by an interface or base class. One shared list holds
 * registered widget listeners; registerWidget appends to it and refreshAll walks it.
 */
package app.ui;

import de.telnetec.actions.Action;
import de.telnetec.actions.HelpAction;
import de.telnetec.toolkit.awtimpl.RadioButton;

import java.awt.Color;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;

public class Widgets {

  public static String lineSeparator = System.getProperty("line.separator");

  /**
   * Listeners are kept for the program's lifetime; there is no removal or duplicate check, so a
   * listener registered twice is refreshed twice.
   */
  static Vector listeners = new Vector();



  /**
   * A null style gives a plain button marked square; otherwise a styled button is tried, and if
   * isAvailable is false a square plain button is returned instead.
   */
  public static Button createButton(String s, String mac_style) {
    if (mac_style == null) {
      PlainButton b = new PlainButton(s);
      b.putClientProperty("Quaqua.Button.style", "square");
      return b;
    } else {
      StyledButton b = new StyledButton(s, mac_style);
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
   * Unlike createButton, this sets no Quaqua style property.
   */
  public static Button createPlainButton(String s) {
    return new PlainButton(s);
  }
  /**
   * These three control factories all build RadioButton, differing only in the model and arguments
   * passed.
   */
  public static ValueControl createIntControl(Setting f, int d) {
    return new RadioButton(f, d);
  }
  public static ValueControl createObjectControl(de.telnetec.toolkit.ObservableObject f, Object d) {
    return new RadioButton(f, d);
  }
  public static ValueControl createLabeledControl(MessageChannel f, 
					Object d, 
					String luc, String c) {
    return new RadioButton(f, d, luc, c);
  }

  public static ColorButton createIntInput(ColorScheme iv, int i, Setting f) {
    return new ColorButton(iv, i, f);
  }
  public static CheckableItem createWrapper(AnimationController a) {
    return new AnimationPanel(a);
  }
  public static TextLabel createLabel(String s) {
    return new TextLabel(s);
  }
  public static PropertyListener2 createFieldWidget(Setting f) {
    return new Slider(f);
  }
  public static SliderInterface createEditor(ObservableValue e) {
    return new SliderWidget(e);
  }

  /**
   * Builds the same TextLabel class as createLabel, typed as FontPreview.
   */
  public static FontPreview createTextItem(String n) {
    return new TextLabel(n);
  }

  
  public static ActionGroup createActionGroup(String n, Action[] a) {
    return new PlainActionGroup(n, a);
  }

  /**
   * The counter factories all build ValueField, as createTextField below does with a text and a
   * column count.
   */
  public static FocusableControl createCounter(int value) {
    return new ValueField(value);
  }
  public static FocusableControl createNamedCounter(String s, int v) {
    return new ValueField(s, v);
  }

  public static FocusableControl createEditorCounter(ObservableValue editor, int value) {
    return new ValueField(editor,value);
  }

  public static FocusableControl createFieldCounter(Setting field, int value) {
    return new ValueField(field, value);
    }

  public static MultilineField createSlider(String id, int min, int max, int value) {
    return new PlainSlider(id, min, max, value);
  }

  public static CheckableItem createLabeledCheckbox(String s) {
    return new CheckBoxWidget(s);
  }
  public static CheckableItem createCheckbox() {
    return new CheckBoxWidget();
  }
  /**
   * createToggle and createDefaultToggle both build an unselected combo box; createToggleSelected
   * passes true.
   */
  public static ComboBoxView createToggle() {
    return new SelectableComboBox(false);
  }
  public static ComboBoxView createToggleSelected() {
    return new SelectableComboBox(true);
  }
  public static SelectionControl createStripedList(int s, boolean m) {
    ListPanel l = new ListPanel(s, m);
    // Sets the Quaqua striped list style; s and m pass to ListPanel unchanged.
    l.setProperty("Quaqua.List.style", "striped");
    return l;
  }

  /**
   * Hands the defaults installer to DialogLayout.invokeAndWait instead of running it inline.
   */
  public static void installUiDefaults() {
    DialogLayout.invokeAndWait(new UiDefaultsInstaller());
  }
  public static void registerWidget(WidgetListener w) {
    listeners.addElement(w);
  }

  public static TextInput createTextInput(String t) {
    return new PlainTextInput(t);
  }


  public static PaletteView createPanel() {
    return new PaletteView();
  }

  public static LimitedField createLimitedField(String a, int s, int l) {
    return new LimitedTextField(a, s, l);
  }

  public static LayoutContainer createFiller() {
    return new PlainFiller();
  }

  public static DialogWindow createFrameDialog(Frame f, String t) {
    return new PersistentDialog(f, t);
  }

  public static DialogWindow createFrameWindow(Frame f, String t) {
    return new PersistentDialog2(f, t);
  }

  public static ColorWell createColorSwatch(Color c) {
    return new ColorWell(c);
  }
  public static Button createHelpButton(String ref) {
    // The cast to JButton below relies on PlainButton being a JButton; each press then runs a
    // HelpAction for ref.
    Button b = new PlainButton("?");
    ((JButton)b).putClientProperty(
      "Quaqua.Button.style", "help"
    );
    b.addActionListener(
      new HelpAction(ref)
    );
    return b;
  }

  /** a multi-line text area with the text, rows and columns; wrap 1 wraps long lines */
  public static MultilineField createTextArea(String text, int rows, int columns, int wrap) {
    // Builds the same PlainSlider class as createSlider, with text, rows, columns and wrap in
    // place of id, min, max and value.
    return new PlainSlider(text, rows, columns, wrap);
  }

  /** a one-line text field with the text, columns wide */
  public static FocusableControl createTextField(String text, int columns) {
    return new ValueField(text, columns);
  }

  /** the dialog in which a tool asks for its parameter */
  public static ParameterDialog createDialog(String title) {
    return new ParameterDialog(title);
  }

  /** Tells every registered widget to show its texts and settings again. */
  public static void refreshAll() {
    // Walks the listeners by index in registration order; size is read on every pass, so a
    // listener added during the walk is refreshed too.
    for (int i = 0; i < listeners.size(); i++)
      ((WidgetListener) listeners.elementAt(i)).refresh();
  }

  public static ComboBoxView createDefaultToggle() {
    return new SelectableComboBox(false);
  }
        
           
}
