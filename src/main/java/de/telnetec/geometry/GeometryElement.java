/*
 * Treats a PointElement as a line whose coordinate is a Vec of three complex components. It
 * extends the attribute list with size, offset, clipping, two flags, an image and an image
 * scaling, and routes these by key id to the appearance object. It also serves formula attributes
 * (vector, slope, size, angle): fetchAttribute reads them and applyAttribute turns a new value
 * into a point reported to the construction. Between the stored coordinate and the formula view,
 * the algorithm style's transform is applied and the second component is negated. All instances
 * share the static scratch vector tmpPoint.
 */
package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.IntRange;
import app.ui.OptionList;
import app.ui.ScriptException;
import app.ui.StringRange;
import app.ui.ImageType;

import de.telnetec.Codec;
import de.telnetec.algorithms.ConicShape;
import de.telnetec.algorithms.CircleByRadius;
import de.telnetec.algorithms.FreeLine;
import de.telnetec.algorithms.Through;
import de.telnetec.geometry.formula.FormulaList;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
  * Line element of a construction.
  */

public class GeometryElement extends PointElement {

    /** the line on its own, to classify an algorithm's arguments with (AngularBisector) */
    public final ElementCollection collection = new ElementCollection(1);
    {
        // The instance initializer runs before the constructor body, so collection holds this
        // element from construction on.
        collection.add(this);
    }

    public static final CommandKey angleAttr = new IntRange(1, 3, 0, 12, 0, 16, true);
    public static final CommandKey offsetAttr = new IntRange(1, 3, 1, 13, -100, 100, true);

    public static final CommandKey clipping = new StringRange(1, 3, 2, 14, 0, 2, "cliping", true);
    public static final CommandKey flagA = new BooleanType(1, 3, 3, 15, true);
    /** the clipping key under the name the default settings use */
    public static final CommandKey CLIPPING = clipping;
    public static final CommandKey flagB = new BooleanType(1, 3, 4, 16, true);
    public static final CommandKey lineImage = new ImageType(1, 3, 5, 288, "lineimage", true);

    /**
     * The array order defines stretchIndex; the default index 0 stands for "linescale.stretchx".
     */
    private static final String[] lineScaleNames = {
        "linescale.stretchx", "linescale.stretchxy",
        "linescale.alignleft", "linescale.alignright", "linescale.aligncenter"
    };
    public static final CommandKey lineScale = new OptionList(1, 3, 6, 289, lineScaleNames, true);

    /**
     * The keys under the names other elements and the default settings use: id 12 is the line
     * size (thickness, LINE_SIZE; of a conic, LINE_STYLE_KEY), id 13 the offset by
     * which a line overlaps its points (offset, OVERLAP), extraAttr the second coordinate text that
     * PointElement defines and lists for no element, RADIUS_KEY the radius attribute (109) of a
     * circle by radius.
     */
    public static final CommandKey thickness = angleAttr, LINE_SIZE = angleAttr,
        LINE_STYLE_KEY = angleAttr, offset = offsetAttr, OVERLAP = offsetAttr,
        extraAttr = secondCoordParam, RADIUS_KEY = CircleByRadius.radiusType;

    /**
      * Properties as an instance of Vector.
      */
     protected Vector properties;

    /** attribute 289: the index of the line image scaling in lineScaleNames */
    int stretchIndex;

    /** the style that holds the size (script attribute "size", code 27), as a conic keeps it */
    public ElementStyle getSizeState() {
        return getStyle();
    }

    public GeometryElement(Dispatcher kernel) {
        super(kernel);
    }

    /**
    * Return a list of values an implementation of an element
    * can handle.
    */
    @Override
    public Vector getAttributes() {
        // Built once and cached, so every call returns the same Vector and changes a caller makes
        // to it persist.
        if (properties == null) {
            properties = super.getAttributes();
            properties.add(angleAttr);
            properties.add(offsetAttr);
            properties.add(clipping);
            properties.add(flagA);
            properties.add(flagB);
            properties.add(extraAttr);
            properties.add(lineImage);
            properties.add(lineScale);
        }
        return properties;
    }

