/*
 * Shows a flat geometry view with optional axes, square mesh, triangular mesh and snapping, using
 * a GridCoordinates object as its world-to-screen transform. The four toggles are observable
 * AnimationControllers watched by one PortObserver2 and linked through OptionDependency rules;
 * setAttribute, the popup, the toolbar and loadAttributes change them. updateFrame turns the
 * window corners into boundary lines by unprojecting them and taking cross products, and refresh
 * reruns it with the grid spacing after a size or width change. paintBeforeScene draws the grid
 * layer behind the elements, and printPage rescales the transform to paint a page, then restores
 * it.
 */
package de.telnetec.ports;

import app.ui.AnimationController;
import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ComponentContainer;
import app.ui.DoubleRange;
import app.ui.Fonts;
import app.ui.IntRange;
import app.ui.OptionMenuItem2;
import app.ui.ResourceHost;
import app.ui.ScriptException;
import app.ui.ScriptWriter;
import app.ui.Widgets;

import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class EuclideanPort extends ViewPort {
   /**
    * All four toggles start off; painting and saving read their value fields directly, while
    * changes go through setValue.
    */
   public AnimationController tmeshEnabled = new AnimationController("tmesh", false);
   public AnimationController meshEnabled = new AnimationController("mesh", false);
   public AnimationController axesEnabled = new AnimationController("axes", false);
   public AnimationController snapEnabled = new AnimationController("snap", false);
   /**
    * Lines through pairs of corner points one pixel outside the window, filled by updateFrame and
    * combined by applyFormula: frameTop holds the line through the two left corners, frameLeft the
    * line through the two top corners, frameBottom and frameRight the bottom and right edges.
    */
   public Vec frameTop = new Vec();
   public Vec frameLeft = new Vec();
   public Vec frameRight = new Vec();
   public Vec frameBottom = new Vec();
   /**
    * The same four lines, taken through corners inset by margin pixels.
    */
   public Vec innerTop = new Vec();
   public Vec innerLeft = new Vec();
   public Vec innerRight = new Vec();
   public Vec innerBottom = new Vec();
   public int margin = 3;
   /**
    * Scratch values overwritten by drawAxes, drawCircles and paintBeforeScene; their contents mean
    * something only during one of those calls.
    */
   private Point axisPoint = new Point();
   private Coordinate originPoint = new Coordinate();
   private Coordinate unitPoint = new Coordinate();
   private Vec axisVector = new Vec();
   private Vec gridVector = new Vec();
   /**
    * One observer is registered on all four toggles and, from attachContext on, on the geometry
    * manager's mode.
    */
   private Observer observer = new PortObserver2(this);
   public final GridCoordinates gridCoordinates;
   /**
    * The last constructor number is the id that getAttribute and setAttribute switch on.
    * A new key needs a matching case in both methods, or it falls through to ViewPort.
    */
   public static final CommandKey tmeshProperty = new BooleanType(6, 4, 1, 49);
   public static final CommandKey meshProperty = new BooleanType(6, 4, 2, 50);
   public static final CommandKey axesProperty = new BooleanType(6, 4, 4, 51);
   public static final CommandKey snapProperty = new BooleanType(6, 6, 1, 52);
   /**
    * Integer range -3 to 3; it is stored directly in gridCoordinates.deltaFactor.
    */
   public static final CommandKey zoomProperty = new IntRange(6, 4, 3, 53, -3, 3);
   /**
    * Range 1.0 to 100.0; it reads back as gridCoordinates.scale and is written through zoomAt.
    */
   private static CommandKey widthProperty = new DoubleRange(6, 0, 5, 286, 1.0D, 100.0D, true);
   /**
    * Filled once by the static block; getAttributes returns this shared Vector itself to every
    * instance.
    */
   private static Vector properties = new Vector();
   /**
    * Background the offscreen image was last rebuilt for; it starts null and is compared by
    * reference in paintForeground.
    */
   private Color backgroundColor;

   @Override
   public Vector getAttributes() {
      return properties;
   }

   @Override
   public Object getAttribute(CommandKey att, ValueFormat geo) throws CommandException {
      switch(att.getId()) {
      case 49:
         return this.tmeshEnabled.getValue();
      case 50:
         return this.meshEnabled.getValue();
      case 51:
         return this.axesEnabled.getValue();
      case 52:
         return this.snapEnabled.getValue();
      case 53:
         return this.gridCoordinates.deltaFactor;
      case 286:
         return this.gridCoordinates.scale;
      default:
         return super.getAttribute(att, geo);
      }
   }

   @Override
   public void setAttribute(CommandKey key, CommandArgument val) throws CommandException, ScriptException {
      switch(key.getId()) {
      case 50:
         this.meshEnabled.setValue(val.asBoolean());
         // The new mesh state is also passed to gridCoordinates, so its square-grid setting follows the
         // toggle.
         this.gridCoordinates.setSquareGrid(this.meshEnabled.value);
         break;
      case 49:
         this.tmeshEnabled.setValue(val.asBoolean());
         break;
      case 51:
         this.axesEnabled.setValue(val.asBoolean());
         break;
      case 52:
         this.snapEnabled.setValue(val.asBoolean());
         // Snapping in gridCoordinates follows the toggle only through this call.
         this.gridCoordinates.setSnapEnabled(this.snapEnabled.value);
         break;
      case 53:
         // The factor is stored first, then updateGridSpacing is called; setDeltaFactor stores it
         // without that second call.
         this.gridCoordinates.deltaFactor = val.asInt();
         this.gridCoordinates.updateGridSpacing();
         break;
      case 286:
         // Zooms about gridCoordinates.savedOrigin. refresh then rebuilds the frame lines and grid spacing
         // for the new scale.
         this.zoomAt(this.gridCoordinates.savedOrigin.x, this.gridCoordinates.savedOrigin.y, val.asDouble());
         this.refresh();
         break;
      default:
         super.setAttribute(key, val);
      }

   }

   @Override
   protected PortPainter createCanvas() {
      return new View(this);
   }

   public EuclideanPort() {
      // gridCoordinates is created and installed as the transform before observers are attached and clearAll
      // runs.
      this.gridCoordinates = new GridCoordinates();
      super.setTransform(this.gridCoordinates);
      this.initObservers();
      this.clearAll();
   }

   private void initObservers() {
      this.meshEnabled.addObserver(this.observer);
      this.axesEnabled.addObserver(this.observer);
      this.snapEnabled.addObserver(this.observer);
      this.tmeshEnabled.addObserver(this.observer);
      // Each rule's arguments alternate a toggle and a boolean; how a rule reacts is decided
      // inside OptionDependency.
      OptionDependency snap = new OptionDependency(this.snapEnabled);
      snap.addRule(this.snapEnabled, true, this.axesEnabled, false, this.tmeshEnabled, false, this.meshEnabled, true);
      snap.addRule(this.snapEnabled, true, this.meshEnabled, false, this.tmeshEnabled, false, this.axesEnabled, true);
      OptionDependency mesh = new OptionDependency(this.meshEnabled);
      mesh.addRule(this.meshEnabled, false, this.axesEnabled, false, this.tmeshEnabled, false, this.snapEnabled, false);
      mesh.addRule(this.meshEnabled, true, this.tmeshEnabled, true, this.tmeshEnabled, false);
      OptionDependency triMesh = new OptionDependency(this.tmeshEnabled);
      triMesh.addRule(this.meshEnabled, true, this.tmeshEnabled, true, this.meshEnabled, false);
      triMesh.addRule(this.meshEnabled, false, this.axesEnabled, false, this.tmeshEnabled, false, this.snapEnabled, false);
      OptionDependency axes = new OptionDependency(this.axesEnabled);
      axes.addRule(this.meshEnabled, false, this.tmeshEnabled, false, this.axesEnabled, false, this.snapEnabled, false);
   }

   /**
    * Field initializers run before the constructor body, so this factory exists before clearAll;
    * setPolarMode replaces it.
    */
   private PortFactory3 handler = new ElementPainterFactory(this);

   @Override
   PortFactory3 getViewRoot() {
      return this.handler;
   }

   @Override
   public void setPolarMode(boolean status) {
      // Nothing happens when the mode already matches. The factory is swapped before
      // super.setPolarMode, so getViewRoot already returns the new one while the superclass
      // switches.
      if (this.isPolar() != status) {
         if (status) {
            this.handler = new EuclideanPortFactory(this);
         } else {
            this.handler = new ElementPainterFactory(this);
         }

         super.setPolarMode(status);
      }
   }

   public void updateFrame() {
      // Corner points lie one pixel outside the component: p0 top left, p1 bottom left, p2 top
      // right, p3 bottom right. Crossing two unprojected corners gives the line through them, and
      // the pairs go around the rectangle t1, t2, t4, t3.
      Point p0 = new Point(-1, -1);
      Point p1 = new Point(-1, this.getHeight() + 1);
      Point p2 = new Point(this.getWidth() + 1, -1);
      Point p3 = new Point(this.getWidth() + 1, this.getHeight() + 1);
      Vec t1 = new Vec(0.0D, 0.0D, 0.0D);
      Vec t2 = new Vec(0.0D, 0.0D, 0.0D);
      Vec t3 = new Vec(0.0D, 0.0D, 0.0D);
      Vec t4 = new Vec(0.0D, 0.0D, 0.0D);
      this.gridCoordinates.unprojectPoint(p0, t1);
      this.gridCoordinates.unprojectPoint(p1, t2);
      this.gridCoordinates.unprojectPoint(p2, t3);
      this.gridCoordinates.unprojectPoint(p3, t4);
      Vec temp = new Vec(0.0D, 0.0D, 0.0D);
      temp.setCross(t1, t2);
      this.frameTop.copyFrom(temp);
      temp.setCross(t2, t4);
      this.frameBottom.copyFrom(temp);
      temp.setCross(t4, t3);
      this.frameRight.copyFrom(temp);
      temp.setCross(t3, t1);
      this.frameLeft.copyFrom(temp);
      // Inset corners: with the default margin 3 and a 680 by 350 window they are (3,3), (3,347),
      // (677,3) and (677,347).
      p0.setLocation(this.margin, this.margin);
      p1.setLocation(this.margin, this.getHeight() - this.margin);
      p2.setLocation(this.getWidth() - this.margin, this.margin);
      p3.setLocation(this.getWidth() - this.margin, this.getHeight() - this.margin);
      this.gridCoordinates.unprojectPoint(p0, t1);
      this.gridCoordinates.unprojectPoint(p1, t2);
      this.gridCoordinates.unprojectPoint(p2, t3);
      this.gridCoordinates.unprojectPoint(p3, t4);
      temp.setCross(t1, t2);
      this.innerTop.copyFrom(temp);
      temp.setCross(t2, t4);
      this.innerBottom.copyFrom(temp);
      temp.setCross(t4, t3);
      this.innerRight.copyFrom(temp);
      temp.setCross(t3, t1);
      this.innerLeft.copyFrom(temp);
      // Cached drawing depends on the window size and the frame, so every handler is brought up
      // to date here.
      this.drawCache.invalidateAll();
      this.drawCache.clearAll();
   }

   public void refresh() {
      // The frame is rebuilt first, then the grid spacing, then element drawing is cleared;
      // updateSizeIfChanged and the width attribute call this.
      this.updateFrame();
      this.gridCoordinates.updateGridSpacing();
      this.clearElements();
   }

   @Override
   public void attachContext(Dispatcher themanager) {
      // The superclass attaches the dispatcher first; afterwards mode changes reach the same
      // observer as the toggles.
      super.attachContext(themanager);
      themanager.geometryManager.mode.addObserver(this.observer);
   }

   @Override
   public void paintForeground(Graphics2D g) {
      if (this.offscreenImage != null) {
         // A new background needs a rebuilt offscreen image; the check uses identity, so an equal
         // but distinct Color also triggers a rebuild. Without an image the component is filled
         // with the background.
         if (this.view.getBackground() != this.backgroundColor) {
            this.rebuildOffscreen();
            this.backgroundColor = this.view.getBackground();
         }

         g.drawImage(this.offscreenImage, 0, 0, this.getWidth(), this.getHeight(), this);
      } else {
         g.setColor(this.view.getBackground());
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
      }

   }

   @Override
   protected int getDefaultWidth() {
      return 680;
   }

   @Override
   protected int getDefaultHeight() {
      return 350;
   }

   public void zoomAt(int docX, int docY, double zoom) {
      this.gridCoordinates.setOriginScale(docX, docY, zoom);
   }

   public void drawScaleLabel(Graphics g, int px, int py, int len, double value) {
      // Keeps the bar off the edges: width 680, px 660 and len 30 give 680 - 660 - 30 = -10, below
      // 7, so px becomes 630 and the bar runs from 630 to 660. Near the bottom, py moves up by
      // len.
      if (this.getWidth() - px - len < 7) {
         px -= len;
      }

      if (this.getHeight() - py < 7) {
         py -= len;
      }

      // The bar is three pixels thick with seven-pixel ticks at both ends; the value, as
      // Double.toString formats it, is right-aligned to the bar's end just above it.
      g.setColor(this.view.getShade(0.4D));
      g.drawLine(px, py, px + len, py);
      g.drawLine(px, py + 1, px + len, py + 1);
      g.drawLine(px, py - 1, px + len, py - 1);
      g.drawLine(px, py - 3, px, py + 3);
      g.drawLine(px + len, py - 3, px + len, py + 3);
      String tmp = "" + value;
      g.drawString(tmp, px + len - Fonts.textMetrics.stringWidth(tmp), py - Fonts.textMetrics.getDescent());
   }

   public void drawAxes(Graphics g) {
      // The world origin (0, 0, 1) fixes where the axes cross. The vertical axis spans the height
      // with an arrowhead at the top, and the horizontal axis spans the width with an arrowhead at
      // the right edge; both are three pixels wide.
      this.axisVector.setReal3(0.0D, 0.0D, 1.0D);
      this.gridCoordinates.projectToPoint(this.axisVector, this.axisPoint);
      g.setColor(this.view.getShade(0.2D));
      g.drawLine(this.axisPoint.x, 1, this.axisPoint.x, this.getHeight());
      g.drawLine(this.axisPoint.x - 1, 1, this.axisPoint.x - 1, this.getHeight());
      g.drawLine(this.axisPoint.x + 1, 1, this.axisPoint.x + 1, this.getHeight());
      g.drawLine(this.axisPoint.x - 5, 5, this.axisPoint.x, 0);
      g.drawLine(this.axisPoint.x + 5, 5, this.axisPoint.x, 0);
      g.drawLine(this.axisPoint.x - 5, 5 + 1, this.axisPoint.x, 1);
      g.drawLine(this.axisPoint.x + 5, 5 + 1, this.axisPoint.x, 1);
      g.drawLine(0, this.axisPoint.y, this.getWidth() - 1, this.axisPoint.y);
      g.drawLine(0, this.axisPoint.y - 1, this.getWidth() - 1, this.axisPoint.y - 1);
      g.drawLine(0, this.axisPoint.y + 1, this.getWidth() - 1, this.axisPoint.y + 1);
      g.drawLine(this.getWidth() - 5, this.axisPoint.y - 5, this.getWidth(), this.axisPoint.y);
      g.drawLine(this.getWidth() - 5, this.axisPoint.y + 5, this.getWidth(), this.axisPoint.y);
      g.drawLine(this.getWidth() - 5 - 1, this.axisPoint.y - 5, this.getWidth() - 1, this.axisPoint.y);
      g.drawLine(this.getWidth() - 5 - 1, this.axisPoint.y + 5, this.getWidth() - 1, this.axisPoint.y);
   }

   public void drawCircles(Graphics g, boolean actual) {
      this.axisVector.setReal3(0.0D, 0.0D, 1.0D);
      this.gridCoordinates.projectVec(this.axisVector, this.originPoint);
      this.axisVector.setReal3(1.0D, 0.0D, 1.0D);
      this.gridCoordinates.projectVec(this.axisVector, this.unitPoint);
      // The radius is the screen x distance from the origin to the projected point (1, 0), so this
      // is the unit circle: origin at x 300 and unit at x 400 give radius 100 and a 200 by 200 box
      // starting at x 200.
      double radius = this.unitPoint.getX() - this.originPoint.getX();
      g.setColor(this.view.getShade(0.2D));
      g.drawOval((int)(this.originPoint.getX() - radius), (int)(this.originPoint.getY() - radius + 1.0D), (int)(2.0D * radius), (int)(2.0D * radius));
      // actual adds four more ovals shifted by one pixel, for a thicker line; paintBeforeScene
      // draws the thin circle before the grid and the thick one after it.
      if (actual) {
         g.drawOval((int)(this.originPoint.getX() - radius + 1.0D), (int)(this.originPoint.getY() - radius), (int)(2.0D * radius), (int)(2.0D * radius));
         g.drawOval((int)(this.originPoint.getX() - radius - 1.0D), (int)(this.originPoint.getY() - radius), (int)(2.0D * radius), (int)(2.0D * radius));
         g.drawOval((int)(this.originPoint.getX() - radius), (int)(this.originPoint.getY() - radius), (int)(2.0D * radius), (int)(2.0D * radius));
         g.drawOval((int)(this.originPoint.getX() - radius), (int)(this.originPoint.getY() - radius + 2.0D), (int)(2.0D * radius), (int)(2.0D * radius));
      }

   }

   @Override
   public void paintBeforeScene(Graphics g) {
      if (this.context.geometryManager.currentPanel() == GeometryModel.HYPERBOLIC) {
         this.drawCircles(g, false);
      }

      // Only the hyperbolic circle is drawn unless the mesh, triangular mesh or axes toggle is on;
      // snapping alone draws no grid.
      if (this.meshEnabled.value || this.tmeshEnabled.value || this.axesEnabled.value) {
         // x and y live outside the loops: after the last loop they sit one step past the last
         // line, and the scale label is placed from them when the square mesh is on.
         double x = 0.0D;
         double y = 0.0D;
         int sizeX = this.getWidth();
         int sizeY = this.getHeight();
         this.axisVector.setReal3(0.0D, 0.0D, 1.0D);
         this.gridVector.setReal3(this.gridCoordinates.gridSpacing, 0.0D, 1.0D);
         this.gridCoordinates.projectVec(this.axisVector, this.originPoint);
         this.gridCoordinates.projectToPoint(this.axisVector, this.axisPoint);
         this.gridCoordinates.projectVec(this.gridVector, this.unitPoint);
         // delta is the screen length of one grid step, from projecting (gridSpacing, 0) and the
         // origin; every loop below steps by it and ends only if it is positive.
         double delta = this.unitPoint.getX() - this.originPoint.getX();
         // The top-left pixel is unprojected; gridVector keeps that point unrounded for the
         // triangular mesh, while axisVector is rounded down to multiples of gridSpacing, e.g. x
         // -3.2 with spacing 0.5 gives floor(-6.4) * 0.5 = -3.5, and its projection becomes the
         // first line's screen position.
         this.gridCoordinates.unprojectXY(0.0D, 0.0D, this.axisVector);
         this.axisVector.invertThird();
         this.gridVector.copyFrom(this.axisVector);
         this.axisVector.re1 = Math.floor(this.axisVector.re1 / this.gridCoordinates.gridSpacing) * this.gridCoordinates.gridSpacing;
         this.axisVector.re2 = Math.floor(this.axisVector.re2 / this.gridCoordinates.gridSpacing) * this.gridCoordinates.gridSpacing;
         this.gridCoordinates.projectVec(this.axisVector, this.originPoint);
         g.setColor(this.view.getShade(0.1D));
         if (!this.meshEnabled.value && !this.tmeshEnabled.value) {
            // only short tick marks along the axes
            int left = this.axisPoint.x - 4;
            int right = this.axisPoint.x + 4;
            int top = this.axisPoint.y - 4;
            int bottom = this.axisPoint.y + 4;

            for(x = this.originPoint.getX(); x < (double)sizeX; x += delta) {
               g.drawLine((int)x, top, (int)x, bottom);
            }

            for(y = this.originPoint.getY(); y < (double)sizeY; y += delta) {
               g.drawLine(left, (int)y, right, (int)y);
            }
         } else {
            if (this.tmeshEnabled.value) {
               // triangular mesh: two families of slanted lines and horizontal rows spaced by the triangle height
               double sqrt = Math.sqrt(0.75D);
               double rowStart = this.gridVector.re2 / (this.gridCoordinates.gridSpacing * sqrt);
               this.gridVector.re1 = Math.floor(this.gridVector.re1 / this.gridCoordinates.gridSpacing) * this.gridCoordinates.gridSpacing;
               this.gridVector.re2 = Math.floor(this.gridVector.re2 / (this.gridCoordinates.gridSpacing * sqrt)) * (this.gridCoordinates.gridSpacing * sqrt);
               this.gridCoordinates.projectVec(this.gridVector, this.originPoint);
               // rowOffset is the fraction of a row lost by rounding down, and shift adds half a
               // step for odd rows: rowStart 3.4 and delta 40 give 0.4 * 40 / 2 + 1 * 20 = 28. For
               // a negative odd row, Java's % yields -1, so that term becomes -20.
               double rowOffset = rowStart - this.gridVector.re2 / (this.gridCoordinates.gridSpacing * sqrt);
               double back = this.originPoint.getX();
               double shift = rowOffset * delta / 2.0D + this.gridVector.re2 / (this.gridCoordinates.gridSpacing * sqrt) % 2.0D * (delta / 2.0D);

               // back walks left by as many steps as forward walks right, up to the 2 * (sizeX +
               // sizeY) bound, so lines whose top end lies outside the window but slant into it
               // are drawn too.
               for(double forward = this.originPoint.getX(); forward < (double)(2 * (sizeX + sizeY)); forward += delta) {
                  back -= delta;
                  g.drawLine((int)(forward + shift), 0, (int)(forward + (double)sizeY * 0.5D / sqrt + shift), sizeY);
                  g.drawLine((int)(back + shift), 0, (int)(back + (double)sizeY * 0.5D / sqrt + shift), sizeY);
               }

               back = this.originPoint.getX();

               for(x = this.originPoint.getX(); x < (double)(2 * (sizeX + sizeY)); x += delta) {
                  back -= delta;
                  g.drawLine((int)(x - shift), 0, (int)(x - (double)sizeY * 0.5D / sqrt - shift), sizeY);
                  g.drawLine((int)(back - shift), 0, (int)(back - (double)sizeY * 0.5D / sqrt - shift), sizeY);
               }

               for(y = this.originPoint.getY(); y < (double)sizeY; y += delta * sqrt) {
                  g.drawLine(0, (int)y, sizeX, (int)y);
               }
            }

            // With both mesh toggles on, the square mesh is drawn over the triangular one.
            if (this.meshEnabled.value) {
               for(x = this.originPoint.getX(); x < (double)sizeX; x += delta) {
                  g.drawLine((int)x, 0, (int)x, sizeY);
               }

               for(y = this.originPoint.getY(); y < (double)sizeY; y += delta) {
                  g.drawLine(0, (int)y, sizeX, (int)y);
               }
            }
         }

         if (this.axesEnabled.value) {
            // With the square mesh, the label's bar starts on the second-to-last column and ends
            // on the last, at the last row; otherwise it ends 10 pixels from the right and bottom
            // edges. The bar is delta pixels long and labeled with gridSpacing.
            double ly = y - delta;
            double lx = x - 2.0D * delta;
            if (!this.meshEnabled.value) {
               ly = (double)(this.getHeight() - 10);
               lx = (double)(this.getWidth() - 10) - delta;
            }

            this.drawAxes(g);
            this.drawScaleLabel(g, (int)lx, (int)ly, (int)delta, this.gridCoordinates.gridSpacing);
         }

         if (this.context.geometryManager.currentPanel() == GeometryModel.HYPERBOLIC) {
            this.drawCircles(g, true);
         }
      }

   }

   @Override
   public void loadAttributes(ResourceHost xmlInput, Dispatcher themanager) {
      super.loadAttributes(xmlInput, themanager);
      // Only snap, mesh and axes are read, in this order; the triangular mesh is neither loaded
      // nor saved here.
      this.snapEnabled.setValue(xmlInput.getString("snap").equals("true"));
      this.meshEnabled.setValue(xmlInput.getString("mesh").equals("true"));
      this.axesEnabled.setValue(xmlInput.getString("axes").equals("true"));
   }

   @Override
   public void saveAttributes(ScriptWriter xmlOutput) {
      super.saveAttributes(xmlOutput);
      xmlOutput.writeBooleanProperty("Mesh", this.meshEnabled.value);
      xmlOutput.writeBooleanProperty("Axes", this.axesEnabled.value);
      xmlOutput.writeBooleanProperty("Snap", this.snapEnabled.value);
   }

   public void setScale(Complex myReal) {
      // Only the real part of the argument is used, as in setOriginX and setOriginY.
      this.gridCoordinates.setScale(myReal.re);
   }

   public void setOriginX(Complex myReal) {
      this.gridCoordinates.setOriginX(myReal.re);
   }

   public void setOriginY(Complex myReal) {
      this.gridCoordinates.setOriginY(myReal.re);
   }

   @Override
   public void applyFormula(FormulaList list) {
      // Crossing two lines gives their intersection, so the calls yield the corners for list
      // entries 0 to 3: frameTop with frameLeft is top left, frameRight with frameLeft top right,
      // frameRight with frameBottom bottom right, frameTop with frameBottom bottom left.
      this.updateBound(list, this.frameTop, this.frameLeft, 0, 1, 1);
      this.updateBound(list, this.frameRight, this.frameLeft, 1, -1, 1);
      this.updateBound(list, this.frameRight, this.frameBottom, 2, -1, -11);
      this.updateBound(list, this.frameTop, this.frameBottom, 3, 1, -1);
   }

   @Override
   public double getScale() {
      return this.gridCoordinates.scale;
   }

   private void updateBound(FormulaList list, Vec p, Vec t, int pos, int minMult, int maxMult) {
      Vec q = new Vec();
      q.setCross(p, t);
      q.invertThird().negateImaginary();
      // The entry is changed in place inside the list, which needs at least four Vec entries.
      Vec s = (Vec)list.get(pos);
      // An invalid entry takes the whole corner. Otherwise only each multiplier's sign matters:
      // minMult 1 keeps the smaller re1 and -1 the larger; maxMult 1 keeps the larger re2 and a
      // negative one the smaller, so -11 acts as -1. E.g. s.re1 2, q.re1 1 and minMult 1 give re1
      // 1.
      if (s.isInvalid()) {
         s.copyFrom(q);
      } else {
         if ((double)minMult * s.re1 > (double)minMult * q.re1) {
            s.re1 = q.re1;
         }

         if ((double)maxMult * s.re2 < (double)maxMult * q.re2) {
            s.re2 = q.re2;
         }
      }

   }

   @Override
   public boolean updateSizeIfChanged() {
      boolean result = super.updateSizeIfChanged();
      if (result) {
         // A size change reports true even with a zero width or height, but the frame is rebuilt
         // only when both are positive.
         if (this.getWidth() > 0 && this.getHeight() > 0) {
            this.refresh();
         }

         return true;
      } else {
         return false;
      }
   }

   public double getScaleFactor() {
      return this.gridCoordinates.gridSpacing * this.gridCoordinates.scale;
   }

   /**
    * Scales gridCoordinates's scale and origin by r, paints the scene into a bordered, centered rectangle,
    * then restores the saved values. The imageable area keeps 20 units of border on each side.
    */
   @Override
   public void printPage(Graphics g, PageFormat pageFormat, double aspectRatio) {
      double margin = 0.013888888888888888D;
      pageFormat.getPaper();
      double imageableWidth = pageFormat.getImageableWidth() - 40.0D;
      double imageableHeight = pageFormat.getImageableHeight() - 40.0D;
      Graphics2D g2d = (Graphics2D)g;
      double w = (double)this.getWidth();
      double h = (double)this.getHeight();
      double ox = this.gridCoordinates.origin.x;
      double oy = this.gridCoordinates.origin.y;
      double sca = this.gridCoordinates.scale;
      double r = Math.min(imageableWidth / w, imageableHeight / h);
      r = 1.0D / this.gridCoordinates.scale * aspectRatio / margin * aspectHeight / aspectWidth;
      System.out.println("w = " + w);
      System.out.println("h = " + h);
      System.out.println("sca = " + sca);
      System.out.println("r = " + r);
      // Scale and origin are multiplied by r, the origin is truncated to whole pixels, and
      // updateFrame fits the frame to the enlarged view; the saved ox, oy and sca restore them at
      // the end.
      this.gridCoordinates.scale *= r;
      Point origin = this.gridCoordinates.origin;
      origin.x = (int)((double)origin.x * r);
      origin = this.gridCoordinates.origin;
      origin.y = (int)((double)origin.y * r);
      this.updateFrame();
      w *= r;
      h *= r;
      System.out.println("w = " + w);
      System.out.println("h = " + h);
      Graphics2D graphic = (Graphics2D)g;
      this.drawCache.invalidateAll();
      g2d.translate(20, 20);
      // The first translation leaves the 20-unit border and the second centers the view: imageable
      // 500 by 700 leaves 460 by 660, and w 400, h 300 give offsets 30 and 180. In the x term the
      // cast precedes the division, so it is integer division.
      g2d.translate((int)(imageableWidth - w) / 2, (int)((imageableHeight - h) / 2.0D));
      g2d.setColor(Color.black);
      g2d.drawRect(0, 0, (int)w, (int)h);
      g2d.setClip(0, 0, (int)w, (int)h);
      g2d.setFont(Fonts.labelFont);
      this.paintBeforeScene(g2d);
      this.drawElements(graphic);
      this.drawCache.paintAll(graphic);
      this.canvas.drawCursor(Vec.UNIT_Z);
      graphic.setColor(this.view.getColor());
      this.context.lowSlot.drawBuffer(this.canvas, graphic);

      int layer;
      // All 256 overlay layers are painted before any labels, so every label lies above every
      // overlay.
      for(layer = 0; layer < 256; ++layer) {
         this.drawCache.paintLayerOverlay(g2d, layer);
      }

      for(layer = 0; layer < 256; ++layer) {
         this.drawCache.paintLayerLabels(g2d, layer);
      }

      g2d.drawRect(0, 0, (int)w, (int)h);
      this.gridCoordinates.origin.x = (int)ox;
      this.gridCoordinates.origin.y = (int)oy;
      this.gridCoordinates.scale = sca;
      this.updateFrame();
      this.invalidateCache();
      this.drawCache.invalidateAll();
      // Disposes the Graphics it was given, so the caller cannot draw with it afterwards.
      g2d.dispose();
   }

   @Override
   public String getViewPortName() {
      return "EuclideanPort";
   }

   @Override
   public JPopupMenu createPopupMenu(Dispatcher osc) {
      JPopupMenu popup = super.createPopupMenu(osc);
      // The popup offers axes, mesh and snap; the toolbar also offers the triangular mesh.
      popup.add(new OptionMenuItem2(this.axesEnabled));
      popup.add(new OptionMenuItem2(this.meshEnabled));
      popup.add(new OptionMenuItem2(this.snapEnabled));
      return popup;
   }

   public void setDeltaFactor(int l) {
      // Unlike setAttribute, this does not call updateGridSpacing; the spacing is recomputed only
      // at the next such call, e.g. from refresh.
      this.gridCoordinates.deltaFactor = l;
   }

   @Override
   protected void setupToolbarExtras(ComponentContainer toolbar, Dispatcher dispatcher) {
      toolbar.addChild(Widgets.createWrapper(this.axesEnabled));
      toolbar.addChild(Widgets.createWrapper(this.meshEnabled));
      toolbar.addChild(Widgets.createWrapper(this.tmeshEnabled));
      toolbar.addChild(Widgets.createWrapper(this.snapEnabled));
   }

   public void setAxes(Boolean val) {
      // These setters do not pass the value on to gridCoordinates, as setAttribute does for mesh
      // and snap.
      this.axesEnabled.setValue(val);
   }

   public void setMesh(Boolean val) {
      this.meshEnabled.setValue(val);
   }

   public void setSnap(Boolean val) {
      this.snapEnabled.setValue(val);
   }

   static {
      // The inherited attributes come first, then the six keys declared here; the static fields
      // above are already set because they precede this block.
      properties.addAll(ViewPort.inspectableAttributes);
      properties.add(tmeshProperty);
      properties.add(meshProperty);
      properties.add(axesProperty);
      properties.add(snapProperty);
      properties.add(zoomProperty);
      properties.add(widthProperty);
   }
}
