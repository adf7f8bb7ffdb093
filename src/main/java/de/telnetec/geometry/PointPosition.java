/*
 * A canvas point that holds a homogeneous coordinate, an appearance and an optional image. Scripts
 * read it through getKeyCode, which maps a property name to a code, and then fetchAttribute.
 * Scripts write through applyAttribute, which takes the value back through the algorithm's
 * transform and moves the point with Construction.movePoint. Command keys for size, label, alpha,
 * image and rotation are handled by setAttribute and getAttribute; a change to size, image or
 * rotation rebuilds a cached rotated and scaled copy of the image. The scratch fields tmpVec and
 * tmpComplexA are shared by most methods, so a result held in one is overwritten by the next call.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DefaultSettings;
import app.ui.DoubleRange;
import app.ui.ImageType;
import app.ui.ImageUtil;
import app.ui.IntRange;
import app.ui.Logger;
import app.ui.ScriptException;

import de.telnetec.Codec;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnCircleBasis;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Scribble;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;
import de.telnetec.ports.ViewPort;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Points on the canvas.
 */
public class PointPosition extends PointElement {

    /**
     * getTransformedPos returns tmpVec itself, and fetchAttribute, applyAttribute, getCoords and
     * getVector all write into it.
     */
    Vec tmpVec = new Vec();
    Complex tmpComplexA = new Complex();
    Complex tmpComplexB = new Complex();

    public static final CommandKey sizeAttr = new IntRange(1, 2, 1, 1, 0, 15, true);
    public static final CommandKey labelAttr = new BooleanType(1, 2, 2, 118, true);
    /** the point size key under the name the default settings use */
    public static final CommandKey POINT_SIZE = sizeAttr;
    /** the alpha key (292) under the name the point list uses */
    public static final CommandKey alphaAttr = KEY_ALPHA;
    public static final CommandKey imageAttr = new ImageType(1, 2, 3, 281, "pointimage", true);
    public static final CommandKey rotationAttr = new DoubleRange(1, 2, 4, 282, 0.0, 360.0, true);

    public PointPosition(Dispatcher dispatcher) {
	super(dispatcher);
    }

    @Override
    public void applyDefaults(DefaultSettings ws) {
	// The appearance object is replaced as a whole, so a size, image or rotation set earlier is
	// not carried over.
	appearance = ws.createPointStyle();
    }

    private Vector attributes; // filled lazily

    @Override
    public Vector getAttributes() {
	// Built on the first call from the superclass list plus the five point keys; later calls
	// return the same vector.
	if (attributes == null) {
	    attributes =super
		.getAttributes();
	    attributes.add(sizeAttr);
	    attributes.add(labelAttr);
	    attributes.add(alphaAttr);
	    attributes.add(imageAttr);
	    attributes.add(rotationAttr);
	}
	return attributes;
    }

    @Override
    public void setAttribute(CommandKey key, CommandArgument arg)
	throws CommandException, ScriptException {
	// The algorithm is invalidated for every key, including the keys passed on to the superclass.
	algorithm.invalidate();
	switch (key.getCode()) {
	case 1:
	    appearance.setSize(arg.asInt());
	    updateImage();
	    break;
	case 5:
	    // The cached image is redrawn only when an image is attached, before the key goes to the
	    // superclass.
	    if (appearance.image != null) {
		updateImage();
	    }
	    super.setAttribute(key, arg);
	    // falls through
	default:
	    super.setAttribute(key, arg);
	    break;
	// Case labels after default are still matched by value; only case 5 runs on into default.
	case 118:
	    appearance.setLabelVisible(arg.asBoolean());
	    break;
	case 281:
	    {
	     
		appearance.imageData = arg.asString();
		
		byte b[] = Codec.decode(appearance.imageData);
		// An empty string clears the image and its cached copy and returns early, without calling
		// updateImage.
		if (appearance.imageData.length() == 0) {
		    appearance.image = null;
		    appearance.scaledImage = null;
		    return;
		}
		try {
		    // ImageIO.read returns null when no reader accepts the bytes. That null and a read
		    // error both leave image null, and updateImage then drops the cached copy.
		    appearance.image = ImageIO
			.read(new ByteArrayInputStream(b));
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		    appearance.image = null;
		}
		updateImage();
	    }break;
	case 282: {
	    // Rotation is stored in degrees; updateImage turns it into radians.
	    appearance.setRotation(arg.asDouble());
	    updateImage();
	}break;
	}
    }

