/*
 * A text field built on JPasswordField with echo char 0, so text shows as typed until reset
 * switches on '*' masking. The ObservableValue and Setting constructors bind the field both ways:
 * an observer rewrites the text when the value changes, and an action listener writes typed text
 * back. PropertyListeners added through addListener are notified with the current text by
 * notifyListeners. The commit, focus-lost and component listeners are installed with the first
 * PropertyListener.
 */
package app.ui;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPasswordField;

public class ValueField extends JPasswordField implements FocusableControl, ValueControl {
	private ArrayList listeners;
	/**
	 * "0.000" always gives three decimals, for example 1.5 becomes "1.500"; "0" rounds to a whole
	 * number.
	 */
	static final NumberFormat DECIMAL_FORMAT = new DecimalFormat("0.000");
	static final NumberFormat INTEGER_FORMAT = new DecimalFormat("0");
	public ValueField(int size) {
		super(size);
		listeners = new ArrayList();
		// On a JPasswordField, echo char 0 turns masking off.
		setEchoChar((char) 0);
		setFont(Fonts.dialogFont);
	}
	public ValueField(String s, int size) {
		this(size);
		setText(s);
	}
	public void selectRange(int startIndex, int endIndex) {
		select(startIndex, endIndex);
	}
	public ValueField(ObservableValue attr, int size) {
		this(size);
		attr.addObserver(new LabelObserver(this));
		addActionListener(new DoubleFieldListener(this, attr));
		// The initial text is the value's string form, set after the listeners are attached.
		setText("" + attr.getValue());
	}
	public ValueField(Setting attr, int size) {
		this(size);
		attr.addObserver(new IntFieldObserver(this));
		addActionListener(new IntFieldListener(this, attr));
		setText("" + attr.getValue());
	}
	/** the text of the field */
	public String getLabel() {
		return getText();
	}
	public void reset() {
		// From here on, every character is shown as '*'.
		setEchoChar('*');
	}

	public void addListener(PropertyListener listener) {
		listeners.add(listener);
		// The extra AWT listeners are added only for the first PropertyListener, so they are never
		// installed twice.
		if (listeners.size() == 1) {
			addActionListener(new CommitActionListener(this));
			addFocusListener(new FocusLostCommitListener(this));
			HideListener comp = new HideListener(this);
			addComponentListener(comp);
		}
	}

	public void setValue(Object object) {
		if (object != null) {
			// A non-null value must be a String, or the cast fails. null clears the text, and the
			// field stays editable in both cases.
			setText((String) object);
			setEditable(true);
		} else {
			setText("");
			setEditable(true);
		}
	}
	/**
	 * Each listener receives a fresh StringValue of the current text, with commit false and a null
	 * tag.
	 */
	final void notifyListeners() {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			((PropertyListener) i.next()).onChange(
				new StringValue(getText()),false, null);
		}
	}
}
