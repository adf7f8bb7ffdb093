package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The drawing of the scripts. The drawing formulas set a style (colours, alpha, sizes, a
 * transformation) and add shapes; each shape is kept with the style it was drawn in, until
 * clear(). paint draws them onto a view. Shapes are given in world coordinates (points as
 * homogeneous vectors), except the plot primitives (drawLine, fillRect, drawText with numbers),
 * which are in pixels from the pen position set by setPen or moveTo, y pointing up (as the grid
 * and time plots lay out their rows and bands).
 * push/pop and their other names save and restore the style.
 */
public class ScriptGraphics {

    /**
     * The style the next shapes are drawn in.
     */
    static class Style implements Cloneable {
        Color lineColor = Color.BLUE, pointColor = Color.RED, fillColor = Color.BLUE;
        Color textColor = Color.BLACK, backColor = Color.WHITE;
        double alpha = 1, lineWidth = 1, pointSize = 3, textSize = 12;
        boolean border = true;
        int lineStyle;
        AffineTransform transform = new AffineTransform();
        Point2D pen = new Point2D.Double();

        /**
         * The transform and the pen are mutable, so they get their own copies. applyTransform
         * translates the transform in place and would otherwise change the style saved by push.
         * Colours are immutable and stay shared.
         */
        Style copy() {
            try {
                Style s = (Style) clone();
                s.transform = new AffineTransform(transform);
                s.pen = (Point2D) pen.clone();
                return s;
            } catch (CloneNotSupportedException e) {
                throw new InternalError(e.toString());
            }
        }
    }

    /**
     * A shape as drawn: in world coordinates, or in pixels from the pen when pixels is set.
     */
    static class Item {
        Shape shape;
        String text;
        Font font;
        int alignment;
        boolean fill, pixels, infinite;
        Color color;
        double alpha;
        BasicStroke stroke;
        Point2D anchor;
    }

    /**
     * push saves the current style on the stack and continues on a copy; pop brings the saved one
     * back.
     */
    private Style style = new Style();
    private final ArrayList stack = new ArrayList();
    private final ArrayList items = new ArrayList();
    private final ArrayList vertices = new ArrayList();

    /**
     * Handlers of the animated plots (scheduled curves, mass layers, mapped animations), each with
     * its plot style.
     */
    private final ArrayList handlers = new ArrayList();

    /**
     * The free parameter the scripts set with setParameter.
     */
    public double parameter;

    /**
     * Set whenever shapes were added or cleared; the view that paints them resets it.
     */
    public boolean changed;

    // --- style

    private static Color color(Vec v) {
        // Components are clamped to 0..1 because the float Color constructor rejects values
        // outside that range.
        return new Color(clamp(v.re1), clamp(v.re2), clamp(v.re3));
    }

    static Color color(FormulaList l) {
        Vec v = l.getVector();
        if (l.isVector3() && v != null)
            return color(v);
        // Returns null for anything but a 3-vector; the list setters then leave the style as it
        // was.
        return null;
    }

    private static float clamp(double d) {
        return (float) Math.max(0, Math.min(1, d));
    }

    public void setColor(Vec v) {
        // One colour for lines, points and fills alike.
        style.lineColor = style.pointColor = style.fillColor = color(v);
    }

    public void setColor(FormulaList l) {
        Color c = color(l);
        if (c != null)
            style.lineColor = style.pointColor = style.fillColor = c;
    }

    public void setColorFromList(FormulaList l) {
        setColor(l);
    }

    public void setPointColor(Vec v) {
        style.pointColor = color(v);
    }

    public void setPointColor(FormulaList l) {
        Color c = color(l);
        if (c != null)
            style.pointColor = c;
    }

    public void setLineColor(FormulaList l) {
        Color c = color(l);
        if (c != null)
            style.lineColor = c;
    }

    public void setTextColor(FormulaList l) {
        Color c = color(l);
        if (c != null)
            style.textColor = c;
    }

    public void setBackColor(Vec v) {
        style.backColor = color(v);
    }

    public void setAlpha(double alpha) {
        style.alpha = Math.max(0, Math.min(1, alpha));
    }