    /**
     * caches a rotated scaled image for the image attached to this point
     */
    private void updateImage() {
	// scale is size / 5, so size 5 draws the image at its own size and size 10 doubles it.
	if (appearance.image != null) {
	    int w = appearance.image.getWidth();
	    int h = appearance.image.getHeight();
	    double theta = appearance.getRotation() / 180.0 * Math.PI;
	    double scale = appearance.getSize() / 5.0;

	    // The rotated box's extents plus 2 pixels. For a 100×50 image at 90° and size 5, nw = 102
	    // and nh = 52; at 0° they are 52 and 102. They are passed to createImage as (nh, nw).
	    int nw = 2 + (int) (scale*
				(w * Math.abs(Math.sin(theta)) + h
				 * Math.abs(Math.cos(theta))));
	    int nh = 2 + (int) (scale*
				(h * Math.abs(Math.sin(theta)) + w
				 * Math.abs(Math.cos(theta))));

	    appearance.scaledImage = ImageUtil.createImage(nh, nw);
	    Graphics2D g = (Graphics2D) appearance.scaledImage.getGraphics();
	    // The point's alpha is applied while drawing into the cache. AlphaComposite.getInstance
	    // throws IllegalArgumentException for an alpha outside 0 to 1.
	    g.setComposite(AlphaComposite.getInstance(
						      AlphaComposite.SRC_OVER, (float) appearance.getAlpha()));

	    // Concatenated transforms act on the image in reverse order. The image is first shifted so
	    // its centre (integer halves of w and h) is at the origin, then scaled, rotated and moved
	    // to the cache's centre.
	    AffineTransform mt = AffineTransform
		.getTranslateInstance(appearance
				      .scaledImage
				      .getWidth() / 2,
				      appearance
				      .scaledImage
				      .getHeight() / 2);
	    mt.concatenate(AffineTransform
			   .getRotateInstance(theta));
	    mt.concatenate(AffineTransform
			   .getScaleInstance(scale, scale));
	    mt.concatenate(AffineTransform
			   .getTranslateInstance(
						 -w / 2, -h / 2));
	    g.drawImage(appearance.image, mt, null);

	    algorithm.invalidate();
	} else {
	    // With no image, the algorithm is invalidated only when a cached copy was actually
	    // dropped.
	    if (appearance.scaledImage != null) {
		appearance.scaledImage = null;
		algorithm.invalidate();
	    }
	}
    }

    @Override
    public Object getAttribute(CommandKey ck, ValueFormat nf)
	throws CommandException {
	// Reads the same codes that setAttribute writes locally; every other code goes to the
	// superclass.
	switch (ck.getCode()) {
	case 1:
	    return appearance.getSize();
	case 118:
	    return appearance.isLabelVisible();
	case 281:
	    return appearance.imageData;
	case 282: {
	    return appearance.getRotation();
	}default:
	    return super.getAttribute(ck, nf);
	}
    }

    @Override
    public Color getColor() {
	// A negative colour index uses the superclass colour. Mass is tested before movability, so a
	// movable Mass point still gets the bright colour.
	if (appearance.color < 0)
	    return super.getColor();
	else if (getBehavior() instanceof Mass) {
	    return dispatcher.colorScheme.getBrightColor(appearance.color, 
									  getLineSize(appearance));
	} else if (isMovable())
	    return dispatcher.colorScheme.getColorMixed(appearance.color, 
										  getLineSize(appearance));
	else
	    return dispatcher.colorScheme.getTableColor(appearance.color, 
										  getLineSize(appearance));
    }

