package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most max characters; a text shorter than min is not passed on to
 * the value listeners when it is committed. key names the field (its tooltip).
 */
public class LimitedTextField extends JTextField implements LimitedField {

	private final Vector listeners = new Vector();

	private final int min;

	public LimitedTextField(String key, int min, final int max) {
		super(Math.max(4, Math.min(max, 20)));
		this.min = min;
		setName(key);
		setToolTipText(Messages.lookup(key));
		setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				if (str != null && getLength() + str.length() > max)
					str = str.substring(0, Math.max(0, max - getLength()));
				super.insertString(offs, str, a);
			}
		});
		if (Fonts.dialogFont != null)
			setFont(Fonts.dialogFont);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
	}

	void commit() {
		if (getText().length() < min)
			return;
		for (int i = 0; i < listeners.size(); i++)
			((PropertyListener) listeners.elementAt(i)).onChange(new StringValue(getText()),
					false, null);
	}

	public void setValue(Object value) {
		setText(value == null ? "" : value.toString());
	}

	public void addListener(PropertyListener listener) {
		listeners.addElement(listener);
	}
}
