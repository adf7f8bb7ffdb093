/*
 * Lets the user pick three existing points in turn and makes a circular arc through them, with a
 * live preview. mouseReleased takes first, second and third from the hotlist and advances the
 * numbered prompt. mouseMoved and mouseReleased feed the ArcHint so the preview follows the
 * cursor, and tryToDefine builds the arc once the third point arrives. select must run before any
 * mouse event, since it fetches the hotlist.
 */
package de.telnetec.modes;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.Arc;
import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGVector;
import de.telnetec.math.Vec;
import de.telnetec.ports.ArcHint;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;

/** Defines the Circular Arc through three old Points
*/
public final class DefineArc extends Mode {

  private ViewPort port = null;

  private transient Hotlist hl;

  private PGPoint first, second, third;

  /** the hinter object for this mode. */
  ArcHint arcHint = new ArcHint();

  private transient Vec pos = new Vec();

  /** clears the selection and shows the start message.
   */
  public void select() {
    super.select();
    kernel.program.pgelements.clearSelection();
    hl = kernel.hotlist;
    kernel.ports.redrawLater();
    kernel.message(Intl.getModemessage(getKey() + "0"));
  }

  /** 
   * forget the chosen points and remove the hinters.
   */
  public void deselect() {
    super.deselect();
    first = second = null;
    // port is only set when the first point is chosen, so it is null if the mode is left before
    // any point was picked.
    if(port!=null)port.removeAllHinters();
  }

  private transient Vec posm = new Vec();
  private transient int sx,sy;

  /** Handles the choice of the three points of the arc
   */
  public void mouseReleased(MouseEvent e, Vec p, ViewPort s) {

// 1.: check whether we are hunting a new point
    hl.update(s, e.getX(), e.getY());
    if (hl.isOldPoint()) {
      if (first == null) {
        // first point
        sx = e.getX();
        sy = e.getY();
        first = hl.getOldPoint();
        first.setSelected(true);
        arcHint.setupHint(s, kernel);
        port = s;
        kernel.message(Intl.getModemessage(getKey() + "1"));
      } else if (second == null) {
        // second point
        second = hl.getOldPoint();
        // Clicking the first point again cancels the choice and returns to the start prompt.
        if (second == first) {
          first.setSelected(false);
          first = second = null;
          kernel.message(Intl.getModemessage(getKey() + "0"));

        } else {
          second.setSelected(true);
          kernel.message(Intl.getModemessage(getKey() + "2"));
        }
      } else if (third == null) {
        // last point
        third = hl.getOldPoint();
        third.setSelected(true);
        tryToDefine();
        kernel.message(Intl.getModemessage(getKey() + "0"));
      }

    }
    s.toVec(e.getX(), e.getY(), pos);
    if (first != null && second != null) {
      arcHint.updateHint(first.coord, second.coord, pos);
      port.addHinter(arcHint);
    }
    kernel.ports.redraw();
  }

  /** Updates the arc hint while the mouse moves
   */
  public void mouseMoved(MouseEvent e, Vec p, ViewPort s) {

    int ex=e.getX();
    int ey=e.getY();
		s.toVec(ex,ey,pos);
		// Until a second point exists, the preview appears only once the cursor is more than three
		// pixels from the first click on either axis. The midpoint of click and cursor serves as a
		// temporary middle point, e.g. click (100,100) and cursor (110,104) give (105,102).
		if (first != null && second == null 
        && ((ex-sx)*(ex-sx)>9 || (ey-sy)*(ey-sy)>9)) {
            s.toVec((ex+sx)/2,(ey+sy)/2,posm);
            arcHint.updateHint(first.coord, posm, pos);
            port.addHinter(arcHint);
            kernel.ports.redraw();
    }
    if (first != null && second != null) {
      arcHint.updateHint(first.coord, second.coord, pos);
      port.addHinter(arcHint);
      kernel.ports.redraw();
    }
  }

  private void tryToDefine() {
    PGVector p = new PGVector();
    p.addElement(first);
    p.addElement(second);
    p.addElement(third);

    kernel.program.pgelements.clearSelection();

    // The algorithm gets its input, output, recalculation and tracing before its output is added
    // to the program.
    Algorithm arc = new Arc();
    arc.setProgram(kernel.program);
    ((Arc) arc).createInput(p);
    PGElement out[] = arc.createOutput();
    arc.recalc();
    arc.setCheckpointsToTraced();
    arc.trace();
    PGElement actual = kernel.addPGElement(out[0]);
    actual.setSelected(true);
    kernel.ports.redraw();

    first = second = third = null;
    port.removeAllHinters();
    kernel.finishAdd();
  }

  public void message(Cindy kernel) {
  }
}
