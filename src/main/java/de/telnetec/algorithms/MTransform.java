/*
 * Applies a transform group's pattern to a source element and gathers the images in a single
 * PGMElement output. construct or setElements take the source (point, line, conic, region, shape
 * or segment) and the PGTG group, then set up an internal Transform from the source and the
 * group's first transform element. createElements and rebuild add one copy of that Transform's
 * result per mark in the group's pattern. With extra on, they also add Segment2 elements joining
 * coordinates named in the group's pairIndices. update pushes this object's parameters into the
 * shared group, rebuilds and recomputes, then restores the group's own settings.
 */
package de.telnetec.algorithms;

import app.ui.ObjectSet;
import app.ui.ScriptWriter;

import de.telnetec.geometry.Circle;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.MutableValue;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementStyle;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Applies a transform group repeatedly to a source element.
 * The results are collected in one PGMElement; for points, segments
 * between dependent points can be added as extra elements.
 **/
public class MTransform extends Algorithm
    implements ObjectSet, Definable, MutableValue {

    /**
     * Pattern string used by recompute and treeAtLevel and exported with setTree.
     */
    String tree="";

    /**
     * Passed to the group as its limit in applyParams and exported as the second setMTransParams
     * value.
     */
    int paramB=0;
    public int getParamB() { return paramB; }
    public void setParamB(int lim) { paramB=lim; }

    /**
     * Passed to the group as its maximum iteration count and exported as the first setMTransParams
     * value.
     */
    int paramC=0;
    public int getParamC() { return paramC; }
    public void setParamC(int max) { paramC=max; }

    /**
     * Passed to the group as its reverse mode.
     */
    public boolean paramD=false;
    public boolean getParamD() { return paramD; }
    public void setParamD(boolean rev) { paramD=rev; }

    /**
     * Passed to the group as its auto-simplify setting.
     */
    public boolean paramE=true;
    public boolean getParamE() { return paramE; }
    public void setParamE(boolean simpl) { paramE=simpl; }

    public int counter=0;
    /**
     * Position in mElement of the first added segment; it equals steps once segments are built.
     */
    public int firstExtra;

    PGElement sourceElement;
    // Kind of the source element: 0 point, 1 line, 2 conic, 3 region, 4 shape, 5 segment
    public int sourceType=0;
    
    PGElement[] sourceElements;

    /**
     * Switches the extra segments on and is pushed to the group as its reduce setting; construct
     * sets it only for a point source.
     */
    boolean extra=false;
    public boolean isExtra() { return extra; }
    public void setExtra(boolean gg) { extra=gg; }

    public PGTG transformGroup;

    PGMElement mElement;
    public void setTree(String tr) { tree=tr; }

    /**
     * Template Transform whose result is created once per step and added to mElement.
     */
    Transform transform=new Transform();
    public Transform getSubtitle(){ return transform; }

    // some variables for setting/resetting the working group in the
    // transform group
    int savedV;
    int savedW;
    boolean savedR;
    boolean savedS;
    boolean savedT;
    String savedTree;


    /**
     * Must run before applyParams so that restoreState can return the group to its own iteration
     * count, limit, simplify, reduce, reverse and pattern settings.
     */
    public void saveState() {
        savedV=transformGroup.getMaxIterations();
        savedW=transformGroup.getLimit();
        savedR=transformGroup.getAutoSimplify();
        savedS=transformGroup.getReduceEnabled();
        savedT=transformGroup.getReverseMode();
        savedTree=transformGroup.getPattern();
    }

    public void restoreState() {
        transformGroup.setMaxIterations(savedV);
        transformGroup.setLimit(savedW);
        transformGroup.setAutoSimplify(savedR);
        transformGroup.setReduceEnabled(savedS);
        transformGroup.setReverseMode(savedT);
        transformGroup.setPattern(savedTree);
        // Pair indices are rebuilt after the pattern is restored, so they match that pattern
        // again.
        transformGroup.buildPairIndices();
    }
    

    public void applyParams() {
        transformGroup.setMaxIterations(paramC);
        transformGroup.setLimit(paramB);
        transformGroup.setAutoSimplify(paramE);
        transformGroup.setReduceEnabled(extra);
        transformGroup.setReverseMode(paramD);
        // Once the group is rebuilt with these values, its new pattern replaces tree.
        transformGroup.rebuild();
        tree=transformGroup.getPattern();

    }
    public void recompute () {
        
        transformGroup.applyTransformStringM(sourceElement,mElement,tree);
    }
    /**
     * Returns the prefix of tree up to and including mark number lev+1 ('m'), with bracketed
     * groups cut out. For tree m<mm>m and lev 3, the prefix is the whole string; it becomes
     * m[mm]m, the group [mm] is dropped, and mm is returned. With lev 2 the prefix is m<mm, which
     * has no ']' and comes back unchanged. If lev reaches past the last mark, the whole tree is
     * used.
     */
    public String treeAtLevel(int lev) {
        int i=0;
        int counter=0;
        for (counter=0; i<tree.length()&&counter!=lev+1; i++) {
            if (tree.charAt(i)=='m') counter++;
        }
        String subtree=tree.substring(0, i);
        
        subtree=subtree.replace('<', '[');
        subtree=subtree.replace('>', ']');
        int last=subtree.lastIndexOf(']');
        int closecounter=0;
        int firstopen=0;
        // remove every bracketed group together with its contents
        while (last!=-1) {
            closecounter=1;
            i=last-1;
            while (i>=0&&closecounter!=0) {
                if (subtree.charAt(i)=='[') {
                    closecounter--;
                } 
                if (subtree.charAt(i)==']') {
                    closecounter++;
                }
                i--;
            }
            firstopen=i+1;
            subtree=subtree.substring(0, firstopen)+subtree.substring(last+1);
            last=subtree.lastIndexOf(']');
        }
        // Opening brackets left without a partner are turned back into '<'.
        subtree=subtree.replace('[', '<');
        return subtree;
    }

 
    public String subtreeAtLevel(int lev) {
        return treeAtLevel(lev);
    }



    @Override
    public void setElements(PGElement[] elem) {
        // inputs is a copy of the given array: index 0 is the source and index 1 must be the PGTG
        // group. Any exception, such as a failed cast, is printed and the rest of the setup is
        // skipped.
        inputs=(PGElement[])elem.clone();
        try {

            sourceElement = inputs[0];
            setTypeFromElement(sourceElement);

            transformGroup=(PGTG)inputs[1];
            tree=transformGroup.getPattern();
            ElementCollection collection=new ElementCollection();
            collection.add(sourceElement);
            collection.add(transformGroup.transformElements[0]);
            transform.isConstructible(collection);   
            transform.construct(collection);

        } catch (Exception e) { // class cast exceptions
            e.printStackTrace();
        }
        
    }

    int steps;
    public void setSteps(int st){ steps=st; }
    public PGElement[] createElements (Dispatcher dispatcher) {
        
        tree=transformGroup.getPattern();
        // steps is the number of marks in the group's pattern, and one result element is created
        // per mark.
        setSteps(transformGroup.countMarks());
       
        outputs = new PGElement[] {
            (PGElement)new PGMElement(dispatcher)};
        outputs[0].algorithm=this;
        mElement=(PGMElement)outputs[0];
        // With extra on, each pair in pairIndices takes two entries, so the count grows by half
        // the list size; for example, 3 steps and 4 indices give 5 elements.
        mElement.setCount(extra?steps+transformGroup.pairIndices.size()/2:steps);
        mElement.beginBuild();
        for (int i=0; i<steps; i++) {
            transform.createElements(dispatcher);
            mElement.addElement(transform.getResults()[0]);
            mElement.endBuild(); 
        }
        sourceElements=mElement.elements;
        if (extra) {
            //add segments between dependent points  

            this.firstExtra=steps;
            Vector transIndices=transformGroup.pairIndices;
            for (int i=0; i<transIndices.size(); i+=2) {
                Segment2 s=new Segment2(dispatcher);
                mElement.addElement(s);
                // Pair entries are 1-based positions in mElement, and 0 turns into -1, meaning the
                // source point itself; pair (0,2) joins the source to the second result. The
                // segment ends are the same Vec objects as the point coordinates, so they follow
                // the points.
                int first=((Integer)transIndices.get(i)).intValue()-1;
                int second=((Integer)transIndices.get(i+1)).intValue()-1;
                if (first!=-1) 
                    s.start=((PointPosition)sourceElements[first]).coordinate;
                else//Vec from main element
                    s.start=((PointPosition)sourceElement).coordinate;            
                s.end=((PointPosition)sourceElements[second]).coordinate;  
                mElement.endBuild(); 
                
                
            }
            
        }
        return outputs;
    }

    /**
     * True for the segment positions after the step results, and only while extra is on.
     */
    public boolean isExtraIndex(int i) {
        return i>=firstExtra&&extra ;
        
    }

    // rebuilds the result elements and keeps the style of the output
    public PGElement[] rebuild () {
        // The style is kept here and set again after the elements are rebuilt.
        ElementStyle s = outputs[0].getStyle();
        tree=transformGroup.getPattern();
        setSteps(transformGroup.countMarks());
        mElement=(PGMElement)outputs[0];
        mElement.setCount(extra?steps+transformGroup.pairIndices.size()/2:steps);
        mElement.beginBuild();
        ElementCollection coll=new ElementCollection();
        coll.add(sourceElement);
        coll.add(transformGroup.transformElements[0]);
        transform.isConstructible(coll); 
        transform.construct(coll);
        for (int i=0; i<steps; i++) {
            transform.createElements(outputs[0].dispatcher);
            mElement.addElement(transform.getResults()[0]);
            mElement.endBuild(); 
        }
        sourceElements=mElement.elements;
        // Unlike in createElements, segments are added here only for a point source.
        if (extra&&sourceType==0) {
            //add segments between dependent points  

            this.firstExtra=steps;
            Vector transIndices=transformGroup.pairIndices;
            for (int i=0; i<transIndices.size(); i+=2) {
                mElement.addElement(new Segment2(outputs[0].dispatcher));
                int first=((Integer)transIndices.elementAt(i)).intValue()-1;
                int second=((Integer)transIndices.elementAt(i+1)).intValue()-1;
                if (first!=-1) 
                    ((Segment2)mElement.getLast()).start=((PointPosition)sourceElements[first]).coordinate; 
                else
                    ((Segment2)mElement.getLast()).start=((PointPosition)sourceElement).coordinate; 
                ((Segment2)mElement.getLast()).end=((PointPosition)sourceElements[second]).coordinate; 
                mElement.endBuild();
            }
 
 
        }
        
        //update styles
        outputs[0].setStyle(s);
        mElement.refresh(mElement.getLayout());
        
        return outputs;
    }




    public int getConstructionType (ElementCollection c) {
	// Fewer than two points gives the point count plus one, e.g. 1 for none and 2 for one point;
	// otherwise the result is 0.
	if (c.countPoints()<2) return c.countPoints()+1;
	return 0;
    }

    public void construct (ElementCollection c) {
        PGElement[] p=new PGElement[2];
	// sourceType must already be set, normally by isConstructible, so that the matching getter is
	// chosen.
	switch (sourceType) {
        case 0:
            p[0]=c.getPoint(0);break;
        case 1: 
            p[0]=c.getLine(0);break;
        case 2: 
            p[0]=c.getConic(0);break;
        case 3: 
            p[0]=c.getRegion(0);break;
        case 4: 
            p[0]=c.getShape(0);break;
        case 5: 
            p[0]=c.getSegment(0);break;
        }
        p[1]=c.getGroup(0);

         
	// Segments between points are used only for a point source whose group has reduce enabled.
	extra=c.getGroup(0).reduceEnabled&&sourceType==0;
        setElements(p);
    }
    
    public boolean isConstructible (ElementCollection c) {
	// Needs exactly one group. Source kinds are tried in the order point, segment, line, conic,
	// shape, region, and the first kind with a count of exactly one wins.
	if (c.countGroups()==1) {
            if(c.countPoints()==1) {
			sourceType=0;
            return true;
            }
            if(c.countSegments()==1) {
			sourceType=5;
            return true;	
            }
            if(c.countLines()==1) {
			sourceType=1;
            return true;	
            }
            if(c.countConics()==1) {
			sourceType=2;
            return true;	
            }
            if(c.countShapes()==1) {
			sourceType=4;
            return true;	
            }
            if(c.countRegions()==1) {
			sourceType=3;
            return true;	
            }
        }
	return false;   
    }

    public void setTypeFromElement(PGElement elem) {
        if (elem!=null) {
        // The checks do not stop at a match, so the last matching type wins; null leaves
        // sourceType unchanged.
        if (elem instanceof PointPosition) sourceType=0;
        if (elem instanceof Segment2)           sourceType=5;
        if (elem instanceof GeometryElement)  sourceType=1;
        if (elem instanceof Circle) sourceType=2;
        if (elem instanceof Relaxation)     sourceType=4;
        if (elem instanceof PGPolygon)            sourceType=3;
        
        }
        
    }

    public void update() {
        // The group's settings are saved and replaced by these parameters for the rebuild and
        // recompute, then restored; counter counts the updates.
        saveState();
        applyParams();
        rebuild();
        recompute();
        counter++;        
        restoreState();
        
    }

    @Override
    public void export (PrintWriter pw, boolean exportSVG,
                        ScriptWriter sw, Vector indices) {
        
        super.export(pw, exportSVG, sw, indices);
        pw.println(outputs[0]+".setTree(\""+tree+"\");");
	// For a conic source the last value written is the style's point size; for every other source
	// it is the line width.
	if (sourceType==2) 
	    pw.println(outputs[0]+".setMTransParams("+paramC+","+paramB+","+extra+","+paramD+","+paramE+","+outputs[0].style.getPointSize()+");");
	else 
	    pw.println(outputs[0]+".setMTransParams("+paramC+","+paramB+","+extra+","+paramD+","+paramE+","+outputs[0].style.getLineWidth()+");");
    } 
    public boolean dirty2;
    public void assign (MutableValue v2) { }
    /**
     * The value and set methods keep no contents: reset only marks dirty2, both copy methods
     * return this object, and contains is always false.
     */
    public void reset () { dirty2=true; }
    public MutableValue duplicate () { return this; }

    public void add (Object v1) { }
    public void remove (Object v1) { }
    public ObjectSet copy () { return this; }
    public boolean contains (Object v1) { return false; }
    @Override
    public void addPoints (StateStream stream, ElementLists lists) {
        super.addPoints(stream, lists);

        // Besides the inherited registration, this object is registered with the stream and
        // tracked in the lists; removePoints undoes both steps.
        stream.register(this);
        lists.track(this);
    } 

    @Override
    public void removePoints (StateStream stream, ElementLists lists) {
        super.removePoints(stream, lists);
        stream.unregister(this);
        lists.untrack(this ); 
    } 
    


}
