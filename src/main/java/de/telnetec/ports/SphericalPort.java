/*
 * Shows geometry on a sphere: it fits a disk to the panel and keeps scale, inverse scale, matrix,
 * origin and pixel radius in a PortMapping. paintScene paints cached layers in a back pass
 * mirrored through the disk centre and ordered by the flipped flag. It then lays a disk in the
 * background colour, mixed by dragFactor, over that pass before drawing elements, painters and the
 * front layers. flipped can also be set from scripts through flipKey. Polar mode swaps the factory
 * that getViewRoot returns. printPage repeats the layer passes on a print page.
 */
package de.telnetec.ports;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.ComponentContainer;
import app.ui.Fonts;
import app.ui.PropertyListener2;
import app.ui.ScriptException;
import app.ui.Setting;
import app.ui.Widgets;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix3D;
import de.telnetec.math.Vec;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.util.Iterator;
import java.util.Vector;

public final class SphericalPort extends ViewPort {

    /**
     * Built once by getAttributes and reused on later calls.
     */
    Vector attributeList;

    /**
     * Id 297 is the id that setAttribute and getAttribute handle for the flipped flag.
     */
    public static final CommandKey flipKey = new BooleanType(20, 6, 30, 297);

    @Override
    public Vector getAttributes() {
        // Lazy: the superclass attributes plus flipKey are copied on the first call only.
        if (attributeList == null) {
            attributeList = new Vector();
            attributeList.addAll(super.getAttributes());
            attributeList.add(flipKey);
        }
        return attributeList;
    }

    @Override
    public void setAttribute(CommandKey key, CommandArgument val)
        throws CommandException, ScriptException {
        switch (key.getId()) {
            case 297:
                // Only the flag changes here; paintScene reads it the next time it paints.
                flipped = val.asBoolean();
                return;
            default:
                super.setAttribute(key, val);
                return;
        }
    }

    @Override
    public Object getAttribute(CommandKey key, ValueFormat r)
        throws CommandException {
        switch (key.getId()) {
            case 297:
                // Autoboxed to Boolean.
                return flipped;
            default:
                return super.getAttribute(key, r);
        }
    }

    @Override
    protected PortPainter createCanvas() {
        return new SphericalGridDrawer(this);
    }

    // mapping from view to screen
    public PortMapping mapping;

    public Setting scaleSetting = new Setting("scaleSphere", 500, true);

    public SphericalPort() {
        super();
        // The same mapping object serves as the inherited transform, so a change to its fields
        // affects both.
        mapping = new PortMapping(1.0);
        transform = mapping;
        scaleSetting.addObserver(new SliderScaleObserver(this));
    }

    private PortFactory3 factory = new SphericalPortFactory(this);

    @Override
    PortFactory3 getViewRoot() {
        return factory;
    }

    @Override
    public void setPolarMode(boolean pm) {
        // The factory is replaced only on an actual mode change, and before super.setPolarMode
        // runs.
        if (isPolar() != pm) {
            if (pm) {
                factory = new SphericalElementFactory(this);
            } else {
                factory = new SphericalPortFactory(this);
            }
        }
        super.setPolarMode(pm);
    }

    @Override
    public boolean updateSizeIfChanged() {
        if (super.updateSizeIfChanged()) {

            // A zero width or height skips the rescale but still reports a change.
            if (getWidth() > 0 && getHeight() > 0) {

                // The radius is 43% of the smaller side. For 800x600 it is 600/2 - 0.07*600 = 300
                // - 42 = 258 pixels, centred at (400, 300).
                int adjustRadius =
                    (int)(getWidth() < getHeight()
                        ? (getWidth() / 2 - (0.07 * getWidth()))
                        : (getHeight() / 2 - (0.07 * getHeight())));
                mapping.pixelScale = adjustRadius;

                mapping.origin.x = getWidth() / 2;
                mapping.origin.y = getHeight() / 2;

                // Caches and elements are cleared only after the new radius and origin are set.
                drawCache.invalidateAll();
                drawCache.invalidateAll();
                clearElements();
            }
            return true;
        }
        return false;
    }

    /**
     * Defaults to true, so the back pass walks layers from 255 down and starts with the BACK
     * style.
     */
    private boolean flipped = true;

