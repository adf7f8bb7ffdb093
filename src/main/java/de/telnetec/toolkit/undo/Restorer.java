package de.telnetec.toolkit.undo;

/**
 * Saves and restores the state of one object, giving undo and redo for that object.
 */
public interface Restorer {
  
  /**
   * returns true when this restorer is uninteresting since the saved
   * object resembles the object to be restored.
   */
  public boolean resembles (Object obj);
  
  /**
   * restores the objects state as saved before.
   */
  public void restore (Object obj);
  
  /**
   * saves the state of an object for later restoring.
   * 
   * @param   obj     the changed object
   */
  public void save (Object obj);
  
  /**
   * returns a fresh instance of the restorer, which has saved no state yet.
   */
  public Restorer newInstance ();
}
