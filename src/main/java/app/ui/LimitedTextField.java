package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * A text field for a whole number from min to max (the inspector's editor of a StringRange, an
 * IntRange whose values are the indices of its modes): a committed text that is no such number is
 * not passed on to the value listeners, which get the number. key names the field (its tooltip).
 */
public class LimitedTextField extends JTextField implements LimitedField {

	private final Vector listeners = new Vector();

	private final int min;

	private final int max;

	public LimitedTextField(String key, int min, int max) {
		super(Math.max(4, String.valueOf(max).length()));
		this.min = min;
		this.max = max;
		setName(key);
		setToolTipText(Messages.lookup(key));
		if (Fonts.dialogFont != null)
			setFont(Fonts.dialogFont);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
	}

	void commit() {
		int value;
		try {
			value = Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (value < min || value > max)
			return;
		for (int i = 0; i < listeners.size(); i++)
			((PropertyListener) listeners.elementAt(i)).onChange(new IntValueHolder(value),
					false, null);
	}

	public void setValue(Object value) {
		setText(value == null ? "" : value.toString());
	}

	public void addListener(PropertyListener listener) {
		listeners.addElement(listener);
	}
}
