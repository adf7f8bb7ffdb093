package app.ui;

public class ReadOnlyStringValue extends StringAttribute {

  public ReadOnlyStringValue(int tab, int header, int index, int id) {
    super(tab, header, index, id);
  }

  /**
   * The value is ignored; the visitor is handed this attribute.
   */
  @Override
  public void accept(ChangeVisitor clone, String value) {
    clone.visitReadOnlyString(this);
  }

  /** return true if may be edited by user. */
  @Override
  public boolean isEditable() {
    return false;
  }

  /** name of this style. */
  @Override
  public String getTypeName() {
    return "String[Read-only]";
  }

}
