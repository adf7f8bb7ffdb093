package app.ui;

/**
 * Records whether the most recently visited key is shown with its label on a line of its own:
 * plain, long and read-only strings, colors, fonts and font-size icons set the flag, the other
 * kinds clear it.
 */
class ChangeTracker implements ChangeVisitor {

    /**
     * Reflects only the last visited key, not any earlier ones.
     */
    boolean changed;
    final ControlBuilder owner;

    ChangeTracker(ControlBuilder owner) {
        this.owner = owner;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void visitDoubleRange(DoubleRange change) {
        changed = false;
    }

    public void visitIntRange(IntRange change) {
        changed = false;
    }

    public void visitStringRange(StringRange change) {
        changed = false;
    }

    public void visitColorIndex(ColorIndexAttribute change) {
        changed = false;
    }

    public void visitString(StringAttribute change) {
        changed = true;
    }

    public void visitMultilineString(StringAttribute change) {
        changed = false;
    }

    public void visitLongString(StringAttribute change) {
        changed = true;
    }

    public void visitReadOnlyString(ReadOnlyStringValue change) {
        changed = true;
    }

    public void visitBoolean(BooleanType change, String s) {
        changed = false;
    }

    public void visitLabeledBoolean(LabeledBooleanType change, String s) {
        changed = false;
    }

    public void visitColor(ColorAttribute change) {
        changed = true;
    }

    public void visitButton(ButtonProperty change) {
        changed = false;
    }

    public void visitFontChooser(FontChooser change) {
        changed = true;
    }

    public void visitFontSizeIcons(ImageType change) {
        changed = true;
    }

    public void visitScrollableString(ScrollableString change) {
        changed = false;
    }

    public void visitOptionList(OptionList change) {
        changed = false;
    }
}
