/*
 * Handles mouse and key input on the text view. A press is classified by position as a scroll bar
 * or column-border grab, and drags then scroll or resize columns from the values saved at that
 * press. Other clicks go to the current mode, and Escape restarts it by deselecting and selecting
 * it again.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The TextPortListener listener takes care of interacting with the
 * geometric tools.
 */
public
class TextPortListener implements CindyMouseListener {
  Vec pos = new Vec();
  transient Cindy kernel;
  transient boolean mouseDown=false;
  public Point start = new Point(0,0);
  /**
   * type records what the last press hit; the other fields hold the press position, offsets and
   * column width that drags measure from.
   */
  int xpos,ypos,yoff,xoff, xold, type;

  public TextPortListener(Cindy kernel) { this.kernel = kernel; }

  public void mouseClicked(MouseEvent e) {
    // Clicks ending a scroll bar press are ignored.
    if (type==5 || type==6 || type==7) return;
    ViewPort s = (ViewPort)e.getSource();
    s.toVecGrid(e.getPoint(), pos);
    Mode mode = (Mode)kernel.mode.value;
    // The click is forwarded unless the view is polar and the mode disallows polar input.
    if (!s.polar || mode.allowsPolar)
      mode.mouseClicked(e, pos, s);
    kernel.inspector.tryToInspect(kernel.program.pgelements.getSelection());
  }

  public void mousePressed(MouseEvent e) {
    TextPort s = (TextPort)e.getSource();
    xpos = e.getX();
    ypos = e.getY();
	xoff = s.xoff;
	yoff = s.yoff;
	// 5: slider thumb, 6: below the thumb, 7: above the thumb,
	// 3 and 4: column borders
	type = 0;
	// The rightmost 10 pixels form the scroll bar; later tests win, so a column border overrides
	// it.
	if ( xpos>s.getWidth()-10 && xpos<s.getWidth() &&
		 ypos>s.slitop && ypos<s.slibot) type = 5;
	if ( xpos>s.getWidth()-10 && xpos<s.getWidth() &&
		 ypos<s.slitop) type = 7;
	if ( xpos>s.getWidth()-10 && xpos<s.getWidth() &&
		 ypos>s.slibot) type = 6;
	if (xpos<s.posCoord+3 && xpos>s.posCoord-3 ) type = 4;
	if (xpos<s.posAlg+3   && xpos>s.posAlg-3   ) type = 3;
	switch (type) {
		case 2: xold = s.bStart; break;
		case 3: xold = s.bLabel; break;
		case 4: xold = s.bAlg; break;
	}
	// Scroll bar presses act at once, so a track click pages immediately.
	if (type==5 || type==6 || type==7) mouseDragged(e);

  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e)
  { }

  public void mouseExited(MouseEvent e)
  { }

  public void mouseDragged(MouseEvent e)
  {

    TextPort s = (TextPort)e.getSource();
    
    int i;
    switch (type) {
    case 2: 
	// A column width is its width at press plus the horizontal drag, never below 5.
	i = xold + (e.getX() - xpos);
	s.bStart = i<5 ? 5 : i;
	break;
    case 3: 
	i = xold + (e.getX() - xpos);
	s.bLabel = i<5 ? 5 : i;
	break;
    case 4: 
	i = xold + (e.getX() - xpos);
	s.bAlg = i<5 ? 5 : i;
	break;
    case 5: 
	// The offset is clamped so the content end stays at or below height - 4 and never exceeds
	// head.
	i = yoff - (int)((e.getY() - ypos)/s.slifact);
	if (i+s.all< s.getHeight()-4) i = s.getHeight()-4-s.all;
	s.yoff = i>s.head ? s.head : i;
	break;
    case 6: 
	// Paging moves by the thumb length in content pixels, e.g. thumb 20 to 60 with slifact 0.5
	// scrolls 80; from the saved offset, so dragging doesn't page again.
	i = yoff - (int)((-s.slitop + s.slibot)/s.slifact);
	if (i+s.all< s.getHeight()-4) i = s.getHeight()-4-s.all;
	s.yoff = i>s.head ? s.head : i;
	break;
    case 7: 
	i = yoff - (int)((s.slitop - s.slibot)/s.slifact);
	if (i+s.all< s.getHeight()-4) i = s.getHeight()-4-s.all;
	s.yoff = i>s.head ? s.head : i;
	break;
    }
    
    s.repaint();

  }

  public void mouseMoved(MouseEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  { }

  public void keyPressed(KeyEvent e)
  { }

  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
       ((Mode)kernel.mode.value).deselect();
       ((Mode)kernel.mode.value).select();
    }
  }
}
