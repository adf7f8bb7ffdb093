/*
 * Check box that reports its selection as a checked flag, keeps a list of property listeners, and
 * has both constructors install a ChangeNotifier as its item listener.
 */
package app.ui;

import java.util.ArrayList;

import javax.swing.JCheckBox;

public class CheckBoxWidget extends JCheckBox implements CheckableItem {
    ArrayList listeners=new ArrayList(2);
    CommandArgument valueHolder;

    public boolean isChecked() { return isSelected(); }

    public void addListener(PropertyListener listener) {
        listeners.add(listener);
    }

    /**
     * Null means unchecked; any other value must be a Boolean or the cast throws.
     */
    public void setValue(Object nu) {
        if (nu==null) setChecked(false);
        else
            setChecked(((Boolean)nu).booleanValue());
    }

    /**
     * The updating flag is true only while setSelected runs here, which separates changes made in
     * code from user clicks.
     */
    public void setChecked(boolean status) {
        updating=true;
        setSelected(status);
        updating=false;
    }

    boolean updating=false;

    public CheckBoxWidget() {
        super();
        valueHolder=new OwnerDelegate(this);
        initialize();
    }

    public CheckBoxWidget(String name) {
        super(name);
        valueHolder=new OwnerDelegate(this);
        initialize();
    }

    private void initialize() {
        setFont(Fonts.inspectorFont);
        addItemListener(new ChangeNotifier(this));
    }

}
