package app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The "..." button beside a text of several lines (ControlBuilder): edits the text in a larger
 * area. On OK the field takes the text and the focus, and hands the text on when it loses it.
 */
class TextEditButtonListener implements ActionListener {

    final ControlBuilder owner;
    final StringAttribute attribute;
    final MultilineField field;

    TextEditButtonListener(ControlBuilder owner, StringAttribute attribute, MultilineField field) {
        this.owner = owner;
        this.attribute = attribute;
        this.field = field;
    }

    public void actionPerformed(ActionEvent e) {
        // 20 rows by 60 columns, starting from the field's current text.
        JTextArea area = new JTextArea(field.getText(), 20, 60);
        // The field is the dialog's parent only when it is an AWT component; otherwise the dialog
        // has no owner.
        int answer = JOptionPane.showConfirmDialog(field instanceof Component ? (Component) field : null,
                new JScrollPane(area), attribute.getLabel(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog leaves the field as it was.
        if (answer == JOptionPane.OK_OPTION) {
            // Only the field changes here. The attribute takes the text when the field loses the
            // focus, which is why the focus moves to the field.
            field.setText(area.getText());
            field.requestFocus();
        }
    }
}
