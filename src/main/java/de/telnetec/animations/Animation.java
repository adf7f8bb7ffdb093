/*
 * Moves one element of the construction step by step on a background thread, either along a
 * segment, around a circle or arc, or by rotating it through homogeneous coordinates, and redraws
 * the views after each step. One of setInput, setInputFromLocus or setParameters chooses the
 * element, its path and the type; startAnimation then calls initAnimation, which turns the current
 * position into a start parameter w and the path vectors. Each tick, step turns w into nextPoint,
 * hands it to the element's MovableAlgorithm, recalculates the program and advances w.
 * stopAnimation or finishAnimation restores the saved program state.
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
  Program program; //for locus
  
  public void setKernel(Cindy k) { kernel = k; }

  double pi=Math.PI;

  private long startTime;
  /**
   * Written by the caller's thread and read by the animation thread in run, so a stop is seen on
   * the next tick.
   */
  private volatile boolean active = false;
  private boolean doPause = false;
  public boolean paused = false;
  protected PGElement[] input = new PGElement[0];
  int type;
  PGFlat mover; 
  PGElement tracer;
  PGConic roadC;
  PGFlat road;
  Vec oldpos = new Vec(); 
  Vec orth = new Vec();
  Vec pos = new Vec();
  Vec mid = new Vec();
  Vec start = new Vec();
  Vec end = new Vec();
  Vec nextPoint = new Vec();
  /**
   * Outside linear mode, the path point is nextPoint = sin(w)*(ax,ay,az) + cos(w)*(bx,by,bz) +
   * mid.
   */
  double rad, ax, ay, az, bx, by, bz;
  public ObservableInt speed = new ObservableInt("AnimSpeed", 500);
  /**
   * +1 or -1; each step adds delta*dir to w, so flipping it reverses the motion.
   */
  private int dir = 1;
  private double wstart = 0;
  private double w = 0;
  private double ws = 0;
  /**
   * Angle limits for an arc, chosen so that ws <= w <= we when the animation starts.
   */
  private double we = 0;
  private double delta = 0;
  private double s, c;
  private MovableAlgorithm alg;
  private boolean linear = false;
  private boolean arc = false;
  ViewPort port;


  public void run() {
    // Each pass waits 50 ms first; an interrupt during that wait clears active and ends the
    // thread.
    while (active && !sleep()) {
      if (active && !suspended) {
        long time = System.currentTimeMillis();
        // startTime is moved on after every step, so the argument is the time since the previous
        // step, not since the start.
        step(time - startTime);
        startTime = time;
      }
    }
  }
  

  public void suspendAnimation() {suspended = true; }
  public void resumeAnimation() {suspended = false; }
  public ViewPort getPort() {return port;}
  public void setPort(ViewPort vp) {port = vp;}
  public void setSpeed(int spd) {speed.setValue(spd);}


  boolean started = false;
  boolean suspended = false;
  boolean flipping = false;


  public boolean sleep() {
    try {
      Thread.sleep(50);
    } catch (InterruptedException exc) {
      active = false;
      return true;
    }
    return false;
  }

  /**
   * Forces a recalculation of the views and then holds the motion for 200 ms.
   */
  public void pause() {
    try {
      kernel.ports.forceRecalc();
      Thread.sleep(200);
    } catch (InterruptedException exc) { }
  }

  
  /**
   * A second call while the thread runs does not start another thread; it only resets the timing
   * and the flags below, and clears suspended.
   */
  public void startAnimation() {
    
    if (!active) {
      initAnimation();
      animationThread = new Thread(this);
      active = true;
      animationThread.start();
    }
    
    startTime = System.currentTimeMillis();
    started = true;
    flipping = true;
    suspended = false;
  }
  


  private void linearstep(long timeDelta) {
        
     // With the default speed of 500, delta is 0.025, so a full pass from one end of the segment
     // to the other takes 40 ticks.
     delta = 0.00005*speed.getValue();    
     // Interpolates between the segment's end points, which initAnimation normalized with
     // normalizeZ.
     nextPoint.assign(
       (1-w)*start.xr + w*end.xr,
       (1-w)*start.yr + w*end.yr,
        1.0);  
  }

  protected void step(long timeDelta) {
    if (linear) linearstep(timeDelta);
    else {
        // With speed 500, w grows by about 0.087 radians per tick.
        delta = 0.00017453292519943296*speed.getValue();
        s = Math.sin(w); c = Math.cos(w);
        nextPoint.assign(s*ax + c*bx + mid.xr, s*ay + c*by + mid.yr, s*az + c*bz + mid.zr);
    }
    alg.initMove(mover, nextPoint);
    kernel.program.recalc(alg);
    
    if (doPause) {
      pause();
      doPause = false;
    }
    
    // When the new position makes the tracer, or the whole program if there is no tracer, not
    // real, the motion reverses and nothing is drawn. flipping is cleared only if this happens on
    // the first step after startAnimation; later non-real positions are then drawn instead of
    // reversing.
    if (flipping && (tracer==null && !kernel.program.real || tracer!=null && !tracer.real)) {
      dir *= -1; //flip directrion
      if (started) flipping = false;
    } else {
      kernel.ports.redraw();
      kernel.ports.generateTraces();
      kernel.ports.ageTraces();
    } 
    started = false;        
    
    w += delta * dir;
    
    // At either end the parameter is clamped, the direction reversed and a pause requested for the
    // next step.
    if (linear && w > 1) {w = 1; dir *= -1; doPause=true;}
    if (linear && w < 0) {w = 0; dir *= -1; doPause=true;}
    // The 0.001 margin puts w just inside the arc's range.
    if (arc && w > we) {w = we-0.001; dir *= -1; doPause=true;}
    if (arc && w < ws) {w = ws+0.001; dir *= -1; doPause=true;}
	
  }

  public void initAnimation() {

    linear = false;
    arc = false;
    
    // initAnimation sets locusRecursion at its end and finishAnimation clears it, so a second
    // initialization before finishAnimation keeps the old path and only resets linear and arc.
    if (!program.locusRecursion) {
      if (type == 1) {
         
         if (road instanceof PGSegment) {
          linear = true;          
          start.assign(((PGSegment)road).a).normalizeZ();          
          end.assign(((PGSegment)road).b).normalizeZ();          
          oldpos.assign(mover.coord).normalizeZ();          
          double dx = start.xr-end.xr;
          double ddx = start.xr-oldpos.xr;
          double dy = start.yr-end.yr;
          double ddy = start.yr-oldpos.yr;          
          // The larger coordinate difference is used so that a vertical or horizontal segment
          // never divides by zero. Example: start (0,0), end (4,2), mover (1,0.5) gives dx = -4,
          // ddx = -1, w = 0.25.
          if (dx*dx > dy*dy) w = ddx/dx;         
          else w = ddy/dy;
          
        } else {
              mid.assign(road.coord).normalizeMax().normalizeAbs();
              oldpos.assign(mover.coord).normalizeMax().normalizeAbs();
              // In a Euclidean view, orth is built from the road's own coordinates and divided by
              // a tenth of the port's scale, which sets how far one radian of w moves the point.
              if (port == null || port instanceof SphericalPort) orth.cross(mid, oldpos);
              if (port instanceof EuclideanPort) {
                orth.cross(Vec.e3, road.coord).normalizeAbs();
                orth.div(((EuclideanPort)port).scale/10);
              }
              
            
            // At w = 0 the formula gives oldpos itself, so the motion starts where the mover
            // stands.
            ax = orth.xr; ay = orth.yr; az = orth.zr;  
            bx = oldpos.xr;  by = oldpos.yr; bz = oldpos.zr;            
            w = 0.0;              
            mid.assign(0.0, 0.0, 0.0);            
          }        
        }
  
        if (type == 2) {
          // The mover's coordinates crossed with e3, and that vector turned by a quarter turn in x
          // and y, are the two vectors the rotation combines; w = 0 again gives oldpos.
          oldpos.cross(mover.coord, Vec.e3).normalizeAbs();
          orth.assign(-oldpos.yr, oldpos.xr, 0.0);
          ax = orth.xr; ay = orth.yr; az = orth.zr;
          bx = oldpos.xr;
          by = oldpos.yr; 
          bz = oldpos.zr;
          w = 0.0;
          mid.assign(0.0, 0.0, 0.0);
        }           
        
    
        if (type == 0) {
          mid.center(roadC.ccoord).normalizeZ();
          oldpos.assign(mover.coord).normalizeZ();        
          
          // Radius of the circle through the mover, around the conic's center.
          rad = Math.sqrt((mid.xr - oldpos.xr)*(mid.xr - oldpos.xr) +
                          (mid.yr - oldpos.yr)*(mid.yr - oldpos.yr));
          ax = rad;
          ay = 0.0;
          az = 0.0;
          bx = 0.0;
          by = rad;
          bz = 0.0;
          
          // Chosen so that sin(w) and cos(w) give the mover's own position. Example: center (0,0),
          // mover (0,2) gives atan2(0,-2) = pi, so w = 2*pi, and the formula yields (0,2).
          w = pi + Math.atan2(mid.xr - oldpos.xr, mid.yr - oldpos.yr);
          
          if (roadC instanceof PGArc) {
            arc = true;
            
            start.assign(((PGArc)roadC).a).normalizeZ();          
            double wss = pi + Math.atan2(mid.xr - start.xr, mid.yr - start.yr);            
            
            end.assign(((PGArc)roadC).c).normalizeZ();          
            double wee = pi + Math.atan2(mid.xr - end.xr, mid.yr - end.yr);
            
            cat.debug("WE "+ws);
            
            // The end angle is moved up by a full turn if it lies below w, and the start angle
            // down by a full turn if it lies above w.
            if (wee < w) we = wee+2*pi;
            else we = wee;
            
            if (wss > w) ws = wss-2*pi;
            else ws = wss;
            
            // range exceeds a full turn: swap the end angles
            if (we-ws > 2*pi) {
                if (wss < w) we = wss+2*pi;
                else we = wss;
                
                if (wee > w) ws = wee-2*pi;
                else ws = wee;
            }            
          }
        }
        
        dir = 1;
        
        cat.debug("Register");
        
        // Saves the register state in slot 5 and copies slot 0 into slot 6; finishAnimation
        // restores both unless paused is set.
        kernel.program.register.store(5);
        kernel.program.register.copy(0,6);
        program.locusRecursion = true;
    }
  }
      



  
  /**
   * Interrupts the thread. The run loop exits without taking another step.
   */
  public void stopAnimation() {
    if (active) {
      active = false;    
      // finishAnimation runs right away on the calling thread; it does not wait for the animation
      // thread to end.
      animationThread.interrupt();
      finishAnimation();
    }
  }


    
  public void finishAnimation() {
   cat.debug("Finishing");
   if (!paused) {
    kernel.program.register.recall(5); 
    kernel.program.register.copy(6,0);    
   }
   kernel.ports.forceRecalc(); 
   program.locusRecursion = false;  
   }



  /**
   * A conic road gives type 0; any other road gives type 1 for a point mover and type 2 otherwise.
   * Kernel and program are not set here.
   */
  public void setParameters(PGElement mov, PGElement roa, PGElement tra, int spe) {
    mover = (PGFlat) mov;   
    
    
    if (roa instanceof PGConic) {
        roadC = (PGConic) roa;
        type = 0;
    } else {
         road = (PGFlat) roa;
        if (mov instanceof PGPoint) type = 1;
        else type=2;
    }
    
    tracer = (PGFlat) tra;
    alg = (MovableAlgorithm) mover.algorithm;

    speed.setValue(spe);
  }


  /**
   * If no pair of types matches, type and road keep their earlier values.
   */
  public void setInput(PGElement m, PGElement r) {
    if (m instanceof PGPoint && r instanceof PGLine) {type = 1; road=(PGFlat) r;}
    if (m instanceof PGLine && r instanceof PGPoint) {type = 2; road=(PGFlat) r;}
    if (m instanceof PGPoint && r instanceof PGConic) {type = 0; roadC=(PGConic) r;}
    
    mover = (PGFlat) m;
    if (mover != null) {
        kernel = mover.kernel;
        alg = (MovableAlgorithm) mover.algorithm;
        program = kernel.program;	    
    }
    tracer=null;
  }


  public void setInputFromLocus(PGElement loc) {
    // The locus algorithm's inputs are read by position: mover at index 0, road at 1, tracer at 2.
    mover = (PGFlat) loc.algorithm.getInput()[0];
    tracer = loc.algorithm.getInput()[2];
    type = ((Locus)loc.algorithm).type;
    switch (type) {
			case 0:
                roadC = (PGConic)loc.algorithm.getInput()[1];
                break;
            case 1:
                road = (PGFlat)loc.algorithm.getInput()[1];
                break;
            case 2:
                road = (PGFlat)loc.algorithm.getInput()[1];
                break;            
        	}

    if (mover != null) {
        kernel = mover.kernel;
        alg = (MovableAlgorithm) mover.algorithm;
        program = kernel.program;	    
    }
  }
  
  public void setProgram(Program prog) {program = prog;}


  /**
   * Writes the mover, the road (the conic for type 0), the tracer if there is one, and the speed
   * as parameter tags.
   */
  public void writeHTML(PrintWriter out) {
    out.println("<param  name     = mover");
    out.println("        value    = "+mover+">");
    out.println("<param  name     = road");
    out.println("        value    = "+((type==0)?roadC:road)+">");
    if (tracer != null) {
    out.println("<param  name     = tracer");
    out.println("        value    = "+tracer+">");
    }
    out.println("<param  name     = animspeed");
    out.println("        value    = \""+speed.value+"\">");
  }

}
