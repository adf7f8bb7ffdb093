/*
 * Visits one attribute key at a time and builds the widgets that edit it. current is the component
 * to place, primary is the Valued used to read and write the value, and secondary is an optional
 * extra control. A caller calls key.accept with this builder and then reads the three getters.
 * secondary is written only by the double-range, int-range and multiline-string visits.
 * applyStringAttribute and applyBooleanAttribute instead pass a key through one of two helper
 * visitors, each built around this builder, and report whether it changed anything.
 */
package app.ui;

import java.awt.Color;

class ControlBuilder implements ChangeVisitor {

    private Valued primary;
    private ViewComponent current;
    private ViewComponent secondary;
    /**
     * Helper visitor used by applyBooleanAttribute; it reports its result through hasChanged.
     */
    private ChangeTracker boolHandler = new ChangeTracker(this);
    /**
     * Helper visitor used by applyStringAttribute; it reports its result through isDirty.
     */
    private DirtyFlagVisitor stringHandler = new DirtyFlagVisitor(this);

    public Valued getPrimary() {
        return primary;
    }

    public ViewComponent getCurrent() {
        return current;
    }

    public ViewComponent getSecondary() {
        return secondary;
    }

    public void visitDoubleRange(DoubleRange range) {
        // The slider and any secondary control share this ObservableValue, which starts at 0, so
        // editing either one updates the other.
        ObservableValue dr = new ObservableValue("dr", 0d);
        SliderInterface edit = Widgets.createEditor(dr);
        edit.setMinimum(range.getMinValue());
        edit.setMaximum(range.getMaxValue());
        current = edit;
        // Keys flagged "fontsize" get an editable combo of preset sizes. Its listener pushes the
        // chosen or typed size into dr, and its observer mirrors dr back into the combo.
        if (AbstractInspector.hasFlag(range, "fontsize")) {
            ComboBoxView fs = Widgets.createToggle();
            fs.setEditable(true);

            String[] array = {"6", "8", "9", "10", "11", "12", "14", "18", "24", "30"};
            for (String s : array)
                fs.addItem(s);

            fs.addActionListener(new FontSizeComboListener(this, dr, fs));
            dr.addObserver(new FontSizeObserver(this, fs, dr));
            secondary = fs;
        } else if (AbstractInspector.hasFlag(range, "textfield") || AbstractInspector.hasFlag(range, "secondary")) {
            secondary = Widgets.createEditorCounter(dr, 5);
        }
        primary = edit;
    }

    /**
     * Integer ranges whose span (max − min) is below this get setVisible(true); for example, 1 to
     * 9 gives a span of 8.
     */
    final int SHORT_RANGE_LIMIT = 21;

    public void visitIntRange(IntRange range) {
        Setting di = new Setting("di", 0);
        PropertyListener2 edit = Widgets.createFieldWidget(di);
        // setLevel receives the range minimum and setIndex the maximum.
        edit.setLevel(range.getMin());
        edit.setIndex(range.getMax());
        // A span of 21 or more, for example 0 to 100, leaves visibility as the widget was created.
        if (range.getMax() - range.getMin() < SHORT_RANGE_LIMIT) {
            edit.setVisible(true);
        }
        if (AbstractInspector.hasFlag(range, "textfield") || AbstractInspector.hasFlag(range, "secondary"))
            secondary = Widgets.createFieldCounter(di, 4);
        current = edit;
        this.primary = edit;
    }

    public void visitStringRange(StringRange stringRange) {
        // The field is keyed by "inspector." plus the range label, and limited by the range's min
        // and max. The returned object must be both a ViewComponent and a Valued.
        current = (ViewComponent)
                Widgets.createLimitedField(
                        "inspector." +
                                stringRange.getLabel(),
                        stringRange.getMin(),
                        stringRange.getMax());
        this.primary = (Valued) current;
    }

    public void visitColorIndex(ColorIndexAttribute c) {
        primary = Widgets.createPanel();
        current = (ViewComponent) primary;
    }