    /**
     * Always true, for every point.
     */
    public boolean isFixed() {
	return true;
    }

    /** the constraint the point's free algorithm applies to a new position; nothing attaches one yet */
    PointConstraint constraint;

    public PointConstraint getConstraint() {
	return constraint;
    }

    @Override
    public Vec getPosition(AbstractDockablePG ads) {
	return coordinate;
    }

    /**
     * Returns the screen offset from the point to (x, y): a point drawn at (10, 20) and a click at
     * (13, 25) give (3, 5).
     */
    public Coordinate getHitVector(ViewPort vp, int x, int y, Vec closest) {
	Coordinate c = new Coordinate();
	vp.hitTest(coordinate, c);
	c.set(x - c.getX(), y - c.getY()); 
	return c;
    }

    /**
     * x and y are offsets from the point's screen position. A point that is not movable, or a
     * target that converts back to about the same coordinate, returns false without a move.
     */
    public boolean dragTo(int x, int y, ViewPort vp) {
	if (isMovable()) { // TODO: wozu ???
	    Point p = new Point();
	    Vec newPos = new Vec();
	    vp.hitTestPoint(coordinate, p);
	    // The y offset is subtracted from the screen position.
	    p.setLocation(x + p.getX(), -y + p.getY());
	    vp.convertPoint(p, newPos);
	    // testen, ob neuer Punkt ueberhaupt verschieden von alter Pos.
	    if (newPos.isCloseTo(coordinate))
		return false;
	    ((InteractiveAlgorithm) algorithm).moveElement(this,
										  newPos);
	} else
	    return false;
	return true;
    }

    @Override
    public boolean isIncidentTo(PGElement e) {
	// Only circles get the incidence test here; every other element goes to the superclass.
	Complex h = new Complex();
	if (e instanceof Circle) { // Test, ob Punkt auf Kreis
	    h.setIncidence(((Circle) e).matrix,
							  coordinate);
	    return h.isZero();
	} else
	    return super.isIncidentTo(e);
    }

    @Override
    public String formatValue(ValueFormat nf) {
	// An undefined point prints "_" instead of coordinates.
	if (undefined)
	    return "_";
	StringBuffer sb = new StringBuffer(40);
	nf.formatPoint(sb, coordinate);
	return sb.toString();
    }

    /** update the visibility flag of this element. */
    @Override
    public void updateVisibility() {
	// The point is visible only if the algorithm contains its coordinate and every input element
	// is visible.
	visible = algorithm.containsPoint(coordinate);
	// check members
	for (Iterator it = java.util.Arrays.asList(algorithm.getInputs()).iterator(); it
		 .hasNext();) {
	    PGElement e = (PGElement) it.next();
	    visible &= e.visible;
	}
    }

    public String getTypeCode() {
	return "P";
    }

    /**
     * Determines the internal id of an attribute.
     * 
     * @param s
     *                name of property to resolve
     * @return internal identifier of the property.
     */
    @Override
    public int getKeyCode(String s) {
	// check if the behavior is overriding this property
	if (getBehavior() != null && getBehavior().lookupProperty(s) != 0)
	    return getBehavior().lookupProperty(s);
	
		// A behavior that returns a nonzero code for the name takes precedence over everything
		// below. After it, posx and x map to 3, posy and y to 4, val, xy, pos and coord to 1,
		// homog to 2, size to 27, angle to 12 and imagerot to 43.
		if (s.equals("posx"))
			return 3;
		if (s.equals("posy"))
			return 4;
		if (s.equals("x"))
			return 3;
		if (s.equals("y"))
			return 4;
	 
	if (s.equals("val"))
	    return 1;
	if (s.equals("xy"))
	    return 1;
	if (s.equals("pos"))
	    return 1;
	if (s.equals("coord"))
	    return 1;
	if (s.equals("homog"))
	    return 2;
	if (s.equals("size"))
	    return 27;
	if (s.equals("angle"))
	    return 12;
	if (s.equals("imagerot"))
	    return 43;
	return super.getKeyCode(s);
    }

