package de.telnetec.toolkit;

/**
 A text label whose text can be changed and shown in bold.
 */
public interface CLabel extends CComponent {
    public void setText(String string);

    /**
     * Switches the label between bold and normal text.
     */
    public void setBold(boolean b);
}
