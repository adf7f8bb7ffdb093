/*
 * Holds the settings for an IFS algorithm: up to ten slots, each with a probability and a color
 * choice, plus two palette colors between which a 100-step gradient is built. Raw weights arrive
 * through setprob, are scaled to sum to one into normalizedProbs, and go back to the algorithm
 * through applyProbabilities; edits by attribute or by the prob0 to prob9 keys change one slot of
 * normalizedProbs and pass it on again. The attribute list and every per-slot lookup use the
 * algorithm's count, which must not exceed ten.
 */
package de.telnetec.geometry;

import app.ui.ColorFactory;
import app.ui.ColorIndexAttribute;
import app.ui.ColorScheme;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.ScriptException;

import de.telnetec.algorithms.IFS;
import de.telnetec.math.Complex;
import de.telnetec.math.DoubleValue;
import de.telnetec.math.IntValue;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ElementStyle;
import de.telnetec.ports.PortFactory3;

import java.awt.Color;
import java.util.Vector;

/**
 * Element for an iterated function system.
 */

public class IFSElement extends AbstractDockablePG {
    public IFSElement(Dispatcher dispatcher) {
      super(dispatcher);
      // points is sized from nPoints by its field initializer, which sees 100 only because nPoints
      // is declared above it; with the order swapped the array would have length zero and this
      // loop would throw.
      for (int i=0; i<nPoints; i++)
	points[i]=new Vec();

      for (int i=0; i<10; i++)
      {
	// Color choice slots 0 to 9 start at palette indices 1 to 10.
	colorChoices.addElement(new IntValue(i + 1));
      }
      normalizedProbs = new Vector();
    }

    public int nPoints=100;
    public Vec[] points = new Vec[nPoints];
    public Vector probabilities = new Vector();
    public Color [] colors = new Color[100];
    public int [] gradientRed;
    public int [] gradientGreen;
    public int [] gradientBlue;

    private Color fillColor =null;

    public Vector colorChoices = new Vector();
    public int color1Index = 1;
    public int color2Index = 2;

    @Override
    public boolean isSameElement(PGElement ob2){
      // An IFS returns false for every other element here and in isIncidentTo.
      return false;
    }

    @Override
    public boolean isIncidentTo(PGElement ob2) {
      return false;
    }

    public void setprob(Complex i, Complex d) {
      // Appends the real part of d as one more raw weight, hands the whole list to the algorithm
      // and then normalizes the algorithm's weights into normalizedProbs.
      probabilities.addElement(new DoubleValue(d.re));
      ((IFS)algorithm).setWeights(probabilities);
      normalizeProbabilities(((IFS)algorithm).weights);
    }

    public void setColors(Complex startIndex, Complex endIndex) {
        color1Index = (int)startIndex.re;
        color2Index = (int) endIndex.re;
    }

    public void setcolorchoice(Complex i, Boolean over) {
        // Slot (int)i.re takes color2Index when over is true, otherwise color1Index; an index
        // outside 0 to 9 makes elementAt throw.
        if (over.booleanValue())
            ((IntValue)colorChoices.elementAt((int)i.re)).setValue(getColor2Index());
        else
            ((IntValue)colorChoices.elementAt((int)i.re)).setValue(getColor1Index());
    }

    public void setifscolorchoice(Complex i, Complex cn) {
        ((IntValue)colorChoices.elementAt((int)i.re)).setValue((int)cn.re);
    }

    @Override
    public String getTypeName() {
      return "IFS";
    }

    /** Passes the normalized probabilities to the algorithm. */
    public void applyProbabilities() {
      ((IFS)algorithm).setWeights(normalizedProbs);  
    }

    /**
     * One DoubleValue per slot, scaled to sum to one; the per-slot getters and setters index this
     * vector, and applyProbabilities passes this same object to the algorithm.
     */
    Vector normalizedProbs = new Vector();

    /**
     * Counts the color-choice and fill-opacity edits made through setAttribute.
     */
    public int changeCount=0;

    Vector auxListA=new Vector();
    Vector auxListB=new Vector();
    Vector auxListC=new Vector();
    Vector auxListD=new Vector();

