package de.telnetec.hardware;

import de.telnetec.Cindy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.PrintWriter;
import java.util.Vector;

/**
 *  common superclass for the elements in the palette
 *  has at least two images: onImage and offImage
 */
public abstract class HardwareElement extends Hardware {

   /** two images, one for the on and one for the off state */
   Image onImage, offImage;

   /**
    * the position of the element
    */
   int posx=0, posy=0;

   /**
    *  the index of the pin whose value selects the on or off image
    */
   int imageMaster=0;

   /** the width and height of the element
    */
   int w=0, h=0;

   /** its name
    */
   String name;

   /** was it generated in the palette or
    *  inserted by the user
    */
   boolean prototype;

   /** the counter for the copies so every element has a
    *  different name
    */
   int copyCount=0;

   /** type of element, element, gate or plug or
    *  another constant defined by the user
    */
   int type=0;

   /** the inputs of the element
    */
   public Vector ins=new Vector();

   /** the outputs of the element
    */
   public Vector outs=new Vector();

   /** point to an image which is used for
    * storing data etc
    */
   public static Image buffer;

   /** return the image for this gate in the off state
    */
   public Image getOffImage() {
      // An element without an off image shows its on image in both states.
      if (offImage==null)
         return onImage;
      return offImage;
   }

   /** set the image for the off state
    */
   public void setOffImage(Image image) {
      this.offImage=image;
   }

   /** return the pin number of the master output
    *  -1  means no master-output
    *  this is the output which determins how the
    *  key in the palette is displayed
    */
   public int getImageMaster() {
      return imageMaster;
   }

   /** set the pin number of the master output
    */
   public void setImageMaster(int imageMaster) {
      this.imageMaster=imageMaster;
   }


   /** add an input to the hardware
    */
   protected Pin addIn(String name, int x, int y) {
      // Type 1 marks an input, as type 2 marks an output in addOut. The order of addition fixes
      // the pin index used by setInId, imageMaster and update code.
      Pin ha=new Pin();
      ins.addElement(ha);
      ha.setEl(this);
      ha.setName(name);
      ha.setPosxy(x, y);
      ha.setType(1);
      return ha;
   }

   /** add an output to the hardware
    */
   protected Pin addOut(String name, int x, int y) {
      Pin ha=new Pin();
      outs.addElement(ha);
      ha.setEl(this);
      ha.setName(name);
      ha.setPosxy(x, y);
      ha.setType(2);
      return ha;
   }

   /** is the element a prototype
    */
   public boolean isPrototype() {
      return prototype;
   }
   /** mark the element as prototype
    */
   public void setPrototype(boolean prototype) {
      this.prototype=prototype;
   }

   /** return the name of the element
    */
   public String getName() {
      return name;
   }

   /** set the name of the element
    */
   public void setName(String name) {
      this.name=name;
   }

   /** return the width of the element in pixels
    */
   public int getW() {
      return w;
   }
   /** set the width of the element in pixels
    */
   public void setW(int w) {
      this.w=w;
   }
   /** return the height of the element in pixels
    */
   public int getH() {
      return h;
   }
   /** set the height of the element in pixels
    */
   public void setH(int h) {
      this.h=h;
   }

   /** get the image for the event that the gate
    *  it is on
    */
   public Image getOnImage() {
      return onImage;
   }
   /** set the image for the event that the gate
    *  it is on
    */
   public void setOnImage(Image image) {
      this.onImage=image;
   }

   /** get the position of the gate in palette or worksheet
    */
   public int getPosx() {
      return posx;
   }
   /** set the position of the gate for palette or worksheet
    */
   public void setPosx(int xPos) {
      posx=xPos;
   }
   /** get the position of the gate in palette or worksheet
    */
   public int getPosy() {
      return posy;
   }
   /** set the position of the gate for palette or worksheet
    */
   public void setPosy(int yPos) {
      posy=yPos;
   }
   /** sets the new position of the gate for palette or worksheet
    */
   public void setPosxy(int x, int y) {
      setPosx(x);
      setPosy(y);
   }

   /** sets the new position of the gate for palette or worksheet
    *  must be calculated into a grid for the worksheet.
    */
   public void setGridPosxy(int x, int y) {
      // Rounds to the nearest multiple of 15: 22 gives 15, 23 gives 30. Negative values go toward
      // zero: -20 gives 0.
      x=x+7;
      y=y+7;
      x=x-(x%15);
      y=y-(y%15);
      setPosx(x);
      setPosy(y);
   }

   /** sets the size of the gate
    */
   public void setSize(int w, int h) {
      setW(w);
      setH(h);
   }

   /** answers to the question if a given point is
    * inside the gate. returns a pointer to the
    * pin if the point is near the pint, the
    * gate if it is inside the gate
    * or null if the point is not in the gate
    */
   public Object isHot(int x, int y) {
      // Pins are tested before the body, so a point on a pin returns the pin. Inputs are tested
      // before outputs.
      for (int i=0; i<ins.size(); i++) {
         Pin ha=(Pin)ins.elementAt(i);
         Object o=ha.isHot(x, y);
         if (o!=null)
            return o;
      }
      for (int i=0; i<outs.size(); i++) {
         Pin ha=(Pin)outs.elementAt(i);
         Object o=ha.isHot(x, y);
         if (o!=null)
            return o;
      }
      // Strict comparisons leave the border pixels outside the element.
      if ((x>posx) && (y>posy) && (posx+w>x) && (posy+h>y))
         return this;
      return null;
   }

   /** return a string for this object
    */
   public String toString() {
      return name;
   }

