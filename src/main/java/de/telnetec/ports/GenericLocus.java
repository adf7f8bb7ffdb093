/*
 * Traces a locus on a viewport by stepping its Locus algorithm, either storing screen points for
 * polylines or, for a literal locus, keeping a copy of the tracer's view element at each step.
 * init must run first, since it allocates the buffers and looks up the algorithm and tracer.
 * recalc picks full, draft or element tracing from the kernel's draw mode and guards them with the
 * program's shared locusRecursion flag. Each pass resets len and count and calls
 * calculatePartOfFullLocus (or its element variant) once per direction; segment roads get a point
 * at (10000,10000) between the directions that later reads as a jump. draw splits the stored
 * points into polylines wherever consecutive points lie farther apart than maximalSegmentLength2,
 * and isHotAll hit-tests the same points.
 */
package de.telnetec.ports;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Evolute;
import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.Geometry;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGLocus;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGSegment;
import de.telnetec.geometry.Program;
import de.telnetec.math.Point2D;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Keeps one set of buffers and scratch fields for all tracing passes, so passes run one at a time
 * and each overwrites the previous result.
 */
public abstract class GenericLocus extends ViewPortElement
{

    /**
     * Screen coordinates of traced points, written by addNewPoint at index count; entries past len
     * can still hold values from earlier passes.
     */
    protected double[] plx,ply;
    /**
     * Integer scratch buffers that draw fills with one polyline at a time before painting it.
     */
    protected int[] plxi,plyi;
    /**
     * Copies of the tracer's view element, one per step of a literal locus; slots are kept and
     * reused across recalcs.
     */
    protected ViewPortElement traceEls[];
    
    /**
     * Number of usable entries after a pass; read from the PGLocus in init and overwritten by each
     * tracing pass.
     */
    protected int len;
    protected int count; // number of points in current locus segment
    protected Vec result0 = new Vec(),result1 = new Vec();  // vectors of results for step_trace
    /**
     * Current trace result as filled by the algorithm; calculateNewPoint turns it into screen
     * coordinates.
     */
    protected Vec result = new Vec();
    /**
     * ps0 is the previous point for PostScript output; p0 with p1 and p2 are the last three traced
     * points that speedControl compares.
     */
    protected Point2D ps0 = new Point2D(),ps1=new Point2D(),p0=new Point2D();
    Point2D p1 = new Point2D(),p2 = new Point2D();
    protected Locus alg;
    // calculation variables go here to save allocation calls
    int w, h, w2, h2, test, test1, test2;
    /**
     * Step width passed to stepTrace; its sign picks the tracing direction, and speedControl
     * rescales it during full tracing.
     */
    double delta;
    /**
     * diam2 is set to the squared half-diagonal of the port in calculatePartOfFullLocus and copied
     * to dist2; isHotAll uses a local of the same name instead.
     */
    double dist2, diam2;
    boolean running = false;
    /**
     * True in draft and literal modes; points are then drawn as small circles and speedControl is
     * skipped.
     */
    boolean drafting = false;
    /**
     * Switches calculateNewPoint to the cross-product result and setTracingParameters to the finer
     * thresholds.
     */
    boolean polarFlag = false;
    /**
     * When set, addNewPoint sends lines to the PostScript handler instead of filling the buffers;
     * recalc clears it.
     */
    boolean psFlag = false;

    // speed control variables
    double t_backup, t_max, t_min, t_backup_slowdown, t_speedup, t_slowdown;

    // drafting delta - adapted after each drafting calculation
    double draftingDelta = 0.02;