    public void setSize(double size) {
        style.lineWidth = style.pointSize = size;
    }

    public void setLineSize(double width) {
        style.lineWidth = width;
    }

    public void setLineWidth(double width) {
        style.lineWidth = width;
    }

    public double getLineWidth() {
        return style.lineWidth;
    }

    public void setPointSize(double size) {
        style.pointSize = size;
    }

    public void setTextSize(double size) {
        style.textSize = size;
    }

    public double getTextSize() {
        return style.textSize;
    }

    public double getTextHeight() {
        return style.textSize;
    }

    /**
     * The text size, which the grid plots scale their cells by.
     */
    public double getScale() {
        return style.textSize;
    }

    public void setBorder(boolean border) {
        style.border = border;
    }

    /**
     * 0 solid, 1 dashed, 2 dotted, 3 dash-dotted.
     */
    public void applyLineStyle(int lineStyle) {
        style.lineStyle = lineStyle;
    }

    /**
     * The affine part of the forward matrix (a projective transformation acting on homogeneous
     * column vectors) becomes the transformation of the next shapes. The inverse is not needed.
     */
    public void setTransform(Matrix forward, Matrix inverse) {
        // The entries are divided by re22 to normalise the matrix, then passed column by column
        // (m00, m10, m01, m11, m02, m12) as AffineTransform's constructor takes them.
        style.transform = new AffineTransform(forward.re00 / forward.re22, forward.re10 / forward.re22,
                forward.re01 / forward.re22, forward.re11 / forward.re22,
                forward.re02 / forward.re22, forward.re12 / forward.re22);
    }

    /**
     * Moves the next shapes by the (homogeneous) vector.
     */
    public void applyTransform(Vec offset) {
        Point2D p = point(offset);
        // translate concatenates after the current transformation, so the offset is applied in the
        // coordinates before it.
        style.transform.translate(p.getX(), p.getY());
    }

    public void setPen(Vec v) {
        style.pen = point(v);
    }

    public void moveTo(Vec v) {
        setPen(v);
    }

    /**
     * Moves the pen and sets the point size.
     */
    public void setPoint(Vec v, double size) {
        setPen(v);
        style.pointSize = size;
    }

    public void setParameter(double value) {
        parameter = value;
    }

    // --- saving the style

    public void push() {
        stack.add(style);
        style = style.copy();
    }

    public void pop() {
        // A pop without a matching push keeps the current style.
        if (!stack.isEmpty())
            style = (Style) stack.remove(stack.size() - 1);
    }

    public void save() {
        push();
    }

    public void restore() {
        pop();
    }

    public void pushState() {
        push();
    }

    public void popState() {
        pop();
    }

    public void pushStyle() {
        push();
    }

    public void popStyle() {
        pop();
    }

    public void beginStyle() {
        push();
    }

    public void endStyle() {
        pop();
    }

    public void beginPath() {
        push();
    }

    public void endPath() {
        pop();
    }

    // --- shapes

    private static Point2D point(Vec v) {
        // Dehomogenises (x, y, z) to (x/z, y/z). A z of 0 gives infinite or NaN coordinates.
        return new Point2D.Double(v.re1 / v.re3, v.re2 / v.re3);
    }

