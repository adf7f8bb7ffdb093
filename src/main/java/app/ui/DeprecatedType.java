package app.ui;

/**
 * Datatype of deprecated stuff 
 */
public class DeprecatedType extends CommandKey {

  /**
   * Uses fixed type code 22 with zero input and output.
   */
  public DeprecatedType(int v) {
    super(22, 0, 0, v);
  }
          
  /**
   * Deliberately empty, so visitors never see deprecated keys.
   */
  @Override
  public void accept(ChangeVisitor v, String mod) {
  }
  
  @Override
  public boolean isSupported() {
    return false;
  }

  @Override
  public String getTypeName() {
    return "Deprecated. Only for compatibility purposes";
  }

  
}
