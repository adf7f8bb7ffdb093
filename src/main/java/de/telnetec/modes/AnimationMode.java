package de.telnetec.modes;

import de.telnetec.Cindy;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.Through;
import de.telnetec.animations.Animation;
import de.telnetec.controls.ControlDialogs;
import de.telnetec.controls.Intl;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPoint;
import de.telnetec.math.Vec;
import de.telnetec.ports.Hotlist;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.CDialog;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/** The AnimationMode can be used to define an Animation */
public class AnimationMode extends Mode {

  /**
   * hotlist updated on
   * each mouse click */
  private transient Hotlist hl;

  /**
   * Animation created by
   * defining points on lines and circles.
   * It is dropped when this mode is deselected.
   * 
   * @see #getAnim
   * @see #deselect */
  protected Animation anim;

  /** the object defining the path */
  PGElement road;

  /** the movable object moving along road */
  PGElement mover;

  /** a locus defining the path */
  PGElement locus;

  /** the current user message key suffix. This message
   * changes throughout the definition of an animation
   * and is displayed on every click. */
  String message = "";
  /**
   * Shared toolkit, used only to beep when a click cannot be used.
   */
  private static Toolkit tk = Toolkit.getDefaultToolkit();

  /** method deactivating the mode and dropping the animation. */
  public void deselect() {
    super.deselect();
    anim = null;
  }

  /** method starting the mode: clears the selection and
   * resets the mover, road and locus. */
  public void select() {

    super.select();
    kernel.program.pgelements.clearSelection();
    kernel.ports.redraw();

    hl = kernel.hotlist;
    kernel.ports.redrawLater();

    // Drop any half-finished definition so each activation starts from the first click.
    mover = road = locus = null;
    kernel.message(Intl.getModemessage(getKey() + "_Startup"));
  }

  public void selectionChanged() {
  }

  /** updates the hotlist at the mouse position and
   * tries to define an animation from it. */
  public void mouseReleased(MouseEvent e, Vec p, ViewPort s) {
    hl.updateAll(s, e.getX(), e.getY());
    tryToDefine(s);
  }

  /** mouseReleased is responsible for the rest! again, do not
   * redraw any stuff here. */
  public void mouseDragged(MouseEvent e, Vec p, ViewPort s) {}

  //dig methods
  private boolean storeUniqueMover(PGElement in) {
    // A second candidate in the same click clears the mover and returns false, so two movable
    // elements under the cursor abort the click instead of picking one.
    if (mover == null) {
      mover = in;
      return true;
    } else {
      mover = null;
      message = "_MoverMustBeUnique";
      tk.beep();
      return false;
    }
  }

  private boolean storeUniqueRoad(PGElement in) {
    if (road == null) {
      road = in;
      return true;
    } else {
      road = null;
      message = "_RoadMustBeUnique";
      tk.beep();
      return false;
    }
  }

  /**
   * Succeeds only if exactly one locus is under the cursor, or exactly one line or conic there is
   * flagged as a locus; several candidates give false.
   */
  private boolean tryLocus() {
    if (hl.loci.size() == 1) {
      locus = (PGElement) hl.loci.elementAt(0);
      return true;
    }
    if (hl.lines.size() == 1
      && ((PGElement) hl.lines.elementAt(0)).isLocus) {
      locus = (PGElement) hl.lines.elementAt(0);
      return true;
    }
    if (hl.conics.size() == 1
      && ((PGElement) hl.conics.elementAt(0)).isLocus) {
      locus = (PGElement) hl.conics.elementAt(0);
      return true;
    }
    return false;
  }

