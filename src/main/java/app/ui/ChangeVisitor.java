package app.ui;

/**
 * Visits the kinds of command keys, one method per kind (CommandKey.accept). The inspector uses
 * it to build the editor of an attribute and to choose its layout.
 */
public interface ChangeVisitor {

	void visitDoubleRange(DoubleRange range);

	void visitIntRange(IntRange range);

	void visitStringRange(StringRange range);

	void visitColorIndex(ColorIndexAttribute c);

	void visitString(StringAttribute c);

	/**
	 * Three visits share StringAttribute, and the key chooses which one is called.
	 */
	void visitMultilineString(StringAttribute c);

	void visitLongString(StringAttribute c);

	void visitReadOnlyString(ReadOnlyStringValue c);

	/**
	 * The two boolean kinds also receive the localized name from accept.
	 */
	void visitBoolean(BooleanType c, String localizedName);

	void visitLabeledBoolean(LabeledBooleanType c, String localizedName);

	void visitColor(ColorAttribute c);

	void visitButton(ButtonProperty c);

	void visitFontChooser(FontChooser fc);

	void visitFontSizeIcons(ImageType c);

	void visitScrollableString(ScrollableString c);

	void visitOptionList(OptionList optionList);
}
