/*
 * Passes one input pin on to a logic import of the kernel's program. update reads input 0, and
 * only when its on/off state flips does it ask the program to recalculate with li. The kernel
 * comes from create(Cindy) and li is set from outside; without both, plus a program, a flip only
 * reports the change.
 */
package de.telnetec.hardware;

import de.telnetec.Cindy;
import de.telnetec.algorithms.LogicImport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.PrintWriter;

public class GeoExport extends GraphicHardware {

  public void draw(Graphics g, Component c) {
    drawSelected(g);
    if (b)
      g.drawImage(getOffImage(), getPosx(), getPosy(), c);
    else
      g.drawImage(getOnImage(), getPosx(), getPosy(), c);
  }

  boolean b=false;
  boolean changed=false;

  LogicImport li;
  Cindy kernel;

  public boolean update() {
    boolean bo=b;
    changed=false;
    // isOne is true only for state 3, so BX, B0 and BN all read as off here.
    b=(((Pin)ins.elementAt(0))).getBValue().isOne();
    if (b!=bo) {
    	changed=true;
    	if(kernel!=null && kernel.program!=null && li!=null)
    		kernel.program.recalc(li);
    }
    return changed;
  }
  
  /**
   * super.create builds the element at grid position 195, 195 (200+7 snapped down to a multiple of
   * 15) and adds it to the worksheet gates; the kernel is kept afterwards for update.
   */
  public void create(Cindy kernel) {
      super.create(kernel);
      this.kernel=kernel;
  }


  public Image createOnPic(Color back) {
    Graphics gr=createBoxInBuffer(back, 30, 30);
    smallArrow(gr, Color.green);
    gr.drawLine(0, 15, 5, 15);
    return buffer;
  }

  public Image createOffPic(Color back) {
    Graphics gr=createBoxInBuffer(back, 30, 30);
    smallArrow(gr, Color.red);
    gr.drawLine(0, 15, 5, 15);
    return buffer;
  }

  /**
   * Each picture call makes a new image in the shared buffer, so the on image is kept before the
   * off image is drawn.
   */
  public void create(Color col, int x, int y) {
    setOnImage(createOnPic(col));
    setOffImage(createOffPic(col));
    setGridPosxy(x, y);
    setSize(30, 30);
    setName("Export");
    setPrototype(true);
    addIn("In", 0, 15);

  }

  /**
   * The suffix is copyCount before it is raised, so copies are named Export0, Export1 and so on.
   */
  public HardwareElement copy() {
    try {
      GeoExport h=(GeoExport)getClass().newInstance();
      h.setOnImage(getOnImage());
      h.setOffImage(getOffImage());
      h.setGridPosxy(getPosx(), getPosy());
      h.setW(getW());
      h.setH(getH());

      h.setName(getName() + copyCount);
      h.setPrototype(false);

      h.copyInsOuts(this);
      h.setImageMaster(getImageMaster());

      copyCount++;
      return h;
    } catch (Exception e) {
      System.err.println("COPY error: " + e);
      Thread.dumpStack();
      return null;
    }
  }

  /** write parametrized code for this gate
   */
  public void writeIndividualCode(PrintWriter out) {
    // Written only when li is set; only its first output is written.
    if (li!=null)
      out.println("   connect("+li.getOutput()[0]+");");
  }

}