    public void visitString(StringAttribute c) {
        FocusableControl field1 = Widgets.createCounter(10);
        primary = field1;
        current = field1;
    }

    public void visitMultilineString(StringAttribute c) {
        // Lines default to 5 and columns to 18 unless the key carries "lines" or "columns" flags.
        MultilineField field = Widgets.createSlider("",
                AbstractInspector.getIntFlag(c, "lines", 5),
                AbstractInspector.getIntFlag(c, "columns", 18),
                0);
        Button x =
                Widgets.createButton("...",
                        null);
        secondary = x;
        // The "..." button is the secondary control, and its action is handled with the attribute
        // and this field.
        x.addActionListener(new TextEditButtonListener(this, c, field));
        current = field;
        primary = field;
    }

    public void visitLongString(StringAttribute c) {
        // Same as visitString, except that the field is 18 wide instead of 10.
        FocusableControl field1 = Widgets.createCounter(18);
        primary = field1;
        current = field1;
    }

    public void visitReadOnlyString(ReadOnlyStringValue c) {
        FontPreview fontPreview = Widgets.createTextItem("");
        current = fontPreview;
        primary = fontPreview;
    }

    public void visitBoolean(BooleanType c, String localizedName) {
        CheckableItem controller = Widgets.createLabeledCheckbox(localizedName);
        current = controller;
        primary = controller;
    }

    public void visitLabeledBoolean(LabeledBooleanType c, String localizedName) {
        // The check box text comes from the key's own caption, not from the localized name passed
        // in.
        CheckableItem controller = Widgets.createLabeledCheckbox(c.getCaption());
        current = controller;
        primary = controller;
    }

    public void visitColor(ColorAttribute c) {
        // The swatch starts black until a value is loaded.
        current = Widgets.createColorSwatch(Color.black);
        this.primary = (Valued) current;
    }

    public void visitButton(ButtonProperty c) {
        Button btn = Widgets.createButton(c.getText(), c.getIconName());
        current = btn;
        // primary is a ButtonValue wrapping the button, while current is the button itself.
        this.primary = new ButtonValue(btn);
    }

    public void visitFontChooser(FontChooser fc) {
        ComboBoxView fontPresets = Widgets.createDefaultToggle();
        // Empty favourite names are skipped, and the "other font" entry is always added last.
        for (String s : FontChooser.getFavoriteFonts()) {
            if (s.length() > 0) fontPresets.addItem(s);
        }
        fontPresets.addItem(FontChooser.otherFontLabel);
        current = fontPresets;
        primary = fontPresets;
    }

    public void visitFontSizeIcons(ImageType fontSizeIcons) {
        Button controller = Widgets.createPlainButton(fontSizeIcons.getIcon());
        current = controller;
        // The value side is an ImageLoadAction built from the button and the key's resolved
        // attribute name.
        primary = new ImageLoadAction(controller, AttributeNames.resolve(fontSizeIcons));
    }

    public void visitScrollableString(ScrollableString scrollableString) {
        // Builds the same 10-wide field as a plain string, then calls reset on it.
        visitString((StringAttribute) scrollableString);
        ((FocusableControl) current).reset();
    }

    public void visitOptionList(OptionList optionList) {
        ComboBoxView controller = Widgets.createToggleSelected();
        String[] options = optionList.getOptions();
        for (String option : options) {
            controller.addItem(option);
        }
        current = controller;
        primary = controller;
    }

    public boolean applyStringAttribute(CommandKey key, String object) {
        // The helper visitor acts on the key and the string, and its dirty flag after the visit
        // becomes the result.
        key.accept(stringHandler, object);
        return stringHandler.isDirty();
    }

    public boolean applyBooleanAttribute(CommandKey key) {
        // No string is passed for boolean keys; the result is the helper's changed flag after the
        // visit.
        key.accept(boolHandler, null);
        return boolHandler.hasChanged();
    }
}
