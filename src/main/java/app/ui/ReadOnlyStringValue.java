package app.ui;

public class ReadOnlyStringValue extends StringAttribute {

  public ReadOnlyStringValue(int type, int alignType, int width, int height) {
    super(type, alignType, width, height);
  }

  /**
   * The value is ignored; the visitor is handed this attribute.
   */
  @Override
  public void accept(AttributeVisitor clone, String value) {
    clone.visit(this);
  }

  /** return true if may be edited by user. */
  @Override
  public boolean isEditable() {
    return false;
  }

  /** name of this style. */
  @Override
  public String getStyleName() {
    return "String[Read-only]";
  }

}