    @Override
    public void fetchAttribute(int num, FormulaScript q) {
	switch (num) {
	// Gives x = X/Z and y = −Y/Z from the transformed position. For (2, −4, 2) that is x = 1 and y
	// = 2. Each entry is a new Complex, so the list does not share tmpComplexA.
	case 1 : { // coordinates
	    q.result = new FormulaList();		
	     FormulaList res = (FormulaList) q.result;
	    tmpVec.copyFrom(getTransformedPos());
	     tmpComplexA.set(tmpVec.re1, tmpVec.im1);
	    tmpComplexA.divide(tmpVec.re3, tmpVec.im3);
	    res.add( new Complex(tmpComplexA));
	    tmpComplexA.set(-tmpVec.re2, -tmpVec.im2);
	    tmpComplexA.divide(tmpVec.re3, tmpVec.im3);
	    res.add (  new Complex(tmpComplexA));
	    return;
	}
	// Homogeneous form of the transformed position with its imaginary parts negated.
	case 2 : { // homogeneous
	    q.result = new FormulaList();
	    FormulaList res = (FormulaList) q.result;
	    tmpVec.copyFrom(getTransformedPos());
	    tmpVec.negateImaginary();
	    res.setFromVec(tmpVec);
	    res.kind = 1;
	    return;

	}
	case 3 : { // x-coord
	    q.result = q.newComplex();
	    Complex res = (Complex) q.result;
	    tmpVec.copyFrom(getTransformedPos());
	    res.set(tmpVec.re1, tmpVec.im1);
	    res.divide(tmpVec.re3, tmpVec.im3);
	    return;
	}
	case 4 : { // y-coord
	    q.result = q.newComplex();
	    Complex res = (Complex) q.result;
	    tmpVec.copyFrom(getTransformedPos());
	    res
		.set(-tmpVec.re2, -tmpVec.im2);
	    res.divide(tmpVec.re3, tmpVec.im3);
	    return;
	}case 12: {
	    if (algorithm instanceof PointOnCircle)
		q
		    .result = ((PointOnCircle) algorithm)
		    .computeAngle(coordinate);
	    else if (algorithm instanceof PointOnCircleBasis)
		q.result = ((PointOnCircleBasis) algorithm).angleOf(coordinate);
	    else break;
	    return;
	}
	case 27: {
	    q.result = q.newComplex();
	    ((Complex) q.result).set(getAppearance().getSize());
	    return;
	}
	// Stored in degrees and returned in radians: 90° gives about 1.5708.
	case 43 : {// imagerot
	    q.result = q.newComplex();
	    ((Complex) q.result).set(getAppearance().getRotation() / 180.0 * Math.PI);
	    return;
	}

	}
	// Reached by unhandled codes and by code 12 when the algorithm is not on a circle.
	super.fetchAttribute(num, q);
	
    }

    @Override
    public void applyList(FormulaList v,
			      Construction construction) {
	// Any list is treated as new coordinates under code 1.
	applyAttribute(1, v,
			  construction);
    }

    private Vec2 tmpVec2;

    @Override
    public void applyComplex(Complex complex,
			       Construction construction) {
	// The complex value's real and imaginary parts become a Vec2, which goes through code 1 like a
	// list.
	if (tmpVec2 == null) tmpVec2 = new Vec2(); 
	tmpVec2.set(complex.re, complex.im);	      
	applyAttribute(1, tmpVec2.toValue(),
			  construction);
    }

    /**
     * Helper method, to translate the position backwards through the
     * algorithm's transform, if necessary. Does NOT clone the position,
     * therefore no persistent values should be held in tmpVec !!
     */
    private Vec getTransformedPos() {
	tmpVec.copyFrom(coordinate);
	if (algorithm.getTransform() != null) {
	    algorithm.getTransform().apply(tmpVec);
	    tmpVec.re2 = -tmpVec.re2;
	    tmpVec.im2 = -tmpVec.im2;
	}
	return tmpVec;
    }