    @Override
    public void paintScene(Graphics2D g2) {
        // update caches
        drawCache.invalidateAll();
        drawCache.invalidateAll();

        // fill the view port with gray
        g2.setColor(Color.gray);
        // Gray fills the whole panel, and the white disk of radius pixelScale marks the sphere.
        g2.fillRect(0, 0, getWidth(), getHeight());
        // and fill the sphere with white
        g2.setColor(Color.white);
        g2.fillOval(mapping.origin.x - mapping.pixelScale,
            mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
            mapping.pixelScale * 2);

        // save the transformation and mirror the drawing
        // at the centre of the sphere
        AffineTransform oldTrans = g2.getTransform();
        // Translating, scaling by -1 and translating back reflects points through the disk centre.
        // With origin (400,300), x = 410 maps to 390 and y = 310 maps to 290.
        g2.transform(
            AffineTransform.getTranslateInstance(mapping.origin.x,
                mapping.origin.y));
        g2.transform(AffineTransform.getScaleInstance(-1, -1));
        g2.transform(
            AffineTransform.getTranslateInstance(-mapping.origin.x,
                -mapping.origin.y));

        drawCache.invalidateAll();
        // set the current surface style
        canvas.drawCursor(Vec.UNIT_Z);
        // The styles applied before and after the back pass swap with flipped.
        if (flipped)
            StyleData.BACK.apply(canvas, g2);
        else
            StyleData.FRONT.apply(canvas, g2);

        // the order of the layers depends on the viewing direction
        int i = flipped ? 255 : 0;
        // When flipped, the pass walks from 255 down to 0, otherwise from 0 up to 255; it covers
        // 256 layers either way.
        int dir = flipped ? -1 : 1;
        for (int j = 0; j < 256; j++, i += dir) {
            // set normal of the style surface
            canvas.drawCursor(Vec.UNIT_Z);

            StyleData.applyLayer(canvas, g2, i);
            // Mode 2 paints full layers, modes 0, 1 and 3 paint only overlays, and any other mode
            // paints nothing.
            switch (drawMode.mode) {
                case 0:
                    drawCache.paintLayerOverlay(g2, i);
                    break;
                case 1:
                    drawCache.paintLayerOverlay(g2, i);
                    break;
                case 2:
                    drawCache.paintLayer(g2, i);
                    break;
                case 3:
                    drawCache.paintLayerOverlay(g2, i);
                    break;
            }
        }

        canvas.drawCursor(Vec.UNIT_Z);
        if (flipped)
            StyleData.FRONT.apply(canvas, g2);
        else
            StyleData.BACK.apply(canvas, g2);

        // restore the transformation
        g2.setTransform(oldTrans);

        // and draw the blue circle surrounding the sphere
        g2.setColor(Color.blue);
        g2.drawOval(mapping.origin.x - mapping.pixelScale,
            mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
            mapping.pixelScale * 2);

        g2.setComposite(AlphaComposite.SrcOver);

        // This disk in the background colour, mixed by 1 - dragFactor, is painted over the
        // mirrored back pass and under the elements drawn next.
        g2.setColor(view.getBackgroundMixed(1 - dragFactor));
        g2.fillOval(mapping.origin.x - mapping.pixelScale,
            mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
            mapping.pixelScale * 2);

        // paint each element
        drawElements(g2);

        elements.flushPending();

        drawCache.invalidateAll();
        canvas.drawCursor(Vec.UNIT_Z);
        StyleData.FRONT.apply(canvas, g2);

        // The front pass runs in this order: painter backgrounds, layers 0 to 255 in the drawMode
        // style, painter foregrounds, then every base layer last so the base layers end on top.
        for (Iterator it = painters.iterator(); it.hasNext();) {
            final Painter p = (Painter) it.next();
            p.paintBackground(g2, this);
        }
        for (int j = 0; j < 256; j++) {
            switch (drawMode.mode) {
                case 0:
                    drawCache.paintLayerOverlay(g2, j);
                    break;
                case 1:
                    drawCache.paintLayerOverlay(g2, j);
                    break;
                case 2:
                    drawCache.paintLayer(g2, j);
                    break;
                case 3:
                    drawCache.paintLayerOverlay(g2, j);
                    break;
            }
        }

        for (Iterator it = painters.iterator(); it.hasNext();) {
            final Painter p = (Painter) it.next();
            p.paintForeground(g2, this);
        }

        for (int j = 0; j < 256; j++) {
            drawCache.paintLayerBase(g2, j);
        }

        canvas.drawCursor(Vec.UNIT_Z);
        StyleData.BACK.apply(canvas, g2);
    }

