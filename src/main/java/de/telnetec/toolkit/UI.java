package de.telnetec.toolkit;

import app.ui.Settings;
import de.telnetec.toolkit.awtimpl.ButtonWrapper;
import de.telnetec.toolkit.awtimpl.CheckBoxWrapper;
import de.telnetec.toolkit.awtimpl.DialogWrapper;
import de.telnetec.toolkit.awtimpl.ImageButton;
import de.telnetec.toolkit.awtimpl.ImageSlider;
import de.telnetec.toolkit.awtimpl.ImageSliderD;
import de.telnetec.toolkit.awtimpl.LWLabel;
import de.telnetec.toolkit.awtimpl.LWPanel;
import de.telnetec.toolkit.awtimpl.RadioButton;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 * The widget factory of the toolkit: every dialog, button, slider and label of the controls is
 * made here, with the AWT implementations of toolkit.awtimpl. Also holds the dialog font and its
 * metrics.
 */
public final class UI {

    /** the font of dialogs, buttons and status lines (preference cinderella.dialog.font) */
    public static final Font dialogfont = Settings.getPreferences().getFont("cinderella.dialog.font");

    /** metrics of the dialog font, with its ascent and descent */
    public static final FontMetrics helvFM = Toolkit.getDefaultToolkit().getFontMetrics(dialogfont);
    /**
     * Measured once at class load with the dialog font, so changing that preference later leaves
     * these values as they are.
     */
    public static final int helvA = helvFM.getAscent();
    public static final int helvD = helvFM.getDescent();

    /**
     * A factory only; never instantiated.
     */
    private UI() {
    }

    /**
     * A modeless dialog whose bounds are saved in the preferences under ident (none if null).
     */
    public static CDialog getDialog(Frame parent, String ident) {
        // The preferences are handed over so the dialog can store and restore its bounds under
        // ident.
        return new DialogWrapper(parent, ident, Settings.getPreferences());
    }

    public static CButton getButton(String label) {
        return new ButtonWrapper(label);
    }

    /**
     * A button showing the image, or the label when no image is given.
     */
    public static CButton getButton(String label, String image) {
        return new ImageButton(label, image);
    }

    /**
     * One button of a group that selects the value v of o.
     */
    public static CRadioButton getRadioButton(ObservableInt o, int v) {
        // Buttons made with the same o form one group, held together by that shared value.
        return new RadioButton(o, v);
    }

    public static CCheckBox getCheckBox(String label) {
        return new CheckBoxWrapper(label);
    }

    public static CSliderI getSlider(ObservableInt o) {
        // The slider shows and sets the value of o.
        return new ImageSlider(o);
    }

    public static CSliderD getSliderD(ObservableDouble o) {
        return new ImageSliderD(o);
    }

    public static CLabel getLabel(String text) {
        return new LWLabel(text);
    }

    public static CPanel getPanel() {
        return new LWPanel();
    }

    public static CTextField getTextField(int columns) {
        return new TextFieldWrapper(columns);
    }

    public static CTextField getTextField(String text, int columns) {
        CTextField tf = new TextFieldWrapper(columns);
        // The text is set after construction; the columns only size the field.
        tf.setText(text);
        return tf;
    }
}
