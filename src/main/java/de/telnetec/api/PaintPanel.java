/*
 * Paints the owner's code while owner.visible is set, and asks for exactly the code's width and
 * height as its preferred size.
 */
package de.telnetec.api;

import app.ui.BlankComponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

class PaintPanel extends BlankComponent {
  final PseudoCodeView owner;

  PaintPanel(PseudoCodeView pseudoCodeView) {
    owner = pseudoCodeView;
  }

  @Override
  public void paint(Graphics g) {
    if (owner.visible) owner.code.paint((Graphics2D) g);
  }
  
  @Override
  public Dimension getPreferredSize() {
    return new Dimension(owner.code.getWidth(),owner.code.getHeight());
  }
  
}
