/*
 * A MultiAdd variant for regular polygons, which snaps the dragged end point to sizes the polygon
 * algorithm recognises. On a drag it moves the end helper, reads the algorithm's corner estimate,
 * and may move the pointer onto a circle around the start; the snapped count is painted near the
 * pointer. The mode registers itself as a painter on press and removes itself on release. Release
 * makes the start permanent, adds a circle of the snapped radius when a snap happened, and picks
 * the end point. In Euclidean or affine geometry it adds a join line and an angle line as extra
 * inputs, then builds, adds and selects the polygon and commits one undo step. Fields named
 * snapVec and tmp are scratch objects reused between calls.
 */
package de.telnetec.modes;

import app.ui.Fonts;

import de.telnetec.algorithms.CircleByFixedRadius;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.LineByFixedAngle;
import de.telnetec.algorithms.Marker;
import de.telnetec.algorithms.Algorithm;
import de.telnetec.algorithms.PolygonMP;
import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.Operation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.math.Interpolatable;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;
import de.telnetec.ports.Painter;
import de.telnetec.ports.ElementState;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class MultiAddRegularPolygon extends MultiAdd implements Painter 
{
	/**
	 * The qualified names reported by legalParameters.
	 */
	private static final String[] polygonAlgorithmNames=new String[] {
        "algorithms.PolygonMP3",
        "algorithms.PolygonMP4",
        "algorithms.PolygonMP5",
        "algorithms.PolygonMP6",
        "algorithms.PolygonMP7",
        "algorithms.PolygonMP8",
        "algorithms.PolygonMP9",
        "algorithms.PolygonMP5_2",
        "algorithms.PolygonMP6_2",
        "algorithms.PolygonMP7_2",
        "algorithms.PolygonMP7_3",
        "algorithms.PolygonMP8_2",
        "algorithms.PolygonMP8_3",
        };

    public static String[] legalParameters() {
        return polygonAlgorithmNames;
    }

    @Override
    public String getClassName() {
        return "multiaddregpoly."+algorithmClass.getName();
    }
    

    /**
     * The text and pixel position that paintForeground draws, offset 10 pixels right and down from
     * the last drag event.
     */
    String label = "";
    int ax=0, ay=0;

    @Override
    public void mousePressed(MouseEvent evt, Vec position,ViewPort source) {
        // Registers the painter before the superclass press, so the label can show during the
        // drag.
        source.addDrawable(this);
        
        super.mousePressed(evt,position,source);
    }
    
    @Override
    public void mouseReleased(MouseEvent evt, Vec position,ViewPort source) {
    	// The painter is removed on every release, whether or not anything is built.
    	source.removeDrawable(this);
        completed=false;
        if (hasEndPoint && (dragged)) {
            mouseDragged(evt,position,source);
            dispatcher.removeTemporary();
            completed = true;
            if (freshStart && startPoint!=null) {
                startPoint.state=ElementState.ACTIVE;
                startPoint=dispatcher.addElement(startPoint);
            }        
            

            ElementCollection vec1= new ElementCollection();
            // A non-zero cornerCount means the last drag snapped. A circle of radius snapRadius
            // around the start is then added permanently.
            if (cornerCount!=0) {
                CircleByFixedRadius capa = new CircleByFixedRadius();
                vec1.add(startPoint);
                capa.setParam(new Complex(snapRadius));
                capa.setGeometry(dispatcher.construction.getGeometry());
                capa.construct(vec1);
                capa.createOutputs(dispatcher);
                PGElement[] tmp = capa.getOutputs();
                capa.initialize();
                capa.cleanup(); 
                capa.getPointCount(); 
                tmp[0].state=ElementState.ACTIVE;            
                radiusElement = dispatcher.addElement(tmp[0]);    
                // The circle goes into the shared hit list.
                pointerInfo.add(radiusElement);            
            }    

           if (endHelper.hasResult()) {
                endPoint=endHelper.getResult();
                freshEnd=false;
            }        
            else {
                // After a snap the circle is passed to the end helper before picking, so the new
                // end point is picked with the circle in the helper's element list.
                if (cornerCount!=0 && radiusElement!=null) {
				    endHelper.addElement2(radiusElement);
                	endPoint=endHelper.pickElement(dispatcher.construction.getGeometry());
			    } else 			    	
                    endPoint=endHelper.pickElement(dispatcher.construction.getGeometry());
                freshEnd=true;
                endPoint.algorithm.initialize();
            }
            
            if (freshEnd && endPoint!=null) {
                endPoint.state=ElementState.ACTIVE;
                endPoint=dispatcher.addElement(endPoint);
            }       
            GeometryModel gsheet=dispatcher.construction.getGeometry();
            ElementCollection input = new ElementCollection();
            input.add(startPoint);
            input.add(endPoint);
            // Only in Euclidean or affine geometry, the join of start and end and a line through
            // the start at an angle of pi over the side count are added as third and fourth
            // inputs. For example, for 6 sides the angle is pi/6, or 30 degrees.
            if (gsheet == GeometryModel.EUCLIDEAN || gsheet.isAffine()) {
            	Join join = new Join();
                PGElement[] points = new PGElement[] {startPoint,endPoint};
                PGElement joinelement = dispatcher.runAlgorithm(join, points, false);
            	Complex angl = new Complex(Math.PI/((PolygonMP)algorithm).getSides()); 
            	LineByFixedAngle angles = new LineByFixedAngle();
                angles.setComplex(angl);
                PGElement[] peel = new PGElement[] {joinelement, startPoint};
            	angles.setGeometry(gsheet);
            	join.setGeometry(gsheet);
                PGElement mpelement = dispatcher.runAlgorithm(angles, peel, false);
                input.add(joinelement);
                input.add(mpelement);

            }
            ((Definable)algorithm).isConstructible(input);
            ((Definable)algorithm).construct(input);
            algorithm.setGeometry(dispatcher.construction.getGeometry());        
            algorithm.initialize();
            algorithm.cleanup();  
            algorithm.getPointCount(); 
             
                PGElement results[]=algorithm.getOutputs();
                for (int i=0;i<results.length;i++) {
                    results[i].state=ElementState.ACTIVE;
                    dispatcher.addElement(results[i]);
                }
                dispatcher.construction.select(results);
                dispatcher.geometryManager.setCurrent(null);
                dispatcher.undoManager.commit((Operation) null);
                Dispatcher.refresher.refresh(dispatcher);
                initAlgorithm();

        }
        // A press without a drag only discards the preview and resets the mode.
        if(!dragged && hasEndPoint) { // nur bei halben aktionen!
           
            dispatcher.removeTemporary();
            Dispatcher.refresher.refresh(dispatcher);
            initAlgorithm();
        }

    }
  
    /**
     * 0 means the last drag did not snap; otherwise it holds the snapped mode, also shown as the
     * label.
     */
    int cornerCount = 0;
    /**
     * Scratch vectors: B is the start position and C the pointer, both normalised, and A is the
     * current probe between them.
     */
    Vec snapVecA = new Vec();
    Vec snapVecB = new Vec();
    Vec snapVecC = new Vec();
    
    /**
     * True when model lies strictly between value and alias. For example, 2.8, 3 and 3.2 give
     * (-0.2)(-0.2) = 0.04 > 0, so the result is true.
     */
    private boolean isSignChange(double value,double model,double alias)
    {
        if ((value - model) *(model - alias) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Bisects the interpolation parameter between start and pointer until the corner estimate
     * crosses the requested count. Each probe moves the end helper and updates the dispatcher to
     * read the estimate. An estimate below 1e-6 counts as 50. The recursion stops when the
     * midpoint equals an end, which double precision reaches after a bounded number of halvings.
     * The probe is left in snapVecA.
     */
    private Vec bisectCorner(int corner,Vec startpoint,Vec secondpoint, double minvalue,double maxvalue,double mindist,double maxdist)
    {
        double newdist = (mindist+maxdist)/2;
        if ((mindist == newdist) || (maxdist == newdist)) { 
            System.err.println("vals "+minvalue+"  "+maxvalue); 
            return snapVecA;
        }
        
        double median = (mindist+maxdist)/2;
        snapVecA.interpolate((Interpolatable)startpoint,(Interpolatable)secondpoint,median);
        endHelper.translate(snapVecA);
        dispatcher.update();
        double midvalue = ((PolygonMP)algorithm).getCornerEstimate().re;
        if (midvalue < 0.000001) midvalue = 50;
        if (isSignChange(minvalue,corner,midvalue)) {
            // cornervalue is between min and mid
            return bisectCorner(corner,startpoint,secondpoint,minvalue,midvalue,mindist,median);
        } else {
            // cornervalue is between mid and max
            return bisectCorner(corner,startpoint,secondpoint,midvalue,maxvalue,median,maxdist);
        }
    }

    /**
     * Probes the parameters 0.9 and 1.1 along start to pointer to get the estimates at both ends,
     * and bisects between them. It then stores the start-to-probe distance in snapRadius and moves
     * vec onto the probe.
     */
    private void snapToCorner(int corner,Vec vec) {
        snapVecB.assign(((PointElement)startHelper.getOutputs()[0]).position).normalize();
        snapVecC.assign(vec).normalize();
        double mindist = 0.9;
        double maxdist = 1.1;
        snapVecA.interpolate((Interpolatable)snapVecB,(Interpolatable)snapVecC,mindist);
        endHelper.translate(snapVecA);
        dispatcher.update();
        double minvalue = ((PolygonMP)algorithm).getCornerEstimate().re;
        snapVecA.interpolate((Interpolatable)snapVecB,(Interpolatable)snapVecC,maxdist);
        endHelper.translate(snapVecA);
        dispatcher.update();
        double maxvalue = ((PolygonMP)algorithm).getCornerEstimate().re;
        System.err.println(corner+"  "+minvalue+" "+maxvalue);
        bisectCorner(corner,snapVecB,snapVecC,minvalue,maxvalue,mindist,maxdist);

        dispatcher.construction.getGeometry().distance(snapVecA,snapVecB,snapRadius);
        System.err.println("SnapACT "+corner+" Dist "+snapRadius.re);
        vec.assign(snapVecA);
    }
                                                                                                                                            
    /**
     * The distance from the start to the snapped position. Release uses it as the radius of the
     * added circle.
     */
    Complex snapRadius = new Complex();
 
    @Override
    public void mouseDragged(MouseEvent evt, Vec position,ViewPort source) {
        // Records the pixel for the label, moves the end helper, and reads the estimate. The label
        // and count are cleared before snapToCount, which may move position in place.
        if(endPoint!=null && hasEndPoint) {
            ax = evt.getX();
            ay = evt.getY();
            endHelper.translate(position);
            dispatcher.update();
            double value = ((PolygonMP)algorithm).getCornerEstimate().re;
            label="";
            cornerCount = 0;
            snapToCount(value,position);
        }
        dragged = true;
    }
       
    /**
     * Scratch objects for the circle intersection in snapToCount.
     */
    Complex tmpRadius = new Complex();
    Matrix tmpMatrix = new Matrix();          
    Vec tmpVecA = new Vec();
    Vec tmpVecB = new Vec();
    Vec tmpVecC = new Vec();
    
    private void snapToCount(double value, Vec position) {
        // Any point, line or conic among the shared hits turns snapping off.
        if(pointerInfo.countPoints()>0 || pointerInfo.countLines() >0 || pointerInfo.countConics()>0) {
            cornerCount = 0;
            return;
        }
        cornerCount = 0;
        GeometryModel gsheet=dispatcher.construction.getGeometry();
        // No snapping in Marker geometry.
        if(gsheet instanceof Marker) return;
        PolygonMP algo = (PolygonMP)algorithm;
        // 0 snaps through the polygon algorithm, any other value through the fixed ranges below
        int strategy = 0;
        if(strategy == 0 && algo.hasModeTable()) {
            snapVecB.assign(((PointElement)startHelper.getOutputs()[0]).position).normalize();
            snapVecC.assign(position).normalize();
            // The algorithm maps the estimate to a mode; 0 means no snap.
            cornerCount = algo.getModeForValue(value);
            if(cornerCount != 0) {
                label = new Integer(cornerCount).toString();
                double radius = algo.getValueAt(cornerCount);
                // A zero radius stops here, with the label and count already set but the pointer
                // not moved.
                if(radius == 0 )  return;
                // makeCircle receives the squared radius.
                tmpRadius.set(radius*radius);
                gsheet.makeCircle(snapVecB,tmpRadius,tmpMatrix);
                // The line through the centre and the pointer meets the snap circle twice; the
                // meet on the pointer's side is the new position.
                tmpVecC.setCross(position,snapVecB);
                // Splits the circle's meet with that line into its two points, A and B.
                tmpMatrix.decompose(tmpVecC,tmpVecA,tmpVecB);
                // All three are dehomogenised so their coordinate differences can be compared as
                // plain distances.
                tmpVecC.assign(position).dehomogenize();
                tmpVecA.dehomogenize();
                tmpVecB.dehomogenize();
                // The intersection nearer the pointer wins. For example, at distances 0.2 and 1.8
                // from the pointer, A is chosen.
                position.assign(Math.hypot(tmpVecA.re1 - tmpVecC.re1, tmpVecA.re2 - tmpVecC.re2)
                    <= Math.hypot(tmpVecB.re1 - tmpVecC.re1, tmpVecB.re2 - tmpVecC.re2) ? tmpVecA : tmpVecB);
                endHelper.translate(position);
                dispatcher.update();
                // Updates snapRadius for the release step.
                gsheet.distance(position,snapVecB,snapRadius);
            }
            return;
        }
        if(strategy != 0){
            if(value > 2.9 && value <3.1) cornerCount = 3;
            if(value > 3.9 && value <4.1) cornerCount = 4;
            if(value > 4.9 && value <5.1) cornerCount = 5;
            if(value > 5.9 && value <6.1) cornerCount = 6;
            if(value > 6.9 && value <7.1) cornerCount = 7;
            if(value > 7.9 && value <8.1) cornerCount = 8;
            if(value > 8.9 && value <9.1) cornerCount = 9;
            if(value > 9.9 && value <10.1) cornerCount = 10;
            if(value > 10.9 && value <11.1) cornerCount = 11;
            if(value > 11.9 && value <12.1) cornerCount = 12;
            if(value > 12.9 && value <13.1) cornerCount = 13;
            if(value > 13.9 && value <14.1) cornerCount = 14;
            if(value > 14.9 && value <15.1) cornerCount = 15;
            if(cornerCount!=0) {
                label = new Integer(cornerCount).toString();
                snapToCorner(cornerCount,position);
                endHelper.translate(position);
                gsheet.distance(position,snapVecB,snapRadius);
            }
        }
    }


    
    @Override
    protected void rebuildAlgorithm() {
        // Works like MultiAdd's rebuild but uses the selected set, creates the outputs before
        // constructing, and replaces the selection with the added elements. The view is refreshed
        // whether or not a build happened.
        ElementCollection input = dispatcher.construction.elements.getSelectedSet();
        if (((Definable)algorithm).isConstructible(input)) {
            algorithm.createOutputs(dispatcher);
            ((Definable)algorithm).construct(input);
            algorithm.setGeometry(dispatcher.construction.getGeometry());
            algorithm.initialize();
            algorithm.cleanup();  
            algorithm.getPointCount(); 
            PGElement res[]=algorithm.getOutputs();
            Vector vec = new Vector();
            for (int i=0;i<res.length;i++) {
                vec.add(dispatcher.addElement(res[i]));
                
            }
            dispatcher.construction.setSelectionFromVector(vec);
            try {
                algorithm=(Algorithm)algorithmClass.newInstance();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            algorithm.setGeometry(dispatcher.construction.getGeometry());
            dispatcher.construction.elements.getSelectedSet();
            dispatcher.geometryManager.setCurrent(null);
            dispatcher.undoManager.commit((Operation) null);
            Dispatcher.refresher.refresh(dispatcher);
        } else {
            Dispatcher.refresher.refresh(dispatcher);            
        }
    }
    
	/**
	 * The circle added on the last snapped release. It is given to the end helper before picking.
	 */
	PGElement radiusElement;
   
    /**
     * Draws the label in black with the label font, then restores the caller's font.
     */
    public void paintForeground(Graphics2D g,ViewPort source) {
        Font f=g.getFont();
        g.setColor(source.view.getBlack());
        g.setFont(Fonts.labelFont);
        g.drawString(label,ax+10,ay+10);
        g.setFont(f);
    }
    
    public void paintBackground(Graphics2D g, ViewPort source) {
    }
}
