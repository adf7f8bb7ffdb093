/*
 * Moves a free element along the object it is bound to, on a separate thread, and redraws after
 * each move. The input setters pick a mode from the element types (0 point on conic, 1 point on
 * line or segment, 2 line on point) and store the mover, its road and an optional tracer.
 * startAnimation runs initAnimation, which turns the current position into a parameter w and a
 * path, then starts run(). Each step moves w, recalculates, redraws and reverses at path ends;
 * finishAnimation restores stored state unless paused.
 */
package de.telnetec.animations;

import de.telnetec.Cindy;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.MovableAlgorithm;
import de.telnetec.geometry.PGArc;
import de.telnetec.geometry.PGConic;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGFlat;
import de.telnetec.geometry.PGLine;
import de.telnetec.geometry.PGPoint;
import de.telnetec.geometry.PGSegment;
import de.telnetec.geometry.Program;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.SphericalPort;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.ObservableInt;

import java.io.PrintWriter;

import org.apache.log4j.Category;

public class Animation implements Runnable {
	static final Category cat = Category.getInstance("Animation");
	
  Cindy kernel;
  
  Thread animationThread;
  
  Program program;
  
  public void setKernel(Cindy kernel){
    this.kernel = kernel;
  }
  
  double pi = Math.PI;
  

  private long startTime;
  /**
   * Volatile because it is written by the thread that starts or stops the animation and read by
   * the animation thread.
   */
  private volatile boolean active = false;
  private boolean doPause = false;
  public boolean paused = false;
    
  protected PGElement input[] = new PGElement[0];
  
  int type = 0;
  
  PGFlat mover;
  PGElement tracer;
  PGConic roadC;
  PGFlat road;
  
  Vec oldpos = new Vec(), orth = new Vec(), 
     pos = new Vec(), mid = new Vec(), 
     start = new Vec(), end = new Vec(), 
     nextPoint = new Vec();
  
  double rad, ax, ay ,az, bx, by, bz;
  
  public ObservableInt speed = new ObservableInt("AnimSpeed", 500);
  private int dir = 1;
  /**
   * w is the path parameter: 0 to 1 along a segment, otherwise an angle in radians; ws and we
   * bound it on an arc, delta is the step size and dir its sign.
   */
  private double wstart = 0, w = 0, ws = 0, we = 0, delta = 0; 
  private double s, c;
  
  private MovableAlgorithm alg;
  
  private boolean linear = false, arc = false;
  
  ViewPort port;
  
  /**
   * Loops about every 50 ms until active is cleared or the sleep is interrupted; while suspended
   * it keeps sleeping without moving.
   */
  public void run(){
    while(active && !sleep() ){
      if (active && !suspended ) {
        long time = System.currentTimeMillis();
        step(time-startTime);
        startTime = time;		
      }
    } 
  }
  
  public void suspendAnimation() {
    suspended = true;
  }
  
  public void resumeAnimation() {
    suspended = false;
  }
   
  public ViewPort getPort(){
    return this.port;
  }
  
  public void setPort(ViewPort port) {
    this.port = port;
  }
  
  public void setSpeed(int s) {
    this.speed.setValue(s);
  }
  
  boolean started = false;
  boolean suspended = false;
  boolean flipping = false;

  public boolean sleep(){
    try {
      Thread.sleep(50);
    } catch (InterruptedException exc){
      active = false;
      return true;
    }
    return false;
  }
  
	/**
	 * Runs after the mover reaches an end of a segment or arc, holding it there for 200 ms.
	 */
	public void pause(){
	  try {
			kernel.ports.forceRecalc();
  		Thread.sleep(200);	
  	} catch (InterruptedException exc){
  	}
	}
	
	
  public void startAnimation(){
    if (!active){
      initAnimation();
      animationThread = new Thread(this);
      active = true;
      animationThread.start();
    }
    startTime = System.currentTimeMillis();
    started=true;
    // Together with started, this lets the first step reverse direction once if the tracer starts
    // out non-real.
    flipping = true;
    suspended = false;
  }
  
  
  private void linearstep(long timeDelta) {
    // With speed 500, delta is 0.025, so w crosses a segment in 40 steps.
    delta = 0.00005 * speed.getValue();
    nextPoint.assign( (1.0 - w) * start.xr + w * end.xr,
          (1.0 - w) * start.yr + w * end.yr, 
                            1);
  }
  