    @Override
    public void setAttribute(CommandKey attr, CommandArgument arg)
    throws CommandException, ScriptException {
        // The algorithm is refreshed for every key, including those passed on to the superclass.
        algorithm.refresh();

        // Ids: 12 line size, 13 offset, 14 clipping, 15 flagA, 16 flagB, 288 image, 289 image
        // scaling; any other id goes to PointElement.
        switch (attr.getId())
        {
        case 12:
          appearance.setLineSize(arg.asInt());
          break;

        case 13:
          appearance.setOffset(arg.asInt());
          break;

        case 14:
            // A numeric argument is used as the clipping value. If asInt throws
            // NumberFormatException, the argument is read as a boolean: true gives 2 and false
            // gives 0.
            try {
                appearance.setClipping(arg.asInt());
            } catch (NumberFormatException e) {
                appearance.
                    setClipping(arg.asBoolean() ? 2 : 0);
            }
          break;

        case 16:
          appearance.setFlagB(arg.asBoolean());
          break;

        case 15:
          appearance.setFlagA(arg.asBoolean());
          break;

        case 288:
            appearance.imageSource = arg.asString();
            // An empty source clears both images. Otherwise the text is decoded to bytes and read
            // with ImageIO. A read error, or no matching reader (ImageIO.read returns null),
            // leaves loadedImage null, and displayImage follows it.
            if (appearance.imageSource.length() == 0) {
                appearance.loadedImage = null;
                appearance.displayImage = null;
            }
            else {
                byte[] data = Codec.toBytes(appearance.imageSource);
                try {
                    appearance.loadedImage = ImageIO.read(new ByteArrayInputStream(data));
                } catch (IOException e) {
                    e.printStackTrace();
                    appearance.loadedImage = null;
                }
                appearance.displayImage = appearance.loadedImage;
            }

            break;

        case 289:
            {String name = arg.asString();
            // The first matching name wins; an unknown name leaves stretchIndex unchanged.
            for (int i=0; i<lineScaleNames.length; ++i)
                if (lineScaleNames[i].equals(name)) {
                    stretchIndex = i;
                    break;
                }
            }
            break;

        default:
          super.setAttribute(attr, arg);
        }
    }

    /**
      * Returns the value of the given attribute.
      */
    @Override
    public Object getAttribute(CommandKey attr, ValueFormat format)
    throws CommandException {
        switch (attr.getId())
        {
        case 12:
            return appearance.polarSize;
        case 13:
            return appearance.getOffset();

        case 14:
            return appearance.getClipping();
        case 16:
            return appearance.isFlagB();
        case 15:
          return appearance.isFlagA();
        case 288:
            return appearance.imageSource;
        case 289:
            // Returns the name at stretchIndex, so setting a listed name and reading it back gives
            // the same string.
            return lineScaleNames[stretchIndex];
        default:
            return super.getAttribute(attr, format);
        }
    }

    public Vec getAxisPoint() {
        // Only a ConicShape algorithm yields an axis; any other algorithm gets the shared
        // Vec.ZERO.
        if (algorithm instanceof ConicShape) {
            return ((ConicShape)(algorithm)).getMajorAxis();
        } else {
            return Vec.ZERO;
        }
    }

    public Vec getParentTransform() {
        if (algorithm instanceof ConicShape) {
            return ((ConicShape)(algorithm)).getMinorAxis();
        } else {
            return Vec.ZERO;
        }
    }

    @Override
    public String formatValue(ValueFormat fs) {
        // A hidden element formats as "_" instead of its coordinate.
        if (hidden) {
            return "_";
        }
        StringBuffer sb = new StringBuffer(40);
        fs.appendTo(sb, coordinate);
        return sb.toString();
    }

    @Override
    public String getTypeName() {
        return "l";
    }

