/*
 * Plots an iterated function system as a cloud of single pixels on a background thread. draw
 * stores the port's Graphics and starts the thread; run repeatedly applies a randomly chosen map
 * to vp, blends a colour value according to that map's probability and colour choice, and plots
 * the point. The running flag is shared between threads: requestRun stops any live thread before
 * starting a new one, while recalc and dispose block in requestStop until the thread has ended.
 * The loop also ends once the element is no longer in the program's element list.
 */
package de.telnetec.ports;

import de.telnetec.algorithms.IFS;
import de.telnetec.geometry.PGIFS;
import de.telnetec.math.Bool;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

import org.apache.log4j.Category;

public class GenericIFS
  extends ViewPortElement
  implements Runnable
{
  static final Category cat = Category.getInstance("cinderella.E-IFS");

  private Thread selfThread;
  private boolean running = false;

  protected int len;

  protected Polygon poly = new Polygon();
  protected Point p = new Point();

  PGIFS idea2 = null;

  Vec vp = new Vec();
  Graphics gra;
  Appearance app;

  /**
   * stops a running thread and starts a new one
   */
  void requestRun()
  {
    // Clears running and polls every 10 ms until the old thread has ended.
    while (selfThread != null && selfThread.isAlive())
      {
        running=false;
        try { Thread.sleep(10); } catch (InterruptedException e) {}
      }

    if ( selfThread == null || !selfThread.isAlive())
      {
	running = true;
	selfThread  = new Thread(this);
	selfThread.start();
      }
  }

 public void dispose() {
     requestStop();
     super.dispose();
 }

  /**
   * asks the thread to stop
   * the calling thread is blocked until the stop is completed
   **/
  void requestStop()
  {
    cat.debug("request stop");
    if (selfThread==null) return;
    while (selfThread.isAlive())
      {
	running=false;
	try { Thread.sleep(10); } catch (InterruptedException e) {}
      }
  }

  Matrix tr = new Matrix();

  public void run()
  {
    double col = 0, pr1 = 0, pr2 = 0;

    int count = 0;
    Point p = new Point();

    cat.debug("start run");
    idea2 = (PGIFS)idea;
    idea2.initColors(myPort.colorSpace.getBackground());
    vp.assign(0,0,1);

    // pr1 and pr2 sum the raw probabilities of maps whose colour choice is true or false; they are
    // only logged.
    for (int i = 0;i<((IFS)idea.algorithm).rawprobs.length;i++)
      {
	Bool bb = (Bool)((PGIFS)idea).colorchoice.elementAt(i);

	if (bb.b)
	  pr1 += ((IFS)idea.algorithm).rawprobs[i];
	else
	  pr2 += ((IFS)idea.algorithm).rawprobs[i];
      }

 cat.debug(pr1 + " " + pr2);

    running=true;
    while(running)
      {
      	count++;

      	int tr = ((IFS)idea.algorithm).iterate(vp);

      	double pr = ((IFS)idea.algorithm).rawprobs[tr];
      	Bool bb = (Bool)((PGIFS)idea).colorchoice.elementAt(tr);

      	// col moves toward +1 or -1 with weight 1-pr; for example, col 0, pr 0.25 and a true
      	// choice give 0.75.
      	if (bb.b)
      	  col = col*pr+(1-pr); else
	    col = col*pr-(1-pr);

      	myPort.toPoint(vp,1,p);
      	// Maps col from [-1, 1] onto palette indices clamped to 0..99; col 0.75 gives 85.
      	int icol = (int)((col+1)*49.0);
      	if (icol < 0) icol = 0;
      	if (icol > 99) icol = 99;
      	gra.setColor(idea2.colors[icol]);
      	drawPoint(p);

      	// Every 100 points the loop checks whether the element is still in the program and sleeps
      	// 10 ms.
      	if (count == 10*10)
	    {
	      count = 0;
	      try {
		if (!idea.kernel.program.pgelements.contains(idea))
		  running = false;

    	  Thread.sleep(10);
      	} catch( InterruptedException e ) {cat.debug("end interrupt");return;}
	    }
      }
    cat.debug("end exit");
  }

  protected void drawPoint(Point p)
  {
      // A line with equal endpoints plots one pixel.
      gra.drawLine(p.x, p.y, p.x, p.y);
  }

  public void recalc()
  {
    requestStop();

    PGIFS idea = (PGIFS)this.idea;
    // Valid only when the element is valid and either real or the port shows complex elements.
    this.valid = (idea.valid && (idea.real || myPort.complex));
  }

  public void draw(Graphics g)
  {
    Appearance a = idea.appearance;
    app = a;
    gra = myPort.getGraphics();
    if (idea.isSelected() || isVisible())
      requestRun();
  }

}