  private void nothingDefined() {
    message = "_Startup";
    if (tryLocus())
      return;

    for (int i = 0; i < hl.points.size(); i++) {
      PGElement el = (PGElement) hl.points.elementAt(i);
      if (el.algorithm instanceof MovableAlgorithm) {
        if (!storeUniqueMover(el))
          return;
      }
      message = "_PointNotFree";
    }
    for (int i = 0; i < hl.lines.size(); i++) {
      PGElement el = (PGElement) hl.lines.elementAt(i);
      if (el.algorithm instanceof MovableAlgorithm) {
        if (!storeUniqueMover(el))
          return;
      }
      message = "_LineNotFree";
    }
    // A point on a line or circle, or a line through something, brings its road as input 0, so one
    // click defines both. A free point needs a second click on an incident road and is rejected if
    // it has no incidences.
    if(mover != null) {
    mover.setSelected(true);
      if (mover.algorithm instanceof PointOnLine) {
        road = mover.algorithm.getInput()[0];
        road.setSelected(true);
      } else if (mover.algorithm instanceof PointOnCircle) {
        road = mover.algorithm.getInput()[0];
        road.setSelected(true);
      } else if (mover.algorithm instanceof Through) {
        road = mover.algorithm.getInput()[0];
        road.setSelected(true);
      } else if (mover.algorithm instanceof FreePoint) {
        if (mover.incidences.size() == 0) {
          message = "_PointHasNoRoad";
          tk.beep();
          mover.setSelected(false);
          mover = null;
          return;
        } else {
          message = "_SelectRoadCL";
          return;
        }
      } else {
    message = "_SelectRoad";
      }
    } else {
      // Beep only when a point or line was hit but none was movable; a click on empty space stays
      // silent.
      if (!message.equals("_Startup"))
        tk.beep();
    }
  }
  
  //pre: mover not null
  private void moverDefined() {
    
    if (hl.points.contains(mover) || hl.lines.contains(mover)) {
      mover.setSelected(false);
      message = "_SelectNewMover";
      mover = null;
      return;
    }
    
    // Only lines and conics incident with the mover count as roads; two incident candidates in one
    // click abort through storeUniqueRoad.
    if(mover instanceof PGPoint) {
       for(int i=0;i<hl.lines.size();i++) {
         PGElement el = (PGElement)hl.lines.elementAt(i);
         if(mover.incidences.contains(el)) {
           if(!storeUniqueRoad(el))
             return;
         }
       }
      for(int i=0;i<hl.conics.size();i++) {
        PGElement el = (PGElement)hl.conics.elementAt(i);
        if(mover.incidences.contains(el)) {
          if(!storeUniqueRoad(el))
          return;
        }
      }
     }  
    // Something was hit but none of it is incident with the mover; a click on empty space leaves
    // the state unchanged.
    if(road == null && (hl.lines.size() != 0 || hl.conics.size() != 0)) {
      message = "_RoadNotIncidentToMover";
      tk.beep();  
      return;
    }
    
    //only conics that are circles are supported as roads
    if(road instanceof PGConic && !((PGConic)road).isCircle) {
      road = null;
      tk.beep();
      message = "_ConicsNotSupported";
      return;
    }
    if(road != null) road.setSelected(true);
  }


  /* try to define an animation from the selected list or
   * if no animation can be defined, tweak the selection to
   * define some animation */
  protected void tryToDefine(ViewPort po) {

    if (mover == null) {
      nothingDefined();
    } else if(road == null) {
      moverDefined();
    }

    // Either a mover with its road or a single locus is enough to start an animation.
    if (!(mover == null || road == null) || locus != null) {
      message = "_RunningAnimation";

      kernel.message(Intl.getModemessage(getKey() + message));
      kernel.ports.redrawLater();

      anim = new Animation();
      if (locus == null) {
        anim.setInput(mover, road);
      } else {
        anim.setInputFromLocus(locus);
      }
      
// Clear the inputs so the next click starts a new definition.
mover = road = locus = null;

      kernel.program.pgelements.clearSelection();

      anim.setSpeed(50);
      anim.setPort(po);
      
      CDialog d = ControlDialogs.getAnimationControlDialog(kernel, anim);
      d.show();
      // Reset so the next click shows the startup prompt again.
      message = "_Startup";
    }

    kernel.message(Intl.getModemessage(getKey() + message));
    kernel.ports.redrawLater();
  }

  public void message(Cindy kernel) {}

  /** hands over the animation created in this mode
   * @return the animation defined */
  public Animation getAnim() {
    return anim;
  }
}