    /**
      * Returns the identifier of the named attribute.
      */
    @Override
    public int getKeyCode(String a) {
        // The codes match the cases of fetchAttribute and applyAttribute; "homog" and "val" both
        // select the vector view, index 2.
        if (a.equals("size"))
            return 27;
        else if (a.equals("homog"))
            return 2;
        else if (a.equals("val"))
            return 2;

        else if (a.equals("slope"))
            return 7;
        else if (a.equals("angle"))
            return 12;
        else return super.getKeyCode(a);
    }

    Complex complexTmp = new Complex();
    Vec tmpVec;

    /**
     * Copies the coordinate into the static tmpPoint, undoes the style with applyReverse and
     * negates the second component. The returned object is tmpPoint itself, so the next call on
     * any instance overwrites it.
     */
    public Vec getPosition() {
        tmpPoint.copyFrom(coordinate);
        if (algorithm.getStyle() != null) {
            algorithm.getStyle().applyReverse(tmpPoint);
            tmpPoint.re2 *= -1;
            tmpPoint.im2 *= -1;
        }
        return tmpPoint;
    }

    /**
     * apply then negate here, negate then applyInverse below; the mirrored order lets the two
     * calls undo each other.
     */
    private void applyParentTransform(Vec in) {
        if (algorithm.getStyle() != null) {
            algorithm.getStyle().apply(in);
            in.re2 *= -1;
            in.im2 *= -1;
        }
    }

    private void applyInverseParentTransform(Vec in) {
        if (algorithm.getStyle() != null) {
            in.re2 *= -1;
            in.im2 *= -1;
            algorithm.getStyle().applyInverse(in);
        }
    }

    @Override
    public void fetchAttribute(int index, FormulaScript fs) {
        switch (index) {
        case 2:
            fs.result = new FormulaList();
            FormulaList v2 = (FormulaList)fs.result;
            // The vector view is the position with its imaginary parts negated.
            tmpPoint.copyFrom(getPosition());
            tmpPoint.negateImaginary();
            v2.setVector(tmpPoint);
            v2.kind = 2;


            return;
        case 7:

            fs.result = fs.newComplex();
            Complex slope = (Complex)fs.result;
            tmpPoint.copyFrom(getPosition());
            // Slope = first component / second component of the position. Example: with zero
            // imaginary parts, first 2 and second 4 give 0.5.
            slope.set(tmpPoint.re1, tmpPoint.im1);
            slope.divide(tmpPoint.re2, tmpPoint.im2);
            return;
        case 27:
            fs.result = fs.newComplex();
            ((Complex)fs.result).setReal((double) getSizeState().getSize());
            return;
        case 12:
            fs.result = fs.newComplex();
            Complex theta = (Complex)fs.result;
            tmpPoint.copyFrom(getPosition());
            // Negating the second component again undoes the sign flip in getPosition before the
            // cross ratio against UNIT_Y is computed into theta.
            tmpPoint.re2 *= -1;
            tmpPoint.im2 *= -1;

            algorithm.getFrame().computeCrossRatio(tmpPoint, Vec.UNIT_Y, theta);
            GeometryModel.EUCLIDEAN.computeCrossRatio(tmpPoint, Vec.UNIT_Y, theta);

            return;

        default:
            super.fetchAttribute(index, fs);
            return;
        }
    }

    /**
     * tmpVec is created lazily and reused per instance. The second component's sign is flipped
     * back and mode 2 is set before conversion to a formula value.
     */
    public Numeric toNumeric() {
        if (tmpVec == null) {
            tmpVec = new Vec();
        }
        tmpPoint.copyFrom(getPosition());
        tmpVec.copyFrom(tmpPoint);
        tmpVec.re2 = -tmpVec.re2;
        tmpVec.im2 = -tmpVec.im2;
        tmpVec.mode = 2;
        return tmpVec.toFormula();
    }


    /**
     * Same steps as toNumeric, on the same tmpVec.
     */
    public Numeric toNumericCopy() {
        if (tmpVec == null) {
            tmpVec = new Vec();
        }
        tmpPoint.copyFrom(getPosition());
        tmpVec.copyFrom(tmpPoint);
        tmpVec.re2 = -tmpVec.re2;
        tmpVec.im2 = -tmpVec.im2;
        tmpVec.mode = 2;
        return tmpVec.toFormula();
    }