    private void applyInverseTransform(Vec v) {
    	// Without a transform, v is left untouched, and that includes the sign of its imaginary
    	// parts.
    	if (algorithm.getTransform() != null) {
	    v.negateImaginary();
	    algorithm.getTransform().applyInverse(v);
    	}
    }
    
    /**
     * This method is used to modify the object's internal properties.
     */
    @Override
    public void applyAttribute(int coord, Numeric v,
				  Construction construction) {
		// The position codes 1 to 4 act only when the algorithm is an InteractiveAlgorithm and the
		// value has the expected type: a list (14) for codes 1 and 2, a complex number (2) for
		// codes 3 and 4. These codes return without calling the superclass.
		switch (coord) {
		case 1 :
		    if (v != null && algorithm instanceof InteractiveAlgorithm && v.getType() == 14) {
			Vec2 vec2 = ((FormulaList)v).toVec2();
			if (vec2 != null) {
			    // A two-entry value is tried first; only if it does not convert is the full
			    // homogeneous Vec tried.
			    tmpVec.setFromVec2(vec2);
			    tmpVec.negateImaginary();
			    applyInverseTransform(tmpVec);
			    construction.movePoint(this, tmpVec);
			} else {
			    Vec vec = ((FormulaList)v).toVec();
			    if (vec != null) {
				tmpVec.copyFrom(vec);
				tmpVec.negateImaginary();
				applyInverseTransform(tmpVec);
				construction.movePoint(this, tmpVec);
			    } else if (getBehavior() != null && getBehavior() instanceof Mass) { 
				tmpVec.invertThird();
				((Mass) getBehavior()).x  = tmpVec.re1;
				((Mass) getBehavior()).y = tmpVec.re2;
			    } 
		
			}
		    }
		    return;
		case 2 :
		    if (v != null && algorithm instanceof InteractiveAlgorithm && v.getType() == 14) {
			Vec vec = ((FormulaList)v).toVec();
			if (vec == null) { 
			    return;
			}
			tmpVec
			    .setComplex6(
					 vec.re1, vec.im1, -vec.re2, -vec.im2,
					 vec.re3, vec.im3);
			applyInverseTransform(tmpVec);
			tmpVec.normalizeLargest();
			construction.movePoint(this, tmpVec);
		    }
		    return;
		case 3 :
		    if (v != null && algorithm instanceof InteractiveAlgorithm && v.getType() == 2) {
			// The current transformed position is the starting point, so only x changes.
			tmpVec.copyFrom(getTransformedPos());
			tmpVec.invertThird();
			tmpVec.re1 = ((Complex) v).re;
			tmpVec.im1 = ((Complex) v).im;
			applyInverseTransform(tmpVec);
			construction.movePoint(this, tmpVec);
		    }
		    return;
		case 4 :
		    if (v != null && algorithm instanceof InteractiveAlgorithm && v.getType() == 2) {
			tmpVec.copyFrom(getTransformedPos());
			tmpVec.invertThird();
			// The new y is stored negated, which matches the −Y/Z that fetchAttribute reads back.
			tmpVec.re2 = -((Complex) v).re;
			tmpVec.im2 = -((Complex) v).im;
			applyInverseTransform(tmpVec);
			construction.movePoint(this, tmpVec);
		    }
		    return;
		case 12 : {
		    Vec a = new Vec();
		    Complex c1 = new Complex();
		    Complex c2 = new Complex();
		    // The point is moved toward the target angle in four equal steps, each through
		    // movePoint. From angle 0 to angle 1 it passes 0.25, 0.5, 0.75 and 1.0.
		    if (v != null && v.getType() == 2
			&& algorithm instanceof PointOnCircle) {
			c1.assign(((PointOnCircle) algorithm).computeAngle(coordinate));
			c2.assign((Complex) v)
			    .subtract(c1).multiply(0.25);
			for (int i = 0; i < 4; i++) {
			    c1.add(c2);
			    ((PointOnCircle) algorithm)
				.computeCirclePoint(c1, a);
			    construction.movePoint(this, a);
			}
		    }
		    if (v != null && v.getType() == 2
			&& algorithm instanceof PointOnCircleBasis) {
			c1.assign(((PointOnCircleBasis) algorithm).angleOf(coordinate));
			c2.assign((Complex) v)
			    .subtract(c1).multiply(0.25);
			for (int i = 0; i < 4; i++) {
			    c1.add(c2);
			    ((PointOnCircleBasis) algorithm)
				.computePoint(c1, a);
			    construction.movePoint(this, a);
			}
		    }
		    return;
		}
		case 27 :
		    if (v != null && v.getType() == 2) {
			// The real part is truncated and clamped to 0..20: 25.7 gives 20, −3 gives 0, and 7.9
			// gives 7.
			int m = Math.min(Math
					     .max(
						  (int) ((Complex) v).re,
						  0),
					 20);
			getAppearance().setSize(m);
			updateImage();
			algorithm.invalidate();
		    }
		    return;
		case 33 :
		    updateImage();
		    super.applyAttribute(coord, v, construction);
		    return;
		// There is no return here, so after the rotation change the value also reaches
		// super.applyAttribute below, as every unmatched code does.
		case 43 : // imagerot
		    if (v != null && v.getType() == 2) {
			// Radians back to degrees: π/2 becomes 90.
			double m = ((Complex) v).re;
			getAppearance().setRotation(m / Math.PI * 180);
			updateImage();
		    }
		}
		super.applyAttribute(coord, v, construction);
    }