    /**
     * Slot i pairs probabilityIndexParams[i] (ids 77 to 86) with probabilityValueParams[i] (ids 87
     * to 96); lookups only scan the first count slots.
     */
    public static final CommandKey [] probabilityIndexParams={
	    new ColorIndexAttribute(1,5,1,77,true),
            new ColorIndexAttribute(1,5,3,78,true),
            new ColorIndexAttribute(1,5,5,79,true),
            new ColorIndexAttribute(1,5,7,80,true),
            new ColorIndexAttribute(1,5,9,81,true),
            new ColorIndexAttribute(1,5,11,82,true),
            new ColorIndexAttribute(1,5,13,83,true),
            new ColorIndexAttribute(1,5,15,84,true),
            new ColorIndexAttribute(1,5,17,85,true),
            new ColorIndexAttribute(1,5,19,86,true)
        };

    public static final CommandKey [] probabilityValueParams={
	    new DoubleRange(1,5,2,87,0.0,1.0,true),
            new DoubleRange(1,5,4,88,0.0,1.0,true),
            new DoubleRange(1,5,6,89,0.0,1.0,true),
            new DoubleRange(1,5,8,90,0.0,1.0,true),
            new DoubleRange(1,5,10,91,0.0,1.0,true),
            new DoubleRange(1,5,12,92,0.0,1.0,true),
            new DoubleRange(1,5,14,93,0.0,1.0,true),
            new DoubleRange(1,5,16,94,0.0,1.0,true),
            new DoubleRange(1,5,18,95,0.0,1.0,true),
            new DoubleRange(1,5,20,96,0.0,1.0,true)
    } ;


    /** the keys of the two opacity forms the IFS takes as its fill opacity (ids 5 and 292) */
    static final CommandKey commonParamA = KEY_PLANE, commonParamB = KEY_ALPHA;

    private Vector allParams;

    private void addProbabilityParams(Vector v) {
	// Adds the value key, then the index key, for each of the algorithm's first count slots; a
	// count above ten runs past the arrays.
	int i,c=((IFS)algorithm).count;
	for (i=0; i<c; i++) {
	    v.add(probabilityValueParams[i]);
	    v.add(probabilityIndexParams[i]);
	}
    }

    @Override
    public Vector getAttributes() {
	// Built once and cached, so the probability keys reflect the algorithm's count at the first
	// call.
	if (allParams==null) {
	    allParams=new Vector();
	    allParams.addAll(super.getAttributes());
	    allParams.add(commonParamA);
	    allParams.add(commonParamB);

	    addProbabilityParams(allParams);
	}
	return allParams;
    }

    @Override
    public void setAttribute(CommandKey key, CommandArgument arg)
        throws CommandException,ScriptException {

      algorithm.refresh();
      int i,c=
	((IFS)algorithm).count;
	int issue=key.getId();
	// Keys of slots at or above count are not matched here and fall through to the switch and from
	// there to the superclass.
	for (i=0; i<c; i++) {
	    if (issue==probabilityIndexParams[i]
		.getId()) {
		setColorChoice(i,arg.asInt());
		changeCount++;
		return;
	    }
	    if (issue==probabilityValueParams[i]
		.getId()) {
		// The new value replaces the slot as given; the other slots are not rescaled, so the
		// stored set need not sum to one afterwards.
		setProbability(i,arg.asDouble());
		applyProbabilities();
		return;
	    }
	}

	switch(key.getId()) {
          // Ids 5 and 292 are the two fill-opacity forms listed as commonParamA and commonParamB.
          case 5: changeCount++; style.setFillOpacity(arg.asInt()); break;
          case 292: changeCount++; style.setFillOpacityValue(arg.asDouble());break;
          default: super.setAttribute(key,arg); break;          
	}
    }

    private Double getProbability(int i) {
	return ((DoubleValue)normalizedProbs
		.elementAt(i)).getValue();
    }

    private void setProbability(int i, double value) {
	((DoubleValue)normalizedProbs
	 .elementAt(i)).setValue(value);
    }

    private Integer getColorChoice(int i) {
	return ((IntValue)colorChoices
		.elementAt(i)).getValue();
    }

    public int getColor1Index() {
      return color1Index;
    }

    public int getColor2Index() {
      return color2Index;
      }

    private void setColorChoice(int i, int k) {
	((IntValue)colorChoices
	 .elementAt(i)).assign(k);
    }

    @Override
    public Object getAttribute(CommandKey key, ValueFormat format)
        throws CommandException {
	int i,n=((IFS)algorithm).count;
	int d=key.getId();
	for (i=0; i<n; i++) {
	    if (d==probabilityIndexParams[i]
		.getId()) {
		return getColorChoice(i);
	    }
	    if (d==probabilityValueParams[i]
		.getId()) {
		return getProbability(i);
	    }
	} 

	switch(d) {
	    default:
		return super.getAttribute(key,format);
	}
    }

