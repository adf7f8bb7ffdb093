package app.ui;

/**
 * Datatype of deprecated stuff 
 */
public class DeprecatedType extends CommandKey {

  /**
   * Uses fixed tab 22 with header 0 and index 0.
   */
  public DeprecatedType(int id) {
    super(22, 0, 0, id);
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