  protected void step(long timeDelta){
    if (linear)
    	linearstep(timeDelta);
    else {
      // With speed 500, delta is about 0.087 per step. The point is s*a + c*b + mid; for a conic
      // a=(rad,0,0), b=(0,rad,0) and mid is the centre, which gives a circle of radius rad.
      delta = 0.00017453292519943296 * speed.getValue();
      
      s = Math.sin(w);
      c = Math.cos(w);
      nextPoint.assign( s*ax + c*bx + mid.xr,
              s*ay + c*by + mid.yr,
                    s*az + c*bz + mid.zr); 
    }
    
    alg.initMove(mover, nextPoint);
    kernel.program.recalc(alg);
    if(doPause) {
		pause();
		doPause = false;
    }
    // A flip reverses dir and skips drawing and tracing for that step. A flip on the first step
    // after start clears flipping, and later non-real states then no longer reverse the direction.
    if((flipping) &&
    ((tracer == null && !kernel.program.real) ||
    (tracer != null && !tracer.real))) {
    dir *= -1;
    if(started)
    	flipping = false;
    }
    else {
      kernel.ports.redraw();
      kernel.ports.generateTraces();
      kernel.ports.ageTraces();
  }
  started=false;
    w+=delta*dir;
    // At a segment end w is clamped to 0 or 1, and at an arc end it is set 0.001 inside the bound;
    // either way the direction reverses and a pause is scheduled.
    if(linear && w > 1) {
      w=1;
      dir *= -1;
      doPause = true;
    }
    if(linear && w < 0) {
       w=0;
      dir *= -1;
      doPause = true;
    }
    if(arc && w > we) {
      w=we-0.001;
      dir *= -1;
      doPause = true;
    }
    if(arc && w < ws) {
       w=ws+0.001;
      dir *= -1;
      doPause = true;
    }
  }

  public void initAnimation(){
  
  linear = false;
  arc = false;
  // Skipped while locusRecursion is set, so a nested start does not overwrite the stored state;
  // the flag itself is set at the end of this method.
  if(!program.locusRecursion) {
    if (type==1) { // MOVABLE POINT ON LINE 
      if(road instanceof PGSegment) {
      linear = true;
      start.assign(((PGSegment)road).a).normalizeZ();
      end.assign(((PGSegment)road).b).normalizeZ();		
      oldpos.assign(mover.coord).normalizeZ();
      double dx = start.xr-end.xr;
      double ddx = start.xr-oldpos.xr;
      double dy = start.yr-end.yr;
      double ddy = start.yr-oldpos.yr;
      // Solves for w along the axis with the larger extent: start (0,0), end (4,1) and mover
      // (1,0.25) give dx=-4, ddx=-1 and w=0.25.
      if(dx*dx>dy*dy)
        w=ddx/dx;
      else
        w=ddy/dy;
      }
      else {
      mid.assign(road.coord).normalizeMax().normalizeAbs();
      oldpos.assign(mover.coord).normalizeMax().normalizeAbs();		
      if (port == null || port instanceof SphericalPort)
      orth.cross(mid, oldpos);
    
      // In a Euclidean port, a is the road's direction as a point at infinity, shortened as the
      // port scale grows.
      if(port instanceof EuclideanPort){
        orth.cross(Vec.e3, road.coord).normalizeAbs();
        orth.div(((EuclideanPort)port).scale/10);
      }
      ax = orth.xr; ay = orth.yr; az = orth.zr;
      bx = oldpos.xr; by = oldpos.yr; bz = oldpos.zr;		
      w = 0;
      mid.assign(0,0,0);
      }
    }
    if (type==2) { //movable line on point
      // oldpos is the mover line's point at infinity, and orth is the same direction turned 90
      // degrees; both have z=0.
      oldpos.cross(mover.coord, Vec.e3).normalizeAbs();
      orth.assign(-oldpos.yr, oldpos.xr, 0);
      ax = orth.xr; ay = orth.yr; az = orth.zr;
      bx = oldpos.xr; by = oldpos.yr; bz = oldpos.zr;		
      w = 0;
      mid.assign(0,0,0);
    }
    
    if (type==0) { // movable point on conic
      mid.center(roadC.ccoord).normalizeZ();
      oldpos.assign(mover.coord).normalizeZ();
      rad = Math.sqrt((mid.xr-oldpos.xr)*(mid.xr-oldpos.xr) +
          (mid.yr-oldpos.yr)*(mid.yr-oldpos.yr));
      ax = rad; ay = 0; az = 0;
      bx = 0; by = rad; bz = 0;		
      // The pi offset makes step() reproduce the mover's position: centre (0,0) and mover (1,0)
      // give atan2(-1,0)=-pi/2, so w=pi/2, x=rad*sin w=1 and y=0.
      w = pi+Math.atan2(mid.xr-oldpos.xr,mid.yr-oldpos.yr);
      
      // if arc, start and end angles need to be there
      if(roadC instanceof PGArc) {			
      arc = true;
      start.assign(((PGArc)roadC).a).normalizeZ();
      double wss = pi+Math.atan2(mid.xr-start.xr,mid.yr-start.yr);
      end.assign(((PGArc)roadC).c).normalizeZ();				   
      double wee = pi+Math.atan2(mid.xr-end.xr,mid.yr-end.yr);
      cat.debug("WE "+ ws);
      // we is raised above w and ws lowered below it by 2*pi where needed. If the span then
      // exceeds a full turn, the endpoints swap roles so that the range containing w is used.
      if(wee<w) we = wee + 2*pi;
      else we=wee;
      if(wss>w) ws = wss - 2*pi;
      else ws=wss;
      if(we-ws>2*pi) {				
        if(wss<w) we = wss + 2*pi;
        else we=wss;
        if(wee>w) ws = wee-2*pi;
        else ws=wee;
      }
      }
    }
    dir = +1;
    cat.debug("Register");
    // Saves state in register slots 5 and 6; finishAnimation reverses this with recall(5) and
    // copy(6,0).
    this.kernel.program.register.store(5);
    this.kernel.program.register.copy(0,6);
    program.locusRecursion = true;
  
  }
  }
  