    /**
     * Squared length limit for PostScript lines in addNewPoint; draw and isHotAll compute their
     * own limit.
     */
    int maxLength2;
    /**
     * Scale and x/y offsets applied to points in PostScript output.
     */
    int ss,tx,ty;
    /**
     * Element tracing recalculates this view element after every step and stores a copy of it.
     */
    ViewPortElement tracerViewEl;
    PGElement tracer;
    
    
/**
 * All point and element buffers have a fixed capacity of 2000 entries, enough for two traced
 * directions.
 */
public ViewPortElement init( PGElement pe, ViewPort po )
    {
        super.init( pe, po );
        len =((PGLocus)idea).len;
        // Each call of calculatePartOfFullLocus adds at most 992 points (two start points plus 990
        // steps); two directions with a marker after each reach index 1985, and draw reads one
        // past len, so 2000 entries suffice.
        plx= new double[ 2000];
        ply= new double[ 2000];
        plxi=new int[ 2000];
        plyi=new int[ 2000];
        traceEls=new ViewPortElement[2000];
        alg=(Locus)idea.algorithm;
        
        // get the viewelement of the tracer object of the locus , so it can be
        // traced easily during drafting mode
        tracer=((Locus)pe.algorithm).tracerEl;
        tracerViewEl = myPort.fittingVPElementFor( tracer );

        return this;
    }
    
/**
 * Paints one polyline at the given width by redrawing it at shifted origins, first as a highlight
 * halo when selected. Every case ends with a translate that brings the summed offsets back to
 * zero, so the caller's Graphics is left unshifted; a linesize outside 1 to 3 paints nothing.
 */
public void draw(Graphics g,Color highlight,Color thecolor,int xArray[], int yArray[], int nPoints,int linesize)
    {
        if(idea.isSelected())
        {
            g.setColor(highlight);
            switch(linesize)
            {
                
                // Width 1 halo: offsets (-1,0), (0,-1), (1,0), (0,1), then back to (0,0).
                case(1):{ 
                    g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(1,-1); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(1,1);  g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(-1,1); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(0,-1); }
                    break;
                
                // Width 2 halo: eight offsets on a diamond of radius 2, from (-2,0) through
                // (0,-2), (2,0) and (0,2) with the diagonals between them.
                case(2):{
                    g.translate(-2,0); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(1,-1);  g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(1,-1); g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(1,1);  g.drawPolyline(xArray, yArray, nPoints);  
                    g.translate(1,1);   g.drawPolyline(xArray, yArray, nPoints);      
                    g.translate(-1,1); g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(-1,1); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(-1,-1); g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(1,-1);}
                    break;
                // Width 3 halo: twelve offsets ringing the origin at distance about 3, e.g.
                // (-3,-1), (-1,-3), (3,1), (1,3); the final translate(3,-1) returns to (0,0).
                case(3):{
                    // make a big square for linewidth 3
                    g.translate(-3,-1); g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(1,-1);  g.drawPolyline(xArray, yArray, nPoints);  
                    g.translate(1,-1);  g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(2,0);   g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(1,1);   g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(1,1);   g.drawPolyline(xArray, yArray, nPoints); 
                    g.translate(0,2);   g.drawPolyline(xArray, yArray, nPoints);
                    g.translate(-1,1);  g.drawPolyline(xArray, yArray, nPoints); 
                      g.translate(-1,1); g.drawPolyline(xArray, yArray, nPoints); 
                      g.translate(-2,0); g.drawPolyline(xArray, yArray, nPoints);
                      g.translate(-1,-1);g.drawPolyline(xArray, yArray, nPoints); 
                      g.translate(-1,-1);g.drawPolyline(xArray, yArray, nPoints);
                       g.translate(3,-1); 
                      break;
                }
            }
        }
        
        g.setColor(thecolor);
        switch(linesize)
                {   
                    // No break here: after the four one-pixel neighbours, width 2 falls through
                    // into case 1 and also draws the centre line, a plus-shaped pen of five
                    // positions.
                    case(2):{
                        g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                        g.translate(1,-1); g.drawPolyline(xArray, yArray, nPoints);
                        g.translate(1,1);  g.drawPolyline(xArray, yArray, nPoints);
                        g.translate(-1,1); g.drawPolyline(xArray, yArray, nPoints);
                        g.translate(0,-1); 
                    }
                    case(1):{
                        g.drawPolyline(xArray, yArray, nPoints);
                        
                    }
                    break;
                    // Width 3 main line: sixteen offsets on a ring about two pixels out, from
                    // (-2,0) round to (-2,1), with translate(2,-1) restoring the origin.
                    case(3):{
                        g.translate(-2,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,-1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,-1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,1); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(0,-1);g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(-1,0); g.drawPolyline(xArray, yArray, nPoints);
                            g.translate(2,-1);
                            break;
                    }
                }
    }
 public int getDefaultPlane(){return 1;}
    public void drawLinePS(Point2D p,Point2D p2,int maxLength2,double s,double tx,double ty)
        {              // normal drawLine, but with the length test used during normal recalc
        double dx=p.getX()-p2.getX();
        double dy=p.getY()-p2.getY();
        // The length test uses unscaled coordinates, so s, tx and ty don't change which lines are
        // dropped; the first line of a pass starts at ps0 parked at (10000,10000) and is dropped
        // whenever the limit is below that jump.
        if( dx*dx+dy*dy<maxLength2)
            PSHandler.drawLine(p.getX()*s+tx,p.getY()*s+ty,p2.getX()*s+tx,p2.getY()*s+ty);
        }

    
    /**
     * Paints the stored tracer copies of a literal locus; empty slots below len are skipped.
     */
    public void drawEls(Graphics g)
        {
            ViewPortElement t;
            for(int i=0;i<len;i++)
            {
                t=traceEls[i];
                if(t!=null)t.draw(g);
            }
        }
//=========================================================
public void draw(Graphics g)
        {
            if(!isVisible())return;
            // A literal locus shows the tracer copies instead of a curve.
            if(((PGLocus)idea).getLiteralLocus())
                {drawEls(g);return;}
            
            Color myColor;
            // With the global option on, the locus borrows the tracer's colour, from the point
            // table for point tracers and from the line table otherwise.
            if(Cindy.locusColorFollowsTracer)
            {
                cat.debug("lcft");
                Locus l=(Locus)idea.algorithm;
                // select the right color management depending if
                // the tracer is a point or a segment/circle:
                if(l.tracer instanceof PGPoint )
                {
                    myColor     =l.tracer.proposedColor(
                        myPort.pointCT,getAppearance());
                }else{
                    myColor     =l.tracer.proposedColor(
                        myPort.lineCT,getAppearance());
                }
            }else{
                myColor=proposedMainColor();
            }
            // Scale 1 and zero offsets paint plx/ply as stored, the same coordinates isHotAll
            // tests.
            draw( g, 1,0,0,proposedHighlight(),myColor);    
        }

/**
 * Colour from the loci colour table, without the tracer-colour option used in draw.
 */
public Color originalColor(){
            Color c;
        Appearance app=getAppearance();
            c=idea.proposedColor(myPort.lociCT,app);
            return c;
        }
/**
 * Draws the stored points scaled by mys and shifted by wt, ht; the int cast applies to the
 * coordinate before scaling.
 */
public void draw(Graphics g,int mys,int wt,int ht,Color col1,Color col2   )
    {
        // this function is called for each locus segment
        int i;
        // In drafting, or with three or fewer points, each point becomes a 4-pixel circle, with a
        // 6-pixel ring in col1 beneath it when selected.
        if(drafting||len<=3)
        {
            if(idea.isSelected())
            {g.setColor(col1); 
            for(    i=0;i<len;i++)
            {
                g.drawOval((int)plx[i]*mys +wt -3,(int)ply[i]*mys+ht-3,6,6 );
            }
            }
            g.setColor(col2);for(  i=0;i<len;i++)
                {
                    g.drawOval((int)plx[i]*mys +wt -2,(int)ply[i]*mys+ht-2,4,4 );
                }
        }
        else
        {
            int s;
            i=0;int px,py;int dx,dy;
            s=0;px=(int)plx[i]*mys +wt;py=(int)ply[i]*mys +ht;
            // Consecutive points farther apart than this squared limit belong to different pieces,
            // such as the two directions split by the (10000,10000) marker.
            int maxLength2=maximalSegmentLength2();
            while( i<=len)
            {
                plxi[s]=px;dx=px;
                plyi[s]=py; dy=py;
                 i++;
                s++;
                px=(int)plx[i]*mys +wt;py=(int)ply[i]*mys +ht;
                dx-=px;dy-=py;

                // Example on an 800x600 port: the limit is 3,000,000, so a jump from (400,300) to
                // the marker, about 1.86e8 squared pixels, flushes the current polyline and starts
                // a new one at the far point.
                if(dx*dx+dy*dy>maxLength2)
                    {
                    draw(g,col1,col2,plxi,plyi,s,idea.appearance.polarSize);
                    s=0;// jump too long: draw what we have and start a new polyline
                    }
            }
            // Paints the last polyline, which the loop never flushes.
            draw(g,col1,col2,plxi,plyi,s,idea.appearance.polarSize);
        }
    }
    /**
     * Three times the squared diagonal, so the allowed jump is about 1.73 diagonals; for 800x600
     * that is (640000+360000)*3 = 3,000,000.
     */
    public  int maximalSegmentLength2()
    {
        return
        (int)(myPort.getWidth()*myPort.getWidth()+
        myPort.getHeight()*myPort.getHeight())*3;  // specified to the diagonal times 3
    }
//========================================    
    public boolean isHotLiteral(int x,int y)
        {
        // True as soon as one stored tracer copy reports a hit.
        ViewPortElement t;
                for(int i=0;i<len;i++)
            {
                t=traceEls[i];
                if(t.isHot(x,y))return true;
            }
            return false;
        }
/**
 * Hit-tests the stored polyline with a 6-pixel tolerance, skipping zero-length pieces and jumps
 * beyond maximalSegmentLength2 such as the marker gap.
 */
public boolean isHotAll(int x,int y)
    {
        if(((PGLocus)idea).getLiteralLocus())return isHotLiteral(x,y);
        int x1,x2,y1,y2;
        int    diam2=maximalSegmentLength2();
        // loop for every segment, skip those that are too long ( e.g. because unbounded lines are used)
 for(int i=0 ; i<len-1;i++)
    {
        //the line out of two points= line to compute distance
        x1=(int)plx[i];y1=(int)ply[i];
        x2=(int)plx[i+1];y2=(int)ply[i+1];
        long dx=x2-x1,dy=y2-y1;
        long distance2 = (dx*dx+dy*dy);
        if( distance2!=0 && distance2<diam2)
        {
        // Cross product of (x1,y1), (x2,y2), (x,y), twice the triangle area; divided by the
        // squared segment length it gives the squared perpendicular distance. Example: segment
        // (0,0)-(10,0), point (5,5): cross 50, 2500/100 = 25 < 36, and the point lies in the box
        // widened by 6, so it is hot. Longs keep the products from overflowing int.
        long distance=(((long)x1*y2-(long)x2*y1)+((long)x2*y-(long)x*y2)+((long)x*y1-(long)x1*y));
        // within 6 pixels of the line and of the segment's bounding box
        if((distance*distance)/distance2<36L)
            {
            double xmin=x1<x2?x1:x2,xmax=x1<x2?x2:x1;
            double ymin=y1<y2?y1:y2,ymax=y1<y2?y2:y1;
            if(x>xmin-6.0 &&
    x<xmax+6.0 &&
    y>ymin-6.0 &&
    y<ymax+6.0){    
            return true;
            }
            }}
            }
            return false;
    }