    /**
     * Shared by every GeometryElement; the methods using it must not run interleaved.
     */
    static Vec tmpPoint = new Vec();

    @Override
    public void applyAttribute(int index, Numeric v, Construction kernel) {
        switch (index) {
        case 2:
        case 1:
          // Only a FreeLine takes a new vector, and only from a FormulaList of kind 14. The second
          // component is negated and the inverse style is applied. The result is normalized and
          // reported to the construction as the line's new point.
          if (v != null && algorithm instanceof FreeLine
                  && v.kind() == 14) {
            Vec p = ((FormulaList)v).getVector();
            if (p == null)
                return;
            tmpPoint.setComplex6(p.re1, p.im1, -p.re2, -p.im2, p.re3, p.im3);
            applyInverseParentTransform(tmpPoint);
            tmpPoint.normalizeLargest();
            kernel.reportPoint(this, tmpPoint);
          }
          return;

        case 7:

            // Only a Through line takes a slope. Its base point is brought into the style frame
            // and passed through invertThird, and the slope is added to the second component while
            // the first drops by 1. Example: with zero imaginary parts, a base giving (0, 0, 1)
            // and slope 2 gives (-1, 2, 1) before the inverse style.
            if (v != null && algorithm instanceof Through
                    && v.kind() == 2) {
                Through algo = (Through)algorithm;

                tmpPoint.copyFrom(algo.basePoint.coordinate);
                applyParentTransform(tmpPoint);
                tmpPoint.invertThird();

                Complex c = (Complex)v;
                tmpPoint.setComplex6(tmpPoint.re1 - 1, tmpPoint.im1,
                        tmpPoint.re2 + c.re, tmpPoint.im2 + c.im,
                        tmpPoint.re3, tmpPoint.im3);
                applyInverseParentTransform(tmpPoint);
                tmpPoint.normalizeLargest();

                kernel.reportPoint(this, tmpPoint);
            }
          return;

        // rotation (euklidisch)
        case 12:
            if (v != null && algorithm instanceof Through
                    && v.kind() == 2) {
                Through algo = (Through)algorithm;
                tmpPoint.copyFrom(algo.basePoint.coordinate);
                applyParentTransform(tmpPoint);
                tmpPoint.invertThird();

                // Rotation adds -cos θ to the first component and sin θ to the second. Example: θ
                // = 0 adds (-1, 0), θ = π/2 adds (0, 1). New Complex objects are used because
                // tmpPoint is already in use.
                Complex c = new Complex();
                Complex d = new Complex();
                c.setSin((Complex)v);
                d.setCos((Complex)v).negate();
                tmpPoint.setComplex6(tmpPoint.re1 + d.re, tmpPoint.im1 + d.im,
                        tmpPoint.re2 + c.re, tmpPoint.im2 + c.im,
                        tmpPoint.re3, tmpPoint.im3);
                applyInverseParentTransform(tmpPoint);
                tmpPoint.normalizeLargest();

                kernel.reportPoint(this, tmpPoint);
            }
            return;
        case 27:
          // The real part is cut to an int and clamped to 0..20: 25.7 → 20, -3 → 0, 4.9 → 4. The
          // algorithm is then refreshed.
          if (v.kind() == 2) {
            int i = Math.min(Math.max((int)((Complex)v).re, 0), 20);
            getSizeState().setSize(i);
            algorithm.refresh();
          }
          return;
        default:
          super.applyAttribute(index, v, kernel);
          return;
        }
    }

    @Override
    public ElementHandler accept(PortFactory3 fp) {
        return fp.createPort(this);
    }

    @Override
    public void applyList(FormulaList v, Construction kernel) {
        // A list is applied through index 1, the same path as the vector view index 2.
        applyAttribute(1, v, kernel);
    }
}