  public void stopAnimation(){
  if(active) {
    active = false;
    animationThread.interrupt();
    finishAnimation();
  }
  }

public void finishAnimation(){
  cat.debug("Finishing");
  if(!paused) {
    kernel.program.register.recall(5);
    kernel.program.register.copy(6,0);
  }
  kernel.ports.forceRecalc();
  program.locusRecursion = false;

  }
    
  public void setParameters(PGElement mov, PGElement roa, PGElement tra, int spe) {
    this.mover = (PGFlat)mov;
    
  if(roa instanceof PGConic) {
      roadC = (PGConic)roa;
      type = 0;
  }
  
  else {
      road = (PGFlat)roa;
      if(mov instanceof PGPoint)
        type = 1;
      else
        type = 2;
    }
    
    this.tracer = (PGFlat)tra;
    this.alg = (MovableAlgorithm)mover.algorithm;
    
  speed.setValue(spe);
  }
  
  /**
   * Combinations other than the three listed leave type and road unchanged. kernel, alg and
   * program come from the mover when it is non-null, and the tracer is always cleared.
   */
  public void setInput(PGElement m, PGElement r) {
  
  if(m instanceof PGPoint && r instanceof PGLine){
        type = 1;
        road = (PGFlat)r;
    }

  if(m instanceof PGLine && r instanceof PGPoint){
        type = 2;
        road = (PGFlat)r;
    }
    
  if(m instanceof PGPoint && r instanceof PGConic) {
        type = 0;
        roadC = (PGConic)r;
    }
    
    mover = (PGFlat)m;
    if(mover != null) {
      kernel = mover.kernel;
    alg = (MovableAlgorithm)mover.algorithm;
    program = kernel.program;
    }
  
    tracer = null;
  }
  
  
    public void setInputFromLocus(PGElement loc) { 
    
    // The locus inputs are read as mover, road and tracer at indices 0, 1 and 2, and the locus
    // type selects which road field is filled.
    this.mover = (PGFlat)loc.algorithm.getInput()[0];
    this.tracer = loc.algorithm.getInput()[2];
    
        type = ((Locus)loc.algorithm).type;
    switch(type) {
        case 0: {
      roadC = (PGConic)loc.algorithm.getInput()[1];
      break;
        }
        case 1: {
      road = (PGFlat)loc.algorithm.getInput()[1];
      break;
        }
        case 2: {
      road = (PGFlat)loc.algorithm.getInput()[1];
      break;
        }
      }
    if(mover != null) {
      kernel = mover.kernel;
    alg = (MovableAlgorithm)mover.algorithm;
    program = kernel.program;
    }
  }
    
  public void setProgram(Program program) {
    this.program = program;
  }
    
  public void writeHTML(PrintWriter out){
    out.println("<param  name     = mover");
    out.println("        value    = "+mover+">");
    out.println("<param  name     = road");
    out.println("        value    = "+(type==0?roadC:road)+">");
    if(tracer!=null) {
      out.println("<param  name     = tracer");
      out.println("        value    = "+tracer+">");
    }

    out.println("<param  name     = animspeed");
    out.println("        value    = \""+speed.value+"\">");
  }	
}