    /** Stores the given weights, scaled so that they add up to one. */
    public void normalizeProbabilities(Vector vals) {

	// Example: weights 1, 1, 2 sum to 4 and give 0.25, 0.25, 0.5. A zero sum gives NaN or infinite
	// entries, and empty input leaves normalizedProbs empty.
	normalizedProbs.removeAllElements();
	int c;
	double sum=0.0;
	for (c=0; c<vals.size(); c++) {
	    sum += ((DoubleValue)vals.elementAt(c)).getValue();
	}
     
	for (c=0; c<vals.size(); c++) {
	    normalizedProbs.addElement(new DoubleValue(((DoubleValue)vals.elementAt(c)).getValue()/sum));
	}
    }

    public void computeGradient(Color forceColor, ColorScheme palette ) {
      // A non-null forceColor is kept in fillColor for later calls; without one ever given, white
      // is used.
      if (forceColor != null)
        fillColor = forceColor;
      if (fillColor==null) 
        fillColor = Color.white;

      Color color1 = palette.getColorMixed(color1Index, 1.0);

      Color color2 = palette.getColorMixed(color2Index, 1.0);

      gradientRed = new int[2];
      gradientGreen = new int[2];
      gradientBlue = new int[2];
      
      gradientRed[0] = color1.getRed();
      gradientGreen[0] = color1.getGreen();
      gradientBlue[0] = color1.getBlue();
      
      gradientRed[1] = color2.getRed();
      gradientGreen[1] = color2.getGreen();
      gradientBlue[1] = color2.getBlue();

      ElementStyle appx = getStyle();

      int limit=100;
      double mix256 = 0;
      double delta=1.0/(double) limit;

      // mix256 starts at 0 and grows by 1/100 per step, so colors[0] blends at 0 and colors[99] at
      // about 0.99; each blend then gets the style's fill opacity.
      for (int c=0; c<100; c++) {

        colors[c] = ColorFactory.blend(color2,color1,mix256);

        colors[c] = ColorFactory.applyOpacity(colors[c],appx.getFillOpacity());
 
        mix256 += delta;
      }
    }

    @Override
    public boolean isLocked()
    {
        return true;
    }

    @Override
    public ElementHandler accept(PortFactory3 factory)
    {
        return factory.createPort(this);
    }
    
@Override
public int getKeyCode(String name) {
    // The script keys prob0 to prob9 map to codes 50 to 59, which applyAttribute turns back into
    // slots 0 to 9.
    if(name.equals("prob0")) return 50;
    if(name.equals("prob1")) return 51;
    if(name.equals("prob2")) return 52;
    if(name.equals("prob3")) return 53;
    if(name.equals("prob4")) return 54;
    if(name.equals("prob5")) return 55;
    if(name.equals("prob6")) return 56;
    if(name.equals("prob7")) return 57;
    if(name.equals("prob8")) return 58;
    if(name.equals("prob9")) return 59;
    return super.getKeyCode(name);
}

@Override
public void applyAttribute(int id, Numeric n, Construction c) {
    switch(id) {
    // Slot k (code 50+k) changes only for a non-null numeric whose getType() is 2 and when
    // normalizedProbs has more than k entries; its real part is stored, the slots go to the
    // algorithm and the algorithm recomputes.
    case 50:if(n!=null&&n.getType()==2&&normalizedProbs.size()>0) {
        setProbability(0, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 51:if(n!=null&&n.getType()==2&&normalizedProbs.size()>1) {
        setProbability(1, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 52:if(n!=null&&n.getType()==2&&normalizedProbs.size()>2) {
        setProbability(2, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 53:if(n!=null&&n.getType()==2&&normalizedProbs.size()>3) {
        setProbability(3, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 54:if(n!=null&&n.getType()==2&&normalizedProbs.size()>4) {
        setProbability(4, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 55:if(n!=null&&n.getType()==2&&normalizedProbs.size()>5) {
        setProbability(5, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 56:if(n!=null&&n.getType()==2&&normalizedProbs.size()>6) {
        setProbability(6, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 57:if(n!=null&&n.getType()==2&&normalizedProbs.size()>7) {
        setProbability(7, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 58:if(n!=null&&n.getType()==2&&normalizedProbs.size()>8) {
        setProbability(8, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    case 59:if(n!=null&&n.getType()==2&&normalizedProbs.size()>9) {
        setProbability(9, ((Complex)n).re);
        applyProbabilities();
        algorithm.recompute();
    }
    break;
    default:break;
    }
    // Runs for every id, the probability codes included, so the superclass sees each change as
    // well.
    super.applyAttribute(id, n, c);
}
}