   /** copies the ins and outs of one gate
    *  into the given hardware element
    */
   public void copyInsOuts(HardwareElement h) {
      // Appends copies and keeps any pins already present. Each copy is reattached to this
      // element.
      for (int i=0; i<h.ins.size(); i++) {
         Pin ha=((Pin)h.ins.elementAt(i)).copy();
         ins.addElement(ha);
         ha.setEl(this);
      }
      for (int i=0; i<h.outs.size(); i++) {
         Pin ha=((Pin)h.outs.elementAt(i)).copy();
         outs.addElement(ha);
         ha.setEl(this);
      }
   }

   /** if the element wants to receive messages
    *  from the mouse when the click was in
    *  its territory define this method and return true
    */
   public boolean isActive(int x, int y) {
      return false;
   }

   /** is called at press if this element is active
    */
   public void press() {
   }

   /** is called at release if this element is active
    */
   public void release() {
   }

   /** generate a clone from the gate and return this clone
    */
   public HardwareElement copy() {
      try {
         // Needs a public no-argument constructor. create is not called, so the pins come only
         // from copyInsOuts. Returns null if anything fails.
         HardwareElement h=(HardwareElement)getClass().newInstance();
         h.setOnImage(getOnImage());
         // getOffImage falls back to the on image, so the copy's off image is set whenever the
         // source has an on image.
         h.setOffImage(getOffImage());
         // The position is snapped again, so an off-grid source moves to the grid in the copy.
         h.setGridPosxy(getPosx(), getPosy());
         h.setW(getW());
         h.setH(getH());

         // The suffix is the source's counter before the increment: copies of "Export" are named
         // "Export0", "Export1" and so on.
         h.setName(getName()+copyCount);
         h.setPrototype(false);

         h.copyInsOuts(this);
         h.setImageMaster(getImageMaster());

         copyCount++;
         return h;
      } catch (Exception e) {
         System.err.println("COPY error: "+e);
         Thread.dumpStack();
         return null;
      }
   }


   /** draw the gate with its on or off image
    */
   public void draw(Graphics g, Component c) {
      drawSelected(g);
      if (isMasterPinOn()) g.drawImage(getOnImage(), getPosx(), getPosy(), c);
      else g.drawImage(getOffImage(), getPosx(), getPosy(), c);
   }

   /** return true if the master pin is on
    */
   private boolean isMasterPinOn() {
	   //is there a pinmaster?
	   if (imageMaster<0) return false;
	   //good, first try and search the outs
	   if (outs.size()>imageMaster) return(((Pin)outs.elementAt(imageMaster)).getBValue().isOne());
	   //no, maybe the input
	   if (ins.size()>imageMaster) return(((Pin)ins.elementAt(imageMaster)).getBValue().isOne());
	   //sorry, no massterpin
	   return false;
   }

   /** in selected mode draw with white color into background
    */
   public void drawSelected(Graphics g) {
      if (isSelected()) {
         g.setColor(Color.white);
         // Two-pixel white margin around the element's box.
         g.fillRect(getPosx()-2, getPosy()-2, getW()+4, getH()+4);
      }
   }


   /** draws all input and output pins
    */
   public void drawPins(Graphics g, Component owner) {
      for (int i=0; i<ins.size(); i++) {
         Pin pin=(Pin)ins.elementAt(i);
         pin.draw(g);
      }
      for (int i=0; i<outs.size(); i++) {
         Pin pin=(Pin)outs.elementAt(i);
         pin.draw(g);
      }
   }

   /** reset all outs and ins
    */
   public void resetPins() {
      for (int i=0; i<ins.size(); i++) {
         Pin pin=(Pin)ins.elementAt(i);
         pin.reset();
      }
      for (int i=0; i<outs.size(); i++) {
         Pin pin=(Pin)outs.elementAt(i);
         pin.reset();
      }
   }

   /** sets up the gate
    */
   public abstract void create(Color col, int x,
                               int y);

   /** initializes a hardware element
    */
   public void create(Cindy kernel) {
      // Through setGridPosxy, 200 snaps to 195. The element is registered with the view's gates.
      create(kernel.colorSpace.getBackground(), 200, 200);
      setPrototype(false);
      kernel.hardwareview.gates.addElement(this);
   }

   /** recalculate the outs of this element
    * return true if the element has changed any out
    */
   public boolean update() {
      return false;
   }

   /** write its self with all internalparametrization to out
    */
   public void write(PrintWriter out) {
      // Palette prototypes are never saved.
      if (isPrototype()) return;
      String className=getClass().getName();
      // Keeps only the simple class name: "de.telnetec.hardware.GeoExport" gives "GeoExport".
      // Without a dot the whole name is kept.
      className=className.substring(className.lastIndexOf(".")+1,
                                    className.length());
      out.println("hardware { "+className+"();");
      out.println("   setxPos("+posx+");");
      out.println("   setyPos("+posy+");");
      // Pins with id 0 are skipped; the written index is the pin's position in ins or outs.
      for (int i=0; i<ins.size(); i++)
         if ((((Pin)ins.elementAt(i))).getId()!=0)
            out.println("   setInId("+i+","+(((Pin)
                                             ins.elementAt(i))).getId()+");");
      for (int i=0; i<outs.size(); i++)
         if ((((Pin)outs.elementAt(i))).getId()!=0)
            out.println("   setOutId("+i+","+(((Pin)
                                              outs.elementAt(i))).getId()+");");
      // Subclass code goes inside the block, before the closing brace.
      writeIndividualCode(out);
      out.println("   }");
   }


   /** write parametrized code for this gate
    */
   public void writeIndividualCode(PrintWriter out) {
   }


}
