/*
 * Plots up to ten value series as scrolling line graphs, one band per series, stacked vertically.
 * Each drawSeries call writes the latest real value into that series' ring buffer at head, updates
 * its vertical range according to its mode, then draws the curve, label and optional range texts
 * inside a renderer save/restore pair. advance moves head and tick forward between frames.
 * readParams resets display options and then reads width, height, background, range modes, colors,
 * texts and showranges. A series whose stored run id differs from the current run id is refilled
 * flat before drawing.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.BooleanValue;
import de.telnetec.math.Complex;
import de.telnetec.math.Numeric;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class PlotFunction extends PlotFormula
{
	public PlotFunction(FormulaContext context)
	{
		super(context);
		// Each series gets its own Vec as its default color, which fade later tints.
		for (int i=0; i<vectors.length; i++)
			vectors[i] = new Vec();
	}

	@Override
	protected void fade(int len)
	{
		// Spreads hues evenly: with len 4 the series get hues 0, 0.25, 0.5 and 0.75, all at
		// brightness 0.6.
		for (int i=0; i<len; i++)
			vectors[i].setHue((double) i/(double) len).setBrightness(0.6);
	}

	/**
	 * Half the minimum range span. Flat data is widened by this amount on each side in modes 0 and
	 * 1, so normalize does not divide by zero there.
	 */
	double epsilon =0.001;

	/**
	 * Fills all 500 slots with the first value so the curve starts flat. It also sets both range
	 * bounds to that value and records the current run id, so the reset happens once per run.
	 */
	protected void setInitial(int id, Complex value) {
	
		double val = value.re;
		
		for (int j=0; j<500; j++)
			values[id][j]=val;
			
		maxValues[id]=val;
		minValues[id]=val;
	
		ids[id] = context.getSettings().runId;
	}
	

	// position in the time buffer
	int head=0;
	
	// permanent increasing time
	int tick=0;

	@Override
	protected void advance()	
	{
		head++;
		tick++;
		// head can equal samples for one step before wrapping. The row length of 505 keeps that
		// write in bounds while samples stays at most 500.
		if (head>samples) head=0;
	}

	/**
	 * Maps x into 0..1 across min..max. For example, x=5, min=0 and max=10 give 0.5. A max equal
	 * to min would divide by zero.
	 */
	double normalize(double x, double min, double max) {
		return (x-min)/(max-min);
	}

	/**
	 * Reused holder for the current series range, with valueX as minimum and valueY as maximum.
	 * updateRange writes it and the draw helpers read it.
	 */
	StateRecord sub = new StateRecord(this);
				
	@Override
	protected void drawSeries(int i, Complex value, int len, int serialNumber)	
	{
		// A different run id means the stored samples belong to an earlier run, so the buffer is
		// reset before use.
		if (ids[i] != context.getSettings().runId)
			setInitial(i, value);		

		context.getRenderer().save();
				
		context.getRenderer().setColor(colorVectors[i]!=null ? colorVectors[i] : vectors[i]);			
		
		// the sample buffer follows the plot width
		samples = plotWidth;
	
		// The curve uses 90 percent of the band height, lifted by 5 percent of that. With
		// plotHeight 100, eff is 90 and bottomPos is 4.5.
		double eff = plotHeight*0.9;
		double bottomPos = eff*0.05;
		
		// move head to current position
		
		values[i][head]=value.re;

		// compute min & max
		
		updateRange(i, value);	

		// The range must be updated first, because drawCurve and drawRangeTexts read sub.
		drawCurve(serialNumber, i, bottomPos, eff);
		drawLabel(i, serialNumber, bottomPos);
		drawRangeTexts(serialNumber, i, bottomPos);

		context.getRenderer().restore();					
	}

	private void drawCurve(int serialNumber, int i, double bottomPos, double eff) {
		// Each column ox = x-1 gets a vertical segment from the sample at (head+x-plotWidth-1) mod
		// samples to the next one. This puts the most recent samples at the right edge.
		for (int x=2; x<plotWidth; x++)
		{
			double ox = x-1;
			// Offsets band i by the bands drawn after it. With serialNumber 3 and i 0, top is
			// -2*plotHeight - bottomPos, and y values are negated when drawn.
			double top = -(serialNumber-i-1)*plotHeight-bottomPos;
			context.getRenderer().applyLineStyle(lineStyle);
			context.getRenderer().drawLine(ox, -(top-eff*normalize(values[i][(head+x-plotWidth-1+samples)%samples], sub.valueX, sub.valueY)), ox,
					-(top-eff*normalize(values[i][(head+x-plotWidth+samples)%samples], sub.valueX, sub.valueY)));
		}
	}

	private void drawRangeTexts(int serialNumber, int i, double bottomPos) {
		// Writes the maximum and the minimum at x = plotWidth-3. Their y positions differ by
		// plotHeight - textHeight - 4.
		if (showRanges) {
			int textHeight = (int) context.getRenderer().getTextHeight();
			context.getRenderer().applyLineStyle(lineStyle);
			context.getRenderer().drawText(new Complex(sub.valueY).toDisplayString(), -3+plotWidth,
					plotHeight-textHeight-2-(int) (-(serialNumber-i-1)*plotHeight-bottomPos)-2, 2);
			context.getRenderer().drawText(new Complex(sub.valueX).toDisplayString(), -3+plotWidth,
					plotHeight-textHeight-2-(int) (-(serialNumber-i-1)*plotHeight-bottomPos)-plotHeight+textHeight+2, 2);
		}
	}

	private void drawLabel(int i, int serialNumber, double bottomPos) {
		context.getRenderer().applyLineStyle(lineStyle);
		// Empty labels are skipped. readParams resets all ten labels to empty before reading
		// texts.
		if (!labels[i].equals(""))
			context.getRenderer().drawText(labels[i], 3.0, -(int) (-(serialNumber-i-1)*plotHeight-bottomPos)+2, 0);
	}
	
	private void updateRange(int i, Complex value) {
		sub.valueX=0;
		sub.valueY=0;
			
		// Mode 0 ranges over the buffer only. Mode 1 also keeps the extremes seen so far, so its
		// range only grows. Mode 2 uses fixed bounds from the range parameter. Any other mode
		// leaves the range at 0..0.
		switch (mode[i]) {
		case 0:
			sub.valueX=value.re;sub.valueY=value.re;
			// Scans the first samples slots. Since the last reset, slots not yet written still
			// hold the first value written by setInitial.
			for (int j=0;j<samples;j++) {
				if (sub.valueX>values[i][j]) sub.valueX=values[i][j];
				if (sub.valueY<values[i][j]) sub.valueY=values[i][j];
			}
			// Example: all values 2.0 give span 0, which is widened to 1.999..2.001.
			if ((sub.valueY-sub.valueX)<2* epsilon) {
				sub.valueY+=epsilon;sub.valueX-=epsilon;
			}  
			break;
		case 1:			
			sub.valueX=minValues[i];sub.valueY=maxValues[i];
			for (int j=0;j<samples;j++) {
				if (sub.valueX>values[i][j]) sub.valueX=values[i][j];
				if (sub.valueY<values[i][j]) sub.valueY=values[i][j];
			}		
			minValues[i] = sub.valueX;
			maxValues[i] = sub.valueY;
			if ((sub.valueY-sub.valueX)<2* epsilon) {
				sub.valueY+=epsilon;sub.valueX-=epsilon;
			}  
		
			break;
		case 2:
			sub.valueX=minValues[i];sub.valueY=maxValues[i];		
			break;
		}
	}
	
	@Override
	void readParams()
	{
		// Display options are reset on every read so only parameters present now take effect. The
		// mode and range arrays are not reset here.
		selected = false;
		showBackground = false;
		
		showRanges=false;
		
		heightSet = false;
		originX=0.0D;
		originY=0.0D;

		for (int i=0; i<10; i++) {
			colorVectors[i]=null;
			labels[i]=""; 
		}

		for (int i=0; i<getParams().size(); i++)
		{
			ParamFormula g = (ParamFormula) getParams().get(i);
			String p2 = g.getName();								
			Numeric x = g.args[0].evaluate();
			if (p2.equals("width")&&(x.getType() == 2)) {
				plotWidth = (int) ((Complex)x).re;

				// Capped at 500 because the width becomes the sample count, and each buffer row
				// holds 505 values.
				if (plotWidth>500) plotWidth=500;
			}
			
			if (p2.equals("height")&&(x.getType() == 2))
			{
				plotHeight = (int) ((Complex)x).re;
				heightSet=true;
			}
			

			if (p2.equals("border")&&(x.getType() == 1))
				showBorder = ( (BooleanValue) x).value;
			if (p2.equals("back")&&(x.getType()==1))
				showBackground = ( (BooleanValue) x).value;
			// A color list for back both sets the background color and turns the background on.
			if (p2.equals("back")&&(x.getType()==14))
			{
				backgroundColor.setFromList((FormulaList) x);
				showBackground = true;
			}
			if (p2.equals("backalpha")&&(x.getType()==2))
			{
				backgroundAlpha = ((Complex)x).re;
				showBackground = true;
			}			

			// A single string applies auto (mode 0) or peek (mode 1) to all ten series. Other
			// strings leave the modes unchanged.
			if ((p2.equals("range")||p2.equals("ranges"))&&(x.getType()==13)) {
				String mode = ((FormulaString) x).stringValue;
				if (mode.equals("auto")) {
					for (int k = 0; k<10; k++) this.mode[k] = 0;
				}
				if (mode.equals("peek"))
					for (int k = 0; k<10; k++) this.mode[k] = 1;
			}
			
			// A list sets modes per series by position, for up to ten entries. A pair entry fixes
			// that series to mode 2, with re1 as minimum and re2 as maximum.
			if ((p2.equals("range")||p2.equals("ranges"))&&(x.getType()==14)) {
				
				FormulaList l = (FormulaList) x;
				
				for (int f=0; f<Math.min(10, l.size()); f++) {										
					Numeric me = ((Numeric) l.get(f));
					if (me.getType()==13) {
						String mode = ((FormulaString) me).stringValue;
						if (mode.equals("auto")) {
							this.mode[f] = 0;
						}
						if (mode.equals("peek")) {
							this.mode[f] = 1;
						}												
					}
					if (me.getType()==14 && ((FormulaList) me).isPair()) {						
						Vec2 z = ((FormulaList) me).asVec2();
						mode[f] = 2;						
						maxValues[f] = z.re2;
						minValues[f] = z.re1;						
					}						
					
				}  
			
			}
			
			
			// An entry that is not a list leaves that series on its default faded color.
			if ((p2.equals("colors"))&&(x.getType()==14)) {
				
				FormulaList l = (FormulaList) x;
				
				for (int f=0; f<Math.min(10, l.size()); f++) {										
					Numeric me = ((Numeric) l.get(f));
					if (me.getType()==14) {
						colorVectors[f]=((FormulaList) me).asVec();						
					}
				}
			
			}
			
			if ((p2.equals("texts"))&&(x.getType()==14)) {
				
				FormulaList l = (FormulaList) x;
				
				for (int f=0; f<Math.min(10, l.size()); f++) {										
					Numeric me = ((Numeric) l.get(f));
					if (me.getType()==13) {
						labels[f] = ((FormulaString) me).stringValue; 						
					}
				}
			
			}			
			
			if ((p2.equals("showranges")||p2.equals("showrange"))&&(x.getType()==1))
				showRanges = ((BooleanValue) x).value;
			
		}
	}
	
	/**
	 * Current ring buffer length, which drawSeries sets to plotWidth on each call.
	 */
	int samples = 500;
	
	/**
	 * One ring buffer row per series, sized from the initial 500 samples plus 5 spare slots.
	 */
	double values[][] = new double[10][samples+5];
	
	
	double maxValues[] = new double [10];
	double minValues[] = new double [10];

	Vec vectors[] = new Vec[10];
	Vec colorVectors[] = new Vec[10];
	
	int mode[] = {0,0,0,0,0,0,0,0,0,0};
	String labels[] = {"","","","","","","","","",""};
	

	
	boolean showRanges=false;
	
	/**
	 * Run id each series was last initialised in. The -1 entries stay until drawSeries sees a
	 * different current run id and calls setInitial.
	 */
	public int ids[] = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		
}