    private BasicStroke stroke() {
        float w = (float) style.lineWidth;
        switch (style.lineStyle) {
        case 1:
            // The dash lengths scale with the width: at width 2, dashed draws 12 pixels and leaves
            // 8.
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, new float[] { 6 * w, 4 * w }, 0);
        case 2:
            return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, new float[] { w, 3 * w }, 0);
        case 3:
            return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
                    new float[] { 6 * w, 3 * w, w, 3 * w }, 0);
        default:
            return new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }
    }

    private Item add(Shape shape, boolean fill, Color color, boolean pixels) {
        Item item = new Item();
        // World shapes are transformed when they are added, so later style changes do not move
        // them. Pixel shapes keep their offsets from the pen and are placed at the anchor in
        // paint.
        item.shape = pixels ? shape : style.transform.createTransformedShape(shape);
        item.fill = fill;
        item.color = color;
        item.alpha = style.alpha;
        item.stroke = stroke();
        item.pixels = pixels;
        // Each item keeps its own copy of the pen position at the time it was drawn.
        item.anchor = (Point2D) style.pen.clone();
        items.add(item);
        changed = true;
        return item;
    }

    /**
     * A point of the current point size (in pixels) at v.
     */
    public void drawPoint(Vec v) {
        // Only the centre is transformed. The disc itself is in pixels around it, so its size does
        // not change with the view.
        Point2D p = style.transform.transform(point(v), null);
        Item item = add(new Ellipse2D.Double(-style.pointSize, -style.pointSize, 2 * style.pointSize,
                2 * style.pointSize), true, style.pointColor, true);
        item.anchor = p;
        if (style.border) {
            // The ring reuses the disc's shape and is drawn as a 1-pixel black outline around it.
            Item ring = add(item.shape, false, Color.BLACK, true);
            ring.anchor = p;
            ring.stroke = new BasicStroke(1);
        }
    }

    public void drawPoint(Vec v, double size, Vec color, Complex alpha) {
        push();
        style.pointSize = size;
        style.pointColor = color(color);
        setAlpha(alpha.re);
        drawPoint(v);
        pop();
    }

    /**
     * Draws the points (xs[i], ys[i]) in the given size, colour and alpha.
     */
    public void draw(FormulaList xs, FormulaList ys, Complex size, Vec color, Complex alpha) {
        int n = Math.min(xs.size(), ys.size());
        for (int i = 0; i < n; i++) {
            // Pairs in which either entry fails the type test are skipped, and the surplus of the
            // longer list is ignored.
            if (xs.get(i).getType() == 2 && ys.get(i).getType() == 2)
                drawPoint(new Vec(((Complex) xs.get(i)).re, ((Complex) ys.get(i)).re, 1.0), size.re, color, alpha);
        }
    }

    /**
     * Fills the polygon of the list's points in the colour and alpha, or in the fill style's where
     * they are null.
     */
    public void draw(FormulaList points, Vec color, Complex alpha) {
        Vec v = new Vec();
        for (int i = 0; i < points.size(); i++) {
            de.telnetec.math.Numeric p = (de.telnetec.math.Numeric) points.get(i);
            // Entries that are not point lists are skipped and add no vertex.
            if (p.getKind() == 14 && ((FormulaList) p).isPoint()) {
                p.copyTo(v);
                addVertex(v);
            }
        }
        fill(color, alpha);
    }

    /**
     * A line in pixels from the pen.
     */
    public void drawLine(double x1, double y1, double x2, double y2) {
        add(new Line2D.Double(x1, y1, x2, y2), false, style.lineColor, true);
    }

    /**
     * The whole line with homogeneous coordinates (a, b, c): ax + by + c = 0.
     */
    public void drawLine(Vec line, de.telnetec.ports.Appearance appearance) {
        double a = line.re1, b = line.re2, c = line.re3;
        double n = a * a + b * b;
        // With a = b = 0 the vector describes no line, so nothing is drawn.
        if (n == 0)
            return;
        // The foot is the point of the line closest to the origin, and (-b, a) runs along the
        // line. For (1, 0, -2) the foot is (2, 0) and the ends are (2, 1) and (2, -1).
        Point2D foot = new Point2D.Double(-a * c / n, -b * c / n);
        Line2D l = new Line2D.Double(foot.getX() - b, foot.getY() + a, foot.getX() + b, foot.getY() - a);
        Item item = add(l, false, style.lineColor, false);
        // The shape is replaced by a Line2D of the transformed ends, because paint casts infinite
        // items to Line2D, and createTransformedShape would return a path.
        item.shape = new Line2D.Double(style.transform.transform(l.getP1(), null),
                style.transform.transform(l.getP2(), null));
        item.infinite = true;
    }

    /**
     * The whole line (a, b, c) with a direction along it, which the drawing does not need.
     */
    public void drawLine(Vec line, Vec direction) {
        drawLine(line, (de.telnetec.ports.Appearance) null);
    }

    public void drawSegment(Vec a, Vec b, boolean arrow, Object info) {
        add(new Line2D.Double(point(a), point(b)), false, style.lineColor, false);
    }

    /**
     * The segment from a to b; mid, the sum of the two dehomogenized ends (StyleDrawer,
     * LineFormula), is a point on it: for finite ends the segment between them.
     */
    public void drawSegment(Vec a, Vec b, Vec mid) {
        drawSegment(a, b, false, null);
    }

    public void drawPolygon(Vec[] pts, int n) {
        if (n == 0)
            return;
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < n; i++) {
            Point2D p = point(pts[i]);
            if (i == 0)
                path.moveTo(p.getX(), p.getY());
            else
                path.lineTo(p.getX(), p.getY());
        }
        path.closePath();
        add(path, true, style.fillColor, false);
        // The outline reuses the same path in the line colour.
        if (style.border)
            add(path, false, style.lineColor, false);
    }

    public void fillRect(double x, double y, double w, double h) {
        // The plot background takes backColor, not the fill colour, and is measured in pixels from
        // the pen.
        add(new Rectangle2D.Double(x, y, w, h), true, style.backColor, true);
    }

    public void fillCircle(Vec center, double radius) {
        Point2D c = point(center);
        add(new Ellipse2D.Double(c.getX() - radius, c.getY() - radius, 2 * radius, 2 * radius), true,
                style.fillColor, false);
    }

    /**
     * Text in pixels from the pen; alignment 0 left, 1 centred, 2 right.
     */
    public void drawText(String text, double x, double y, int alignment) {
        // The empty rectangle only carries the text position; paint draws the string at its mapped
        // corner.
        Item item = add(new Rectangle2D.Double(x, y, 0, 0), true, style.textColor, true);
        item.text = text;
        item.alignment = alignment;
        item.font = new Font("SansSerif", Font.PLAIN, (int) Math.round(style.textSize));
    }

    public void drawText(String text, int x, int y, int alignment, double size, boolean bold, boolean italics,
            String family) {
        drawText(text, x, y, alignment);
        // This relies on drawText having just appended its item as the last one.
        Item item = (Item) items.get(items.size() - 1);
        item.font = new Font(family, (bold ? Font.BOLD : 0) | (italics ? Font.ITALIC : 0), (int) Math.round(size));
    }

    // --- filled polygons from vertices

    /**
     * A vertex as the scripts give it (ColorFormula: a list copied as it is), whose y axis points
     * up.
     */
    public void addVertex(Vec v) {
        Point2D p = point(v);
        // The y value is negated because the scripts give vertices with y pointing up.
        vertices.add(new Point2D.Double(p.getX(), -p.getY()));
    }

    public void addTransparentVertex(Vec v) {
        addVertex(v);
    }

    /**
     * Fills the polygon of the vertices added since the last fill.
     */
    public void fill(Vec color, Complex alpha) {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < vertices.size(); i++) {
            Point2D p = (Point2D) vertices.get(i);
            if (i == 0)
                path.moveTo(p.getX(), p.getY());
            else
                path.lineTo(p.getX(), p.getY());
        }
        path.closePath();
        // The vertices are cleared with every fill, so each polygon starts fresh. A fill with no
        // vertices adds an empty path.
        vertices.clear();
        // push and pop keep the alpha change to this one polygon.
        push();
        // without color or alpha modifiers the current fill style holds
        if (alpha != null)
            setAlpha(alpha.re);
        add(path, true, color == null ? style.fillColor : color(color), false);
        pop();
    }

    public void fillTransparent(Vec color, Complex alpha) {
        fill(color, alpha);
    }

    /**
     * Colours the rectangle spanned by the points first and last (world coordinates, y down, as
     * ShadedPlotFormula gets them from FormulaList.toVec; the sampler reads the plane's, y up)
     * with cells of the given resolution (in world units along the longer side: the larger of the
     * two counts).
     */
    public void drawColorPlot(Vec first, Vec last, ColorSampler sampler, int startResolution, int resolution) {
        Point2D a = point(first), b = point(last);
        // There is at least one cell per side, and cells × cells rectangles are added: a
        // resolution of 50 gives 2500 items.
        int cells = Math.max(1, Math.max(startResolution, resolution));
        double w = (b.getX() - a.getX()) / cells, h = (b.getY() - a.getY()) / cells;
        for (int i = 0; i < cells; i++) {
            for (int j = 0; j < cells; j++) {
                double x = a.getX() + (i + 0.5) * w, y = a.getY() + (j + 0.5) * h;
                // the sampler binds x and y as the scripts see the plane, whose y axis points up
                Color c = sampler.colorAt(new Vec(x, -y, 1.0));
                // min and abs keep the cell a valid rectangle when last lies left of or above
                // first, that is, when w or h is negative.
                Item item = add(new Rectangle2D.Double(Math.min(x - w / 2, x + w / 2), Math.min(y - h / 2, y + h / 2),
                        Math.abs(w), Math.abs(h)), true, c, false);
                // The alpha of the sampled colour takes the place of the style's alpha for this
                // cell.
                item.alpha = c.getAlpha() / 255.0;
            }
        }
    }

    // --- animated plots

    /**
     * Keeps a handler of an animated plot (a DragHandler, DragHandler2 or ScreenMapper) with its
     * plot style.
     */
    public void schedule(Object handler, Object plotStyle) {
        // Each entry is stored as the pair {handler, plotStyle}.
        handlers.add(new Object[] { handler, plotStyle });
        changed = true;
    }

    public void addLayer(Object handler, Object plotStyle) {
        schedule(handler, plotStyle);
    }

    public void animate(Object handler, Object plotStyle) {
        schedule(handler, plotStyle);
    }

    public ArrayList getHandlers() {
        // Returns the live list, which clear() empties.
        return handlers;
    }

    // --- the drawing as a whole

    public void clear() {
        items.clear();
        vertices.clear();
        handlers.clear();
        changed = true;
    }

    public void refresh() {
        changed = true;
    }

    public void repaint() {
        changed = true;
    }

    /**
     * Paints the shapes; toScreen maps world coordinates to the pixels of g.
     */
    public void paint(Graphics2D g, AffineTransform toScreen) {
        // Colour, stroke and font are set on a copy of g, so they do not carry over to the caller;
        // the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        Rectangle clip = g2.getClipBounds();
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            Shape s;
            if (item.pixels) {
                Point2D at = toScreen.transform(item.anchor, null);
                AffineTransform up = AffineTransform.getTranslateInstance(at.getX(), at.getY());
                // Pixel items are placed at their anchor on screen and flipped in y, so their "up"
                // points up on screen.
                up.scale(1, -1);
                s = up.createTransformedShape(item.shape);
            } else if (item.infinite && clip != null) {
                Line2D l = (Line2D) item.shape;
                Point2D p = toScreen.transform(l.getP1(), null), q = toScreen.transform(l.getP2(), null);
                double dx = q.getX() - p.getX(), dy = q.getY() - p.getY();
                // Extends the line from p by clip.width + clip.height pixels each way. The 1e-9
                // keeps the division defined when both ends map to the same pixel.
                double k = (clip.width + clip.height) / Math.max(1e-9, Math.hypot(dx, dy));
                s = new Line2D.Double(p.getX() - k * dx, p.getY() - k * dy, p.getX() + k * dx, p.getY() + k * dy);
            } else {
                s = toScreen.createTransformedShape(item.shape);
            }
            Color c = item.color == null ? Color.BLACK : item.color;
            // The item's alpha replaces the colour's own: an alpha of 0.5 becomes 128.
            g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(255 * item.alpha)));
            if (item.text != null) {
                g2.setFont(item.font);
                Rectangle2D r = s.getBounds2D();
                int width = g2.getFontMetrics().stringWidth(item.text);
                // An alignment of 0, 1 or 2 shifts the text left by 0, half or all of its width: a
                // 40-pixel string drawn centred moves 20 pixels.
                g2.drawString(item.text, (float) (r.getX() - item.alignment * width / 2.0), (float) r.getY());
            } else if (item.fill) {
                g2.fill(s);
            } else {
                g2.setStroke(item.stroke);
                g2.draw(s);
            }
        }
        g2.dispose();
    }
}
