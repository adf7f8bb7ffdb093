package de.telnetec.api;

import java.awt.Graphics;

import org.apache.log4j.Category;

/**
 * EasyGraphics should be used instead of a Graphics class in
 *  ExternalElement.
 * It wraps the actual Graphics from the kernel, which is set via setGraphics.
 */
public abstract class EasyGraphics {

  protected final Category cat = Category.getInstance("cinderella.api.graphics");
  
  /**
   * Subclasses draw through g, so this must be called before any drawing; until then g is null.
   */
  public void setGraphics(Graphics g){
    this.g=g;
  }
  
  protected Graphics g;
  protected String info="External Algorithm";
  
}
