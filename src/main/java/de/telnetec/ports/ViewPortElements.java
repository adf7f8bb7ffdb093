/*
 * Sorts a viewport's elements into 256 bucket vectors and also keeps them all in allElements, with
 * temporary ones additionally in tmpElements. A bucket index is the appearance plane times 4 plus
 * the element's default plane, so each appearance plane owns four consecutive slots. Drawing walks
 * the buckets in ascending order, so higher buckets paint over lower ones, while hit tests walk
 * them in descending order, so the topmost match is found first. Recalculation, traces and
 * resizing go through allElements alone.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.Algorithm;
import de.telnetec.geometry.PGElement;

import java.awt.Graphics;

public final class ViewPortElements {
  /**
   * Buckets are created lazily and stay null until an element first lands in that slot.
   */
  ViewPortElementVector plane[];
  private ViewPortElementVector allElements;
  private ViewPort myViewport;
  private ViewPortElementVector tmpElements;

  /**
   * Leaves every field null, so the other methods need an instance built by the other constructor.
   */
  protected ViewPortElements(){}
  
  ViewPortElements(ViewPort myViewPort) {
    myViewport = myViewPort;
    // The computed index must stay below 256; e.g. appearance plane 2 with default plane 1 gives
    // 9.
    plane=new ViewPortElementVector[256];
    allElements=new ViewPortElementVector(myViewPort);
    tmpElements=new ViewPortElementVector(myViewPort);
  }

  void recalc(){
    allElements.recalc();
  }

  void forceRecalc(){
    allElements.forceRecalc();
  }

  void generateTraces(){
    allElements.generateTraces();
  }

  public void resize(int w,int h) {
    allElements.resize(w,h);
  }

  void recalcTmp(){
    tmpElements.recalc();
  }

  public void add(ViewPortElement pe){
    // Marks the idea permanent; the vectors ignore duplicates, so re-adding an element does not
    // list it twice.
    pe.idea.temporaryElement=false;
    // four slots per appearance plane, chosen by the element's default plane
    int index=pe.idea.appearance.getPlane()*4+pe.getDefaultPlane();
    if (plane[index]==null)
      plane[index]=new ViewPortElementVector(myViewport);
    plane[index].add(pe);
   allElements.add(pe);
  }

  public void addTmp(ViewPortElement pe){
    pe.idea.temporaryElement=true;
    int index=pe.idea.appearance.getPlane()*4+pe.getDefaultPlane();
    if (plane[index]==null)
      plane[index]=new ViewPortElementVector(myViewport);
    plane[index].add(pe);
    allElements.add(pe);
    // The extra entry in tmpElements is what lets clearTmp find temporary elements later.
    tmpElements.add(pe);
  }

  public void delete(PGElement pg) {
    pg.show=false;
    for (int i=0;i<256;i++){
      ViewPortElementVector vpv=plane[i];
      if (vpv!=null)vpv.delete(pg);
    }
    allElements.delete(pg);
  }

  public void clear(){
    for (int i=0;i<256;i++){
      ViewPortElementVector vpv=plane[i];
      if (vpv!=null) vpv.clear();
    }
    allElements.clear();
    tmpElements.clear();
  }

  public void clearTmp() {
    ViewPortElement vpe;
    for(int i = 0; i < tmpElements.size(); i++) {
      vpe=tmpElements.elementAt(i);
      vpe.idea.show=false;
      // The bucket is recomputed from the current appearance plane, so it must match where the
      // element sits, which changePlane keeps true.
      plane[vpe.idea.appearance.getPlane()*4+vpe.getDefaultPlane()].delete(vpe);
      allElements.delete(vpe);
    }
    tmpElements.clear();
  }

  public void drawLabel(Graphics g){
    for (int i=0;i<plane.length;i++){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.drawLabel(g);
  	  }
  	}
  }

  public void draw(Graphics g){
    for (int i=0;i<plane.length;i++){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.draw(g);
  	  }
  	}
  }

  public void drawText(Graphics g){
    // Visits only slots 3, 7, 11 and so on, i.e. default plane 3 of each appearance plane.
    for (int i=3;i<plane.length;i+=4){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.draw(g);
  	  }
  	}
  }
  public void drawNoText(Graphics g){
    for (int i=0;i<plane.length;i++){
      // Skips the same slots drawText draws; for i below 3 the remainder is negative but nonzero,
      // e.g. i = 0 gives -3, so those are drawn.
      if ((i-3)%4!=0){
        ViewPortElementVector vpv=plane[i];
    	  if (vpv!=null){
          vpv.draw(g);
    	  }
    	}
    }
  }

  public void drawBack(Graphics g){
    for (int i=0;i<plane.length;i++){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.drawBack(g);
  	  }
  	}
  }

  public void draft(Graphics g){
    for (int i=0;i<plane.length;i++){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.draft(g);
  	  }
  	}
  }

  public void draftNoText(Graphics g){
    for (int i=0;i<plane.length;i++){
      if ((i-3)%4!=0){
        ViewPortElementVector vpv=plane[i];
    	  if (vpv!=null){
          vpv.draft(g);
    	  }
    	}
    }
  }

  public void draftBack(Graphics g){
    for (int i=0;i<plane.length;i++){
      ViewPortElementVector vpv=plane[i];
  	  if (vpv!=null){
        vpv.draftBack(g);
  	  }
  	}
  }

  public ViewPortElement findLabel(int x,int y) {
    ViewPortElement p=null;
    // Starts at the highest bucket so the topmost labeled element under the point is returned.
    for (int i=255;i>=0;i--){
      ViewPortElementVector vpv=plane[i];
      if (vpv!=null){
        p=vpv.findLabel(x,y);
      }
      if (p!=null)return p;
    }
    return null;
  }

  public ViewPortElement findMovableViewPortElement(int x,int y) {
    ViewPortElement p=null;
    for (int i=255;i>=0;i--){
      ViewPortElementVector vpv = plane[i];
      if (vpv!=null){
        p=vpv.findMovable(x,y);
      }
      if (p!=null) return p;
    }
    return null;
  }

  public ViewPortElement findDockable(int x,int y,PGElement pg) {
    ViewPortElement p=null;
    for (int i=255;i>=0;i--){
      ViewPortElementVector vpv = plane[i];
      if (vpv!=null){
        p=vpv.findDockable(x,y,pg);
      }
      if (p!=null) return p;
    }
    return null;
  }

  public Algorithm getAlgorithmAtPoint(Class c,int x,int y) {
    Algorithm alg=null;
    for (int i=255;i>=0;i--){
      ViewPortElementVector vpv = plane[i];
      if (vpv!=null){
        alg=vpv.getAlgorithmAtPoint(c,x,y);
      }
      if (alg!=null) return alg;
    }
    return null;
  }

  public ViewPortElement getElementAtPoint(Class c,int x,int y, boolean fixedIsOK) {
    ViewPortElement vpe=null;
    for (int i=255;i>=0;i--){
      ViewPortElementVector vpv = plane[i];
      if (vpv!=null){
        vpe=vpv.getElementAtPoint(c,x,y,fixedIsOK);
      }
      if (vpe!=null) return vpe;
    }
    return null;
  }

  public void changePlane(PGElement p,int oldplane,int newplane){
    for(int i=0;i<allElements.size();i++) {
      ViewPortElement vpe=allElements.elementAt(i);
      // Moves every element showing p; allElements is left as it is because only the bucket
      // changes.
      if (vpe.idea==p) changePlane(vpe,oldplane,newplane);
    }
  }

  private void changePlane(ViewPortElement vpe,int oldplane,int newplane){
      // E.g. oldplane 2, newplane 5 and default plane 1 move the element from bucket 9 to bucket
      // 21; oldplane must name an existing bucket, since it is dereferenced.
      int oldindex=oldplane*4+vpe.getDefaultPlane();
      int newindex=newplane*4+vpe.getDefaultPlane();
      plane[oldindex].delete(vpe);
      if (plane[newindex]==null)
        plane[newindex]=new ViewPortElementVector(myViewport);
      plane[newindex].add(vpe);
  }
}