        // stepping
  //====================================================

        void calculatePartOfFullLocus(int x)// x is the maximal number of steps
        {
        // Traces one direction: after initTrace it records two start points, then steps until x
        // steps are done or any of test, test1, test2 turns nonzero, appending one point per step.
        // count is not reset, so a second call appends after the first; len ends equal to count.
        int i=0;
        
        w=myPort.getWidth();
        h=myPort.getHeight();
        w2=w/2;h2=h/2;
        // Squared half-diagonal; an 800x600 port gives 400²+300² = 250000.
        diam2=w2*w2+h2*h2;
    
        
        dist2=diam2;

        // Parks the previous PostScript point far away, so the first line of the pass goes through
        // the length test in drawLinePS.
        ps0.setLocation(10000,10000);
        // Tracing happens only for a valid element that is real (or shown in a complex port) and
        // when initTrace doesn't return 1; otherwise only finishTrace runs.
        valid=( idea.valid&&(idea.real||myPort.complex)&&
        alg.initTrace(result)!=1);
        if(valid)
        {
        Graphics g=myPort.getGraphics();
        // Progress graphics and ticks are used only for full on-screen tracing, not drafts or
        // PostScript.
        if(!drafting&&!psFlag)Program.progressGraphics=g;
        calculateNewPoint( p0 ,delta);    addNewPoint( p0 );
        alg.stepTrace(delta,result);// advance one step, modifies result
        
        calculateNewPoint( p1 ,delta);    addNewPoint( p1 );
        test=0;test1=0; test2=0;
        
        while(test==0&&test1==0&&test2==0&&i<x )
            {
                // for locii we use p0,p1,p2
                if(!drafting&&!psFlag)//progress bar
                    {
                    Program.progress=i;
                    g.setColor(Color.blue);
                    // One blue tick per step across the top five rows, at x equal to the step
                    // number; the strip is cleared after the loop.
                    g.drawLine(i,0,i,5);
                    }
                test=alg.stepTrace(delta,result);
                calculateNewPoint( p2 ,delta);
                // The step adapts only in full tracing; draft passes keep delta fixed within the
                // pass.
                if(!drafting)speedControl();
                    addNewPoint( p2 );
                // Shifts the window of the last three points that speedControl reads.
                p0.setLocation(p1);p1.setLocation(p2);
                i++;
            }
            len=count;
            if(!drafting&&!psFlag)
                {
                g.setColor(myPort.colorSpace.getBackground());
                g.fillRect(0,0,w,6);
                g.dispose();
                }
        }//valid
        
        Program.progressGraphics=null;
        // finishTrace runs even when the validity test failed.
        alg.finishTrace(); 
        }
//--------------------------------------------------------
// ELS piece
//--------------------------------------------------------
        void calculatePartOfFullLocusEls(int x)// x is the maximal number of steps
        {
        // Element variant: each step moves the tracer, recalculates its view element and stores a
        // copy; there are no start entries, and the loop stops on a nonzero stepTraceSingleEls
        // result or after x steps.
        int i=0;
        valid=( idea.valid&&(idea.real||myPort.complex)&&
        alg.initTraceEls()!=1);
        if(valid)
        {
        test=0;
        while(test==0&&i<x )
            {
                test=alg.stepTraceSingleEls(delta);
                tracerViewEl.recalc();
                addNewEl();
                i++;
            }
            len=count;
        }//valid
        
        alg.finishTrace(); 
        }
//--------------------------------------------------------
    public void recalcHushed(){}
    boolean inited=false;
       public Vector els=new Vector();
    /**
     * Dispatches by locus kind and kernel draw mode. locusRecursion lives on the shared program,
     * so while one trace steps the construction, any locus recalc reached from it skips its own
     * trace instead of nesting.
     */
    public void recalc()
    {
        psFlag=false;
        boolean  literal=false;
        if(idea!=null)literal=( (PGLocus) idea  ).getLiteralLocus();
        if(literal)
        {
        // ELS:
        drafting=true;
        if(!myPort.kernel.program.locusRecursion )
        {// prevent endless loops while adaptive calculation
            myPort.kernel.program.locusRecursion=true;
            recalcEls();
            myPort.kernel.program.locusRecursion=false;
        }
        return;
        }
        if(myPort.kernel.drawMode==0 &&!myPort.kernel.program.locusRecursion)
            {// prevent endless loops while adaptive calculation
            myPort.kernel.program.locusRecursion=true;
            drafting=false;
            recalcFull();
            myPort.kernel.program.locusRecursion=false;
            }
        // Mode 2 calls recalcHushed, empty here, without the recursion guard.
        if(myPort.kernel.drawMode==2)
            {
            drafting=false;
            recalcHushed();
            }    
        if(myPort.kernel.drawMode==1)
                { drafting=true;

                if(!myPort.kernel.program.locusRecursion)
                    {
                        myPort.kernel.program.locusRecursion=true;
                        recalcDraft();
                    myPort.kernel.program.locusRecursion=false;
                    }
                }
    }
    /**
     * Segment-road draft: fixed steps of 0.02 forward, then backward, at most 990 each, with a
     * (10000,10000) marker between and after the parts; draftingDelta is neither used nor changed
     * here.
     */
    private void segmentLocusDraft()
        {
        len=0;count=0;
        delta=0.02;
        calculatePartOfFullLocus(990);
        plx[count]=10000;ply[count]=10000;count++;
        delta=-0.02;
        calculatePartOfFullLocus(990);
        plx[count]=10000;ply[count]=10000;
        
        myPort.kernel.ports.setCursorDefault();
        }
    /**
     * Element draft for segment roads: both directions use draftingDelta, then the step is scaled
     * by elements produced over elements wanted, e.g. 60 of 120 halves it.
     */
    private void segmentLocusDraftEls()
        { 
        
        len=0;count=0;
        delta= draftingDelta;
        calculatePartOfFullLocusEls(990);
        delta= -draftingDelta;
        calculatePartOfFullLocusEls(990);
        if(valid)
        {
        double frac= (double)len/  ((PGLocus)idea).getDraftingPointsPlus();
        draftingDelta*=frac;
        }
        myPort.kernel.ports.setCursorDefault();
        }
    /**
     * Non-segment drafts trace one direction with draftingDelta and then multiply it by len
     * divided by getDraftingPointsPlus.
     */
    public void recalcDraft()
    {

        setTracingParameters();
                if(alg.road instanceof PGSegment)
                        {
                        // linear loci are traced in both directions
                        segmentLocusDraft();
                        }
                        else
                        {
        len=0;count=0;
        delta= draftingDelta;
        calculatePartOfFullLocus(990);
        if(valid)
        {
            double frac= (double)len/  ((PGLocus)idea).getDraftingPointsPlus();
        draftingDelta*=frac;
        }
                        }
    }
    //=========ELS GO HERE=====================
    public void recalcEls()
   {
       // For non-segment roads draftingDelta changes by a factor of 1.2 only when the element
       // count is more than 5 from the wanted count; e.g. with 40 wanted, 30 elements divide it by
       // 1.2 (0.02 to about 0.0167) and 46 multiply it.
       setTracingParameters();
       if(alg.road instanceof PGSegment)
        {
            segmentLocusDraftEls();
        }
        else
        {
            len=0;count=0;
            delta= draftingDelta;
            calculatePartOfFullLocusEls(990);
            if(valid)
            {
                if(len< 
                    ((PGLocus)idea).getDraftingPointsPlus()-5) 
                {
                    draftingDelta/=1.2;
                }
                else if(len>   ((PGLocus)idea).getDraftingPointsPlus()+5) 
                {
                    draftingDelta*=1.2;
                }
            }
        }
    }
    //=========================================
    public void recalcFull()
    {
        // Full trace: start step 0.001, adapted by speedControl, at most 990 steps per direction.
        myPort.kernel.ports.setCursorWait();
        setTracingParameters();
        len=0;
        count=0;
        delta=0.001;
        calculatePartOfFullLocus(990);
        if(alg.road instanceof PGSegment)
        {
        plx[count]=10000;ply[count]=10000;count++;
        // The reverse pass restarts at -0.001 because speedControl changed delta during the
        // forward pass.
        delta=-0.001;
        calculatePartOfFullLocus(990);
        // last one should be out of sight in any case
        // else that might be a leftover of the first part drawn
        plx[count]=10000;ply[count]=10000;
        }
                else // not a linear locus so there should be only one part
                {
                    // Drops the last traced point from the count of a one-direction locus.
                    count--;
                    len--;
                }
        myPort.kernel.ports.setCursorDefault();
    }
 protected Vec tmp=new Vec();
 void calculateNewPoint(Point2D p,double delta)
    {
      // test1 and test2 are reset here and checked by the tracing loop, so a nonzero status from
      // the extra steps below ends the trace.
      test1=0;test2=0;  
        // Evolute: the current result and two more a tiny step further define a circle, and its
        // circumcenter replaces result.
        if(idea.algorithm instanceof Evolute)
        {
            test1=alg.stepTrace(0.000001,result1);
            test2=alg.stepTrace(0.000001,result0);
            alg.stepTrace(delta/100,result1);

            Geometry.euclidean.circumcenter(result,result1,result0,tmp);
            result.assign(tmp);
        }
            // Polar mode replaces result by its cross product with a result one tiny step further.
            if(polarFlag) 
            {
            test1=alg.stepTrace(0.000001,result1);
                result.cross(result1);
            }
        myPort.toPoint(result, p);
    }
    /**
     * Appends at count; the 2000-entry capacity is kept by the callers' step limits.
     */
    void addNewPoint(Point2D p)
        {
        if(psFlag)
            {
            drawLinePS( ps0,p,maxLength2,ss,tx,ty);
            ps0.setLocation(p);
            }else{
            plx[count]=p.getX();
             ply[count]=p.getY();
            count++;
            }
        }
    void addNewEl()
        {
        // A copy is made only the first time a slot is used; later passes reuse it and refresh its
        // appearance, selection owner, locus flag, position and colour.
        if( traceEls[count]==null)  
            traceEls[count]=tracerViewEl.getCopy();
        traceEls[count].setAppearance(idea.getAppearance());
        traceEls[count].setSelectionMaster(idea);
        traceEls[count].isInLocus=true;
        traceEls[count].recalc();
        traceEls[count].recalcColor();
        count++;
        }
    void setTracingParameters()
        {
        // Polar tracing uses t_min 0.1, t_max 1.0 and factors 1.5/4.0; the normal case uses 1.0,
        // 10 and 1.7/3.7.
        if(polarFlag)
            {
            t_backup=100;t_max=1.0;t_min=0.1;t_backup_slowdown=10.0;t_speedup=1.5;t_slowdown=4.0;
            }else{
            t_backup=100;t_max=10;t_min=1.0;t_backup_slowdown=10.0;t_speedup=1.7;t_slowdown=3.7;
            }
        
        }
    // adapts the step width to the curvature of the last three points
    void speedControl()
    {
        
        // Curvature is judged only for points within 150 pixels of the visible area; farther out
        // only the doubling below can change delta.
        if(p2.getX()>-150 && p2.getX()<w+150 && p2.getY()>-150 && p2.getY()<h+150 )
            {
            // t is twice the signed area of triangle p0,p1,p2, small when they are nearly
            // collinear. Normal-case example: (0,0), (10,0), (20,1) give t = 10, t² = 100 > 10, so
            // delta is divided by 3.7; t² below 1 would multiply it by 1.7.
            double t=
            p1.getX()*p2.getY()+p2.getX()*p0.getY()+p0.getX()*p1.getY()
            -p1.getY()*p2.getX()-p2.getY()*p0.getX()-p0.getY()*p1.getX();
              if(t*t>t_backup);
              if(t*t<t_min)delta*=t_speedup;
              else if(t*t>t_max)delta/=t_slowdown;
            }
        // When Program.needed exceeds 100 the step is doubled after the curvature rule.
        if(Program.needed>100)delta*=2.0;
    }
}
