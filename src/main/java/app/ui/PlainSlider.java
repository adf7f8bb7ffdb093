package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * The text area behind Widgets.createSlider and createTextArea: text, rows and columns, and
 * whether long lines wrap (1) or not (0). Value listeners get the text when the area loses the
 * focus.
 */
public class PlainSlider extends JTextArea implements MultilineField {

	private final Vector listeners = new Vector();

	public PlainSlider(String text, int rows, int columns, int wrap) {
		super(text, rows, columns);
		setLineWrap(wrap != 0);
		setWrapStyleWord(wrap != 0);
		if (Fonts.dialogFont != null)
			setFont(Fonts.dialogFont);
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				for (int i = 0; i < listeners.size(); i++)
					((PropertyListener) listeners.elementAt(i)).onChange(
							new StringValue(getText()), false, null);
			}
		});
	}

	public void selectRange(int start, int end) {
		select(start, end);
	}

	public void setValue(Object value) {
		setText(value == null ? "" : value.toString());
	}

	public void addListener(PropertyListener listener) {
		listeners.addElement(listener);
	}
}
