/*
 * Records drawing operations for one frame as a linked list of PortNode objects and paints that
 * list onto a Graphics2D. nextFrame moves the current list into previous, which then serves as a
 * pool. Each add or set method pops the head of previous and reinitialises it when its nodeCount
 * (and class, where checked) matches the requested type id; otherwise it obtains a fresh node.
 * Reuse therefore only holds while calls arrive in the same order as in the last frame. Colours,
 * widths and flags are appended as ops in call order, while lineWidth, opacity and position are
 * also kept as fields.
 */
package de.telnetec.api;

import app.ui.Logger;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.ArcThroughPoints;
import de.telnetec.ports.ArrowStroke;
import de.telnetec.ports.ColorProvider;
import de.telnetec.ports.DoubleStroke;
import de.telnetec.ports.GenericElement;
import de.telnetec.ports.ImageDrawCommand;
import de.telnetec.ports.ImageElement;
import de.telnetec.ports.Interactor;
import de.telnetec.ports.LabelNode;
import de.telnetec.ports.ModeStroke;
import de.telnetec.ports.PlainPort;
import de.telnetec.ports.PointDrawCommand;
import de.telnetec.ports.PolygonStroke;
import de.telnetec.ports.PooledDrawable;
import de.telnetec.ports.PortNode;
import de.telnetec.ports.PortPainter;
import de.telnetec.ports.SizedMark;
import de.telnetec.ports.StyleData;
import de.telnetec.ports.TextElement;
import de.telnetec.ports.TextStroke;
import de.telnetec.ports.TriangleDrawCommand;
import de.telnetec.ports.VecStorageStroke;
import de.telnetec.ports.VecStroke;
import de.telnetec.ports.VectorPortState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class DrawBuffer {
  private static final Logger log = Logger.getLogger("de.telnetec.api.DrawBuffer");

  /**
   * current holds this frame's nodes and is the list that gets painted; previous holds last
   * frame's nodes, which are consumed from the head for reuse.
   */
  private DrawList current = new DrawList();
  private DrawList previous = new DrawList();
  /**
   * Incremented once by every nextFrame.
   */
  private int generation;

  /**
   * Example: previous holds nodes of type 400, 109 and 33, and the calls are addLineSegment and
   * then addLabel. The 400 node is reused. The label call then pops 109, which does not match 33,
   * so that node and all the rest of previous are detached and a new LabelNode is obtained. After
   * the first mismatch, nothing more is reused this frame.
   */
  private PortNode takeMatching(int t) {
    if (previous == null || previous.isEmpty()) return null;
    PortNode tmp = previous.removeFirst();

    if (tmp.nodeCount() == t) {
      return tmp;
    } else {
      if (log.isDebugEnabled())
        log.debug("wrong type, killing rest. found:" + tmp.nodeCount() + "; desired:" + t);
      tmp.onDetach();
      clearList(previous);
      return null;
    }
  }

  /**
   * Some type ids are shared by several classes, so the node's class is checked as well; a wrong
   * class also detaches it and empties previous. A null node casts to null.
   */
  private <T> T takeMatching(int t, Class<T> type) {
    PortNode tmp = takeMatching(t);
    if (tmp == null || type.isInstance(tmp)) return type.cast(tmp);
    tmp.onDetach();
    clearList(previous);
    return null;
  }

  /**
   * The old previous list is emptied (each node gets onDetach) and then reused as the new, empty
   * current list.
   */
  public void nextFrame() {
    // clear the previous list and make it the current one
    clearList(previous);
    DrawList tmp = previous;
    previous = current;
    current = tmp;

    bumpGeneration();
  }

  private void bumpGeneration() {
    generation++;
  }

  private void clearList(DrawList list) {
    list.clear();
  }

  /**
   * The copy's current list holds copyNode copies of this buffer's nodes; its previous list is
   * empty.
   */
  public DrawBuffer copy() {
    DrawBuffer copy = new DrawBuffer();
    copy.current.appendAll(current);
    return copy;
  }

  /**
   * Nodes are matched in from's order. A reused node has dc attached through attachChild; an
   * unmatched one is replaced by a copy of dc.
   */
  public void replay(DrawBuffer from) {
    nextFrame();
    for (Iterator it = from.current.iterator(); it.hasNext();) {
      PortNode dc = (PortNode) it.next();
      // reuse an element of the same type from the previous list,
      // or copy if none is found.
      PortNode dc2 = takeMatching(dc.nodeCount(), dc.getClass());
      if (dc2 == null) {
        dc2 = dc.copyNode();
      } else {
        dc2.attachChild(dc);
      }
      current.append(dc2);
    }
  }

  public void addLineSegment(Matrix a, Matrix b) {
    addLineOp(400, a, b);
  }

  /**
   * This is the pattern every add method follows: reinitialise a matching node from previous, or
   * obtain a new one, and then append it to current.
   */
  private void addLineOp(int id, Matrix a, Matrix b) {
    PlainPort ls = (PlainPort) takeMatching(id);
    if (ls != null) {
      ls.init(a, b);
    } else {
      ls = PlainPort.obtain(id, a, b);
    }
    current.append(ls);
  }

  public void addDashedLine(Matrix a, Matrix b) {
    addLineOp(401, a, b);
  }

  /**
   * Besides appending op 108, the coordinates are copied into the position field that getPosition
   * returns.
   */
  public void setPosition(Vec p) {
    addVectorOp(108, p);
    position.copyFrom(p);
  }

  public void addPoint(double x, double y) {
    addColorOp(109, x, y, 0);
  }

  public void addLabel(double x, double y, String text) {
    LabelNode label = (LabelNode) takeMatching(33);
    if (label != null) {
      label.init(x, y);
      label.setLabel(text);
    } else {
      label = LabelNode.obtain(x, y, text);
    }
    current.append(label);
  }

  public void setParameter(int key, double val) {
    SizedMark sc = (SizedMark) takeMatching(701);
    if (sc != null) {
      sc.setValues(key, val);
    } else {
      sc = SizedMark.obtain(key, val);
    }
    current.append(sc);
  }

  public void addVertex(Vec v, DrawTarget j) {
    if (j == null) {
      addVectorOp(101, v);
    } else {
      addVectorStyledOp(600, v, j);
    }
  }

  /**
   * invertThird is called on the caller's vector itself; then re1, re2 and val are recorded as op
   * 112.
   */
  public void addRotation(Vec c, double val) {
    c.invertThird();
    addColorOp(112, c.re1, c.re2, val);
  }

  public void addScaling(Vec pp, double val) {
    pp.invertThird();
    addColorOp(113, pp.re1, pp.re2, val);
  }

  /**
   * The three components of off are recorded as a colour op of type 103.
   */
  public void addOffset(Vec off) {
    setStrokeColor(off.re1, off.re2, off.re3);
  }

  public void setStrokeColor(double r, double g, double b) {
    addColorOp(103, r, g, b);
  }

  /**
   * When asVec gives null, nothing is appended; otherwise the vector goes out as op 104 through
   * setFillColorVec.
   */
  public void setStrokeColorFrom(FormulaList ar) {
    Vec ass = ar.asVec();

    if (ass != null) {
      setFillColorVec(ass);
    }
  }

  public void setFillColorVec(Vec ass) {
    setFillColor(ass.re1, ass.re2, ass.re3);
  }

  public void setStrokeColorAwt(Color c) {
    setStrokeColorRgb(c.getRed(), c.getGreen(), c.getBlue());
  }

  /**
   * Each 0–255 channel is scaled to 0–1, for example 255 becomes 1.0 and 51 becomes 0.2, and the
   * result is recorded as op 104.
   */
  public void setStrokeColorRgb(int red, int green, int blue) {
    setFillColor(red / 255d, green / 255d, blue / 255d);
  }

  public void setFillColor(double r, double g, double b) {
    addColorOp(104, r, g, b);
  }

  private void addVectorOp(int type, Vec v) {
    VecStroke vs = null;
    vs = (VecStroke) takeMatching(type);
    if (vs != null) {
      vs.setVec(v);
    } else {
      vs = VecStroke.create(type, v);
    }
    current.append(vs);
  }

  private void addVectorStyledOp(int type, Vec v, Marker j) {
    VecStorageStroke vs = (VecStorageStroke) takeMatching(type);
    if (vs != null) {
      vs.init(v, j);
    } else {
      vs = VecStorageStroke.obtain(type, v, j);
    }
    current.append(vs);
  }

  /**
   * A VecStroke is reused on its type id alone, so colour and vector ops with the same id can
   * share a node.
   */
  private void addColorOp(int type, double r, double g, double b) {
    VecStroke vs = (VecStroke) takeMatching(type);
    if (vs != null) {
      vs.setColor(r, g, b);
    } else {
      vs = VecStroke.create(type, r, g, b);
    }
    current.append(vs);
  }

  private void addMatrixOp(int op, double re11, double re12, double re21, double re22, double re13, double re23) {
    VecStroke ms = (VecStroke) takeMatching(op);
    if (ms != null) {
      ms.setMatrix(re11, re12, re21, re22, re13, re23);
    } else {
      ms = VecStroke.create(op, re11, re12, re21, re22, re13, re23);
    }
    current.append(ms);
  }

  public void addVertexOp(Vec v) {
    addVectorOp(100, v);
  }

  /**
   * A non-null vector is recorded as op 105 through setTextColorVec.
   */
  public void setFillColorFrom(FormulaList ar) {
    Vec ass = ar.asVec();
    if (ass != null) {
      setTextColorVec(ass);
    }
  }

  public void setTextColorVec(Vec ass) {
    setTextColor(ass.re1, ass.re2, ass.re3);
  }

  /**
   * Scaled channels are recorded as op 111.
   */
  public void setFillColorAwt(Color c) {
    setTextColorOp(c.getRed(), c.getGreen(), c.getBlue());
  }

  private void setTextColorOp(int red, int green, int blue) {
    setTextColorRaw(red / 255d, green / 255d, blue / 255d);
  }

  private void setTextColorRaw(double r, double g, double b) {
    addColorOp(111, r, g, b);
  }

  /**
   * Scaled channels are recorded as op 105 through setFillColorRgb and setTextColor.
   */
  public void setTextColorAwt(Color c) {
    setFillColorRgb(c.getRed(), c.getGreen(), c.getBlue());
  }

  public void setFillColorRgb(int red, int green, int blue) {
    setTextColor(red / 255d, green / 255d, blue / 255d);
  }

  public void setTextColor(double r, double g, double b) {
    addColorOp(105, r, g, b);
  }

  public void setShadowColorAwt(Color c) {
    setShadowColorRgb(c.getRed(), c.getGreen(), c.getBlue());

  }

  public void setShadowColorRgb(int red, int green, int blue) {
    setShadowColor(red / 255d, green / 255d, blue / 255d);
  }

  public void setShadowColor(double r, double g, double b) {
    addColorOp(106, r, g, b);
  }

  /**
   * A non-null vector is recorded as op 107 through setGradientColorVec.
   */
  public void setTextColorFrom(FormulaList ar) {
    Vec ass = ar.asVec();
    if (ass != null) {
      setGradientColorVec(ass);
    }
  }

  public void setGradientColorVec(Vec ass) {
    setGradientColor(ass.re1, ass.re2, ass.re3);
  }

  public void setGradientColorAwt(Color c) {
    setGradientColorRgb(c.getRed(), c.getGreen(), c.getBlue());
  }

  public void setGradientColorRgb(int red, int green, int blue) {
    setGradientColor(red / 255d, green / 255d, blue / 255d);
  }

  public void setGradientColor(double r, double g, double b) {
    addColorOp(107, r, g, b);
  }

  /**
   * Appends three ops in a fixed order: 105, 107, 104.
   */
  public void setAllColors(Vec ass) {
    setTextColorVec(ass);
    setGradientColorVec(ass);
    setFillColorVec(ass);
  }

  /**
   * ModeStroke carries no data, so a reused node is appended unchanged.
   */
  private void addStyleOp(int type) {
    ModeStroke ss = (ModeStroke) takeMatching(type);
    if (ss == null) {
      ss = ModeStroke.create(type);
    }
    current.append(ss);
  }

  public void pushState() {
    addStyleOp(202);
  }

  public void popState() {
    addStyleOp(201);
  }

  /**
   * Appends op 300 only; the lineWidth field keeps its value.
   */
  public void setLineWidthOp(double val) {
    addParamOp(300, val);
  }

  private void addParamOp(int type, double val) {
    DoubleStroke ds = (DoubleStroke) takeMatching(type);
    if (ds != null) {
      ds.setValue(val);
    } else {
      ds = DoubleStroke.create(type, val);
    }
    current.append(ds);
  }

  public void setFlag(boolean val) {
    double dval = DoubleStroke.toDouble(val);
    addParamOp(301, dval);
  }

  public void addText(String txt, double x, double y, int align) {
    TextStroke ts = (TextStroke) takeMatching(15);
    if (ts != null) {
      ts.setValues(txt, x, y, align);
    } else {
      ts = TextStroke.create(txt, x, y, align);
    }
    current.append(ts);
  }

  public void addStyledText(String text, double x, double y, int align, double size, boolean bold, boolean italic,
      String fname) {
    TextElement te = (TextElement) takeMatching(17);
    if (te != null) {
      te.setup(text, x, y, align, size, bold, italic, fname);
    } else {
      te = TextElement.create(text, x, y, align, size, bold, italic, fname);
    }
    current.append(te);
  }

  /**
   * Matrix slots are filled in the order x, y, w, h, which differs from the parameter order.
   */
  public void addRectangle(double x, double w, double y, double h) {
    addMatrixOp(25, x, y, w, h, 0.0, 0.0);
  }

  /**
   * Slots are filled with cx, w, cy, h, and the last two are zero.
   */
  public void addEllipse(double cx, double cy, double w, double h) {
    addMatrixOp(27, cx, w, cy, h, 0.0, 0.0);
  }

  public void addArc(double cx, double cy, double radius1, double radius2) {
    addMatrixOp(110, cx, radius1, cy, radius2, 0.0, 0.0);
  }

  /**
   * Type 700 is shared with ImageElement, ArrowStroke and ArcThroughPoints, so only the class
   * check tells them apart.
   */
  public void addLineTo(Vec a, Vec b, boolean outline, DrawTarget j) {
    VectorPortState la = takeMatching(700, VectorPortState.class);
    if (la != null) {
      la.init(a, b, outline, j);
    } else {
      la = VectorPortState.obtain(a, b, outline, j);
    }
    current.append(la);

  }

  public void addImageLine(Vec a, Vec b, boolean outline, DrawTarget j, BufferedImage image, float opaque, int mode) {
    ImageElement ie = takeMatching(700, ImageElement.class);
    if (ie != null) {
      ie.set(a, b, outline, j, image, opaque, mode);
    } else {
      ie = ImageElement.obtain(a, b, outline, j, image, opaque, mode);
    }
    current.append(ie);

  }

  public void addElement(PGElement el, Vec a, Vec b, boolean outline) {
    ArrowStroke ts = takeMatching(700, ArrowStroke.class);
    if (ts != null) {
      ts.setValues(el, a, b, outline);
    } else {
      ts = ArrowStroke.create(el, a, b, outline);
    }
    current.append(ts);
  }

  public void addTriangle(Vec a, Vec b, Vec c) {
    TriangleDrawCommand tdc = (TriangleDrawCommand) takeMatching(23);
    if (tdc != null) {
      tdc.init(a, b, c);
    } else {
      tdc = TriangleDrawCommand.obtain(a, b, c);
    }
    current.append(tdc);
  }

  public void addSegmentBetween(CindyPoint cp, CindyPoint cp2) {
    addLineTo(cp.getPoint(), cp2.getPoint(), false, null);
  }

  public void addPolygon(Vec[] vecs, int cnt) {
    PolygonStroke ps = (PolygonStroke) takeMatching(6);
    if (ps != null) {
      ps.init(vecs, cnt);
    } else {
      ps = PolygonStroke.obtain(vecs, cnt);
    }
    current.append(ps);
  }

  /**
   * Returned by getLineWidth; only setLineWidth changes it.
   */
  public double lineWidth = 12;

  public double getLineWidth() {
    return lineWidth;
  }

  /**
   * Stores w and also appends op 304.
   */
  public void setLineWidth(double w) {
    lineWidth = w;
    addParamOp(304, w);
  }

  public void setLineWidthScaled(double d) {
    addParamOp(303, d);
  }

  double opacity = 1;

  public double getOpacity() {
    return opacity;
  }

  /**
   * Stores o and also appends op 302.
   */
  public void setOpacity(double o) {
    opacity = o;
    addParamOp(302, o);
  }

  /**
   * Appends op 100 with the point's vector; the opacity field is left unchanged.
   */
  public void setOpacityFrom(CindyPoint ci) {
    addVertexOp(ci.getPoint());
  }

  /**
   * Starts at (0, 0, 1). getPosition returns this very object, which setPosition overwrites in
   * place.
   */
  private Vec position = new Vec(0, 0, 1);

  public void addPointElement(Vec a, PGElement el) {
    addElementOp(501, a, el);
  }

  private void addElementOp(int type, Vec a, PGElement el) {
    PointDrawCommand dc = (PointDrawCommand) takeMatching(type);
    if (dc != null) {
      dc.init(a, el);
    } else {
      dc = PointDrawCommand.obtain(type, a, el);
    }
    current.append(dc);
  }

  private void addGradientOp(Vec p1, Vec p2, Vec vec4, double d) {
    ArcThroughPoints gradientDrawCommand = takeMatching(700, ArcThroughPoints.class);
    if (gradientDrawCommand != null) {
      gradientDrawCommand.set(p1, p2, vec4, d);
    } else {
      gradientDrawCommand = ArcThroughPoints.obtain(p1, p2, vec4, d);
    }
    current.append(gradientDrawCommand);
  }

  public void addElementAt(Vec a, PGElement el) {
    addElementOp(500, a, el);
  }

  /**
   * The canvas font is saved before painting and restored afterwards, so font changes made by
   * nodes do not carry over. The cursor is drawn and flushed before the nodes, and the painter is
   * cleared after them.
   */
  public void drawBuffer(PortPainter toPainter, Graphics2D canvas) {
    Font tmp = canvas.getFont();

    toPainter.drawCursor(Vec.UNIT_Z);
    toPainter.flush();

    current.drawAll(toPainter, canvas);
    toPainter.clear();
    canvas.setFont(tmp);
  }

  public void addImage(Vec pos, BufferedImage img) {
    ImageDrawCommand idc = (ImageDrawCommand) takeMatching(28);
    if (idc != null) {
      idc.init(pos, img, 2);
    } else {
      idc = ImageDrawCommand.obtain(pos, img, 2);
    }
    current.append(idc);
  }

  public void addBox(Vec center, Vec near, ColorProvider owner, int offset, int border) {
    // Type 29 is also used by addClip's PooledDrawable, so the class check decides whether a node
    // is reused.
    GenericElement te = takeMatching(29, GenericElement.class);
    if (te != null) {
      te.init(center, near, owner, offset, border);
    } else {
      te = GenericElement.obtain(center, near, owner, offset, border);
    }
    current.append(te);
  }

  public void addClip(Interactor ia, StyleData ed) {
    PooledDrawable sc = takeMatching(29, PooledDrawable.class);
    if (sc != null) {
      sc.init(ia, ed);
    } else {
      sc = PooledDrawable.obtain(ia, ed);
    }
    current.append(sc);
  }

  /**
   * Paints the current nodes only, without the cursor, flush, clear or font restore of drawBuffer.
   */
  public void drawContents(PortPainter painter, Graphics2D canvas) {
    current.drawAll(painter, canvas);
  }

  public Vec getPosition() {
    return position;
  }

  @Override
  public String toString() {
    return "Drawbuffer: " + current;
  }

  /**
   * Visible is recorded as 12 and hidden as 0, both as op 305.
   */
  public void setVisible(boolean visible) {
    double dval = 0;
    if (visible) {
      dval = 12;
    }
    addParamOp(305, dval);
  }

  public void setDashed(boolean dashes) {
    double dval = DoubleStroke.toDouble(dashes);
    addParamOp(306, dval);
  }

  public void addPointElementAt(Vec a, PGElement el) {
    addElementOp(502, a, el);
  }

  public void addGradient(Vec p1, Vec p2, Vec vec4, double angle) {
    addGradientOp(p1, p2, vec4, angle);
  }
}