    @Override
    public void printPage(Graphics g, PageFormat pF, double order) {
        // Leaves a 20-unit margin on every side and centres the port's pixel area in what remains.
        // A 612x792 imageable area gives 572x752, and a 400x300 port then starts at (86, 226)
        // inside the margin.
        double w = pF.getImageableWidth();
        double h = pF.getImageableHeight();
        double media = 20;
        w -= 2 * media;
        h -= 2 * media;

        Graphics2D g2 = (Graphics2D) g;

        g2.translate((int) media, (int) media);

        {
            double a = w - getWidth();
            double xStart = a / 2;
            double b = h - getHeight();
            double yStart = b / 2;

            g2.translate(xStart, yStart);
            g2.setColor(Color.black);
            // Clips at the port's own pixel size, the same area the screen view covers.
            g2.setClip(0, 0, getWidth(), getHeight());
            g2.setFont(Fonts.labelFont);

            invalidateCache();

            // fill the sphere with white
            g2.setColor(Color.white);
            g2.fillOval(mapping.origin.x - mapping.pixelScale,
                mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
                mapping.pixelScale * 2);

            // save the transformation and mirror the drawing
            // at the centre of the sphere
            AffineTransform oldTrans = g2.getTransform();
            g2.transform(
                AffineTransform.getTranslateInstance(mapping.origin.x,
                    mapping.origin.y));
            g2.transform(AffineTransform.getScaleInstance(-1, -1));
            g2.transform(
                AffineTransform.getTranslateInstance(-mapping.origin.x,
                    -mapping.origin.y));

            // Printing uses overlay layers only, whatever drawMode is, and draws no elements or
            // painters.
            for (int j = 0; j < 256; j++) {
                drawCache.paintLayerOverlay(g2, j);
            }
            // restore the transformation
            g2.setTransform(oldTrans);

            // and draw the blue circle surrounding the sphere
            g2.setColor(Color.blue);
            g2.drawOval(mapping.origin.x - mapping.pixelScale,
                mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
                mapping.pixelScale * 2);

            g2.setComposite(AlphaComposite.SrcOver);

            g2.setColor(view.getBackgroundMixed(1 - dragFactor));
            g2.fillOval(mapping.origin.x - mapping.pixelScale,
                mapping.origin.y - mapping.pixelScale, mapping.pixelScale * 2,
                mapping.pixelScale * 2);

            for (int j = 0; j < 256; j++) {
                drawCache.paintLayerOverlay(g2, j);
            }

            for (int j = 0; j < 256; j++) {
                drawCache.paintLayerBase(g2, j);
            }
        }

        // Disposes the Graphics passed in, so the caller cannot keep drawing with it afterwards.
        g2.dispose();

    }

    /**
     * Formulas are ignored in this view.
     */
    @Override
    public void applyFormula(FormulaList formula) {
    }

    @Override
    public void clearAll() {
        // The superclass is cleared first, then the mapping's scale and inverse scale are set to 1
        // and it gets a new Matrix3D.
        super.clearAll();
        mapping.scale = 1;
        mapping.scaleInv = 1;
        mapping.matrix = new Matrix3D();
    }

    @Override
    public String getViewPortName() {
        return "SphericalPort";
    }

    /**
     * Scale and inverse scale are set separately, and neither setter updates the other.
     */
    public void setScale(Complex scale) {
        mapping.scale = scale.doubleValue();
    }

    public void setInverseScale(Complex scale) {
        mapping.scaleInv = scale.doubleValue();
    }

    @Override
    protected void setupToolbarExtras(ComponentContainer tb, Dispatcher d) {
        PropertyListener2 w = Widgets.createFieldWidget(scaleSetting);
        tb.addChild(w);
        w.setLevel(0);
        w.setIndex(1000);
        w.setSource(new ModeSwitchListener(this, d));
    }

}
