/*
 * Turns mouse and key events on the hardware view into editing steps, tracked by a mode: 0 idle, 1
 * moving an element, 2 laying a wire, 3 moving a junction, 4 holding an active element. Each event
 * is first snapped to grid coordinates by the view. A press is only recorded; the real press runs
 * on the first drag into another cell. A release in the pressed cell in mode 0 or 2 is a click,
 * and any other release ends the drag or hold.
 */
package de.telnetec.hardware;

import de.telnetec.ports.CindyMouseListener;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class HardwareListener implements CindyMouseListener {
  private HardwareView view;

  public int mode=0;
  boolean shift=false;
  HardwareElement receiver=null;

  /** had a complete click up and down with no
   * movements between
   */
  private void click(int x, int y, int ox, int oy) {
    Object o;
    // In mode 0 a palette under the cell is switched to, a junction starts a wire with a floating
    // end, an active element is pressed, and other hardware is selected.
    switch (mode) {
    case 0:
      // Hit test on grid coordinates, as wire placement in mode 2 does.
      o=view.getHot(x, y);
      if (o!=null&&(o instanceof Palette)) view.changePalette((Palette)o);
      if (o!=null&&(o instanceof Junction)) {
        mode=2;
        view.storeWireState();
        Junction hj= new Junction();
        hj.setPosxy(x, y);
        view.addWire((Junction)o, hj);
      }
      if (o!=null&&(o instanceof Hardware)) {
        // isActive gets raw pixel coordinates, not grid ones. The element stays pressed until the
        // next release, which goes to rel because mode 4 is neither 0 nor 2.
        if ((o instanceof HardwareElement)&&
            ((HardwareElement)o).isActive(ox, oy)){
          mode=4;
          receiver=(HardwareElement)o;
          receiver.press();
        }
        else {
          if (!shift)
            view.clearSelections();
          if (o instanceof Wire)
            view.toggleAdjacentWires((Wire)o);
          else
            ((Hardware)o).toggleSelected();
        }
      }
      // Clicking empty space without shift clears all selections; with shift they are kept.
      if (o==null&&(!shift)) view.clearSelections();
      break;
    case 2:
      o=view.getHot(x, y);
      if (o!=null&&(o instanceof Junction)) {
        // Ends the wire on the clicked junction unless both it and the wire already have a master;
        // then the click does nothing and mode stays 2.
        if (!(((Junction)o).getMaster()!=null&&view.wireSeg.getMaster()!=null)) {
          mode=0;
          view.wireSeg.b=(Junction)o;
          view.wireSeg.b.setMaster(view.wireSeg.getMaster());
          view.veryStupidWireUpdate();
          view.changed=true;
        }
      }
      else {
        // Clicking open space fixes the floating end as a bend and starts a new segment from it.
        view.junctions.addElement(view.hj);
        Junction hj= new Junction();
        hj.setPosxy(x, y);
        view.addWire(view.hj, hj);
        view.changed=true;
      }
    }
    view.repaint();
  }

  private void press(int x, int y, int ox, int oy) {
    switch (mode) {
    case 0:
      Object o=view.getHot(x, y);
      if (o!=null&&(o instanceof HardwareElement)) {
        view.active=(HardwareElement)o;
        // Grabbing a palette prototype puts a copy on the worksheet and drags that copy, leaving
        // the prototype in place.
        if ((view.active.isPrototype())) {
          HardwareElement h=view.active.copy();
          view.gates.addElement(h);
          view.active=h;
          view.perhapsExport();
          view.changed=true;
        }
        mode=1;
      }
      // Pins are left out here, so only free junctions are moved in mode 3.
      if (o!=null&&(o instanceof Junction)&&!(o instanceof Pin)) {
        view.hj=(Junction)o;
        mode=3;
        view.changed=true;
      }
    }
    view.repaint();
  }

  private void move(int x, int y, int ox, int oy) {
    switch (mode) {
    case 2:
      // In wire mode the floating end follows the pointer with no button held.
      view.hj.setPosxy(x, y);
    }
    view.repaint();
  }

  private void drag(int x, int y, int ox, int oy) {
    switch (mode) {
    case 1:
      view.active.setPosxy(x, y);
      view.repaint();
      break;
    case 3:
      view.hj.setPosxy(x, y);
      view.repaint();
      break;
    }
  }

  private void rel(int x, int y, int ox, int oy) {
    switch (mode) {
    case 1:
      view.active=null;
      mode=0;
      break;
    case 3:
      view.hj=null;
      mode=0;
      break;
    case 4:
      receiver.release();
      receiver=null;
      mode=0;
      break;
    }
    view.repaint();
  }

  int downx=0;
  int downy=0;
  int curx=0;
  int cury=0;
  int posx=0;
  int posy=0;
  int upx=0;
  int upy=0;
  boolean firstdrag=false;

  public void mouseDragged(MouseEvent e) {
    shift=e.isShiftDown();
    curx=view.toGridX(e.getX());
    cury=view.toGridY(e.getY());
    // Events inside the same grid cell are ignored, so drag and move run once per cell change.
    if (!(curx==posx&&cury==posy)) {
      // The deferred press uses the cell where the button went down, not the current one.
      if (firstdrag) {
        press(downx, downy, e.getX(), e.getY());
        firstdrag=false;
      }
      drag(curx, cury, e.getX(), e.getY());
      posx=curx;
      posy=cury;
    }
  }

  public void mouseMoved(MouseEvent e) {
    shift=e.isShiftDown();
    curx=view.toGridX(e.getX());
    cury=view.toGridY(e.getY());
    if (!(curx==posx&&cury==posy)) {
      move(curx, cury, e.getX(), e.getY());
      posx=curx;
      posy=cury;
    }
  }

  public void mousePressed(MouseEvent e) {
    shift=e.isShiftDown();
    downx=view.toGridX(e.getX());
    downy=view.toGridY(e.getY());
    firstdrag=true;
    posx=downx;
    posy=downy;
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
    shift=e.isShiftDown();
    upx=view.toGridX(e.getX());
    upy=view.toGridY(e.getY());
    // A release in the pressed grid cell counts as a click in modes 0 and 2; otherwise it ends a drag or press.
    if (upx==downx&&upy==downy&&(mode==0||mode==2))
      click(upx, upy, e.getX(), e.getY());
    else
      rel(upx, upy, e.getX(), e.getY());
    // Records the release cell so a following move inside it is ignored.
    posx=upx;
    posy=upy;
    firstdrag=false;
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  /**
   * Both keys force mode 0, whatever was under way.
   */
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
      view.escapeAddWire();
      view.repaint();
      mode=0;
    }
    if (e.getKeyCode()==KeyEvent.VK_BACK_SPACE) {
      view.removeSelected();
      view.repaint();
      mode=0;
    }
  }

  public void setView(HardwareView hardwareView) {
    view=hardwareView;
  }
}