    private Vec2 endpoints;

    /**
     * Same x = X/Z and y = −Y/Z as fetchAttribute code 1, but written into the reused endpoints
     * field; getValue returns this.
     */
    public Numeric getCoords() {
	if (endpoints == null) endpoints = new Vec2();
	tmpVec.copyFrom(getTransformedPos());
	tmpComplexA.set(tmpVec.re1, tmpVec.im1);
	tmpComplexA.divide(tmpVec.re3, tmpVec.im3);
	endpoints.re1= tmpComplexA.real();
	endpoints.im1= tmpComplexA.imag();
	tmpComplexA.set(-tmpVec.re2, -tmpVec.im2);
	tmpComplexA.divide(tmpVec.re3, tmpVec.im3);
	// TODO: divide by 0?
	endpoints.re2=tmpComplexA.real();
	endpoints.im2=tmpComplexA.imag();
	return endpoints.toValue();
    }

    Vec vectorResult;

    public Numeric getVector() {
	if (vectorResult == null) vectorResult = new Vec();
	// Homogeneous form with its imaginary parts negated, as in fetchAttribute code 2.
	tmpVec.copyFrom(getTransformedPos());
	vectorResult.copyFrom(tmpVec);
	vectorResult.negateImaginary();
	vectorResult.mode = 1;
	return vectorResult.copy();
    }

    @Override
    public ElementHandler accept(PortFactory3 factory) {
	return factory.createPort(this);
    }

    @Override
    public void attachScribble(Scribble ia, Dispatcher pn) {
	scribble = ia;
    }

    private static final Logger LOG = Logger
	.get("de.telnetec.geometry.PGPoint");

    @Override
    public boolean reduceInput(GeometryModel mi) {
	LOG.debug("reduceInput in PGPoint");
	// When the superclass reduces the input, that result is used and no description is written.
	if (super.reduceInput(mi))
	    return true;

	// A locked algorithm gets no free-point description and reports false.
	if (algorithm.isLocked()) {
	    return false;
	}

	// Script text that declares the point as a free point at its current coordinate, built from
	// its toString and the coordinate's toString.
	description = "(" + this + "):=FreePoint(" + coordinate + ");";
	return true;
    }

    @Override
    public Numeric getValue() {
	return getCoords();
    }

    @Override
    public boolean isFreePoint() {
	return true;
    }

    /** the script text of the point as a free point, made by reduceInput */
    String description;

    public void clearDescription() {
	description = null;
    }

    /** the position of the point in the given geometry: its coordinate */
    public Vec getPosition(GeometryModel model) {
	return coordinate;
    }
}
