/*
 * Implements a toolbar panel that lays out its controls left to right and can collapse to a thin
 * grip strip. A double click toggles the collapsed state, which is saved in the preferences under
 * the toolbar ID plus ".collapsed" and read back at construction. Collapsing moves the children
 * into the components field and removes them from the container. Expanding adds them back. After
 * either change, the enclosing PortFrame is packed, optionally through a short animation on a
 * separate thread. trueheight and height compute the space the toolbar needs, and paintBuffered
 * draws the background, the children, or the grip pattern.
 */
package de.telnetec.toolkit.awtimpl;

import app.ui.Settings;
import de.telnetec.controls.PortFrame;
import de.telnetec.controls.Preferences;
import de.telnetec.toolkit.CComponent;
import de.telnetec.toolkit.CToolbar;
import de.telnetec.toolkit.OS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.log4j.Category;

public class Toolbar extends BufferingContainer
    implements MouseListener, CToolbar {
  static final Category cat = Category.getInstance("cinderella.toolkit.toolbar");
  private boolean collapsed=false;
  private boolean collapsable=true;
  Dimension prefSize;
  String ID;
  /**
   * Source of the stored collapsed flag and target of setUserDefault whenever that flag changes.
   */
  Preferences pref;
  private Dimension oldsize=new Dimension(0,0);

  private boolean disposable=false;

  // components kept aside while the toolbar is collapsed
  private Component[] components;
  
  public Toolbar(String id, Preferences pref) {
	this.pref=pref;
	setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
	
	setBackground(Color.lightGray);
	addMouseListener(this);
	ID=id;
	// Applies the stored state right away, while the toolbar still has no children.
	setCollapsed(pref.getBoolean(id.concat(".collapsed")));
  }

  public void addHorizSeparator() {
    add((CComponent)new HorizSeparator());
  }

  public void addSeparator() {
    add((CComponent)new Separator());
  }

  /**
   * Null components are ignored rather than added.
   */
  public void add(CComponent c) {
  	if (c!=null)
  	  super.add((Component)c);
  }

  public void mousePressed(MouseEvent e) {  }

  public void mouseReleased(MouseEvent e) {  }

  public void mouseEntered(MouseEvent e) {  }
  
  public void mouseExited(MouseEvent e) {  }
  
  public void mouseClicked(MouseEvent e) {
	// Only a double click toggles, and only while collapsable is set.
	if (e.getClickCount()==2 && collapsable) {
	  setCollapsed(!collapsed);
	}
  }

  public boolean getCollapsed() {
	return collapsed;
  }

  public String getID() {
	return ID;
  }

  public void setCollapsed(boolean c) {
	// The height is measured before the state flips so that the animation can interpolate from the
	// old height to the new one.
	final int currentheight=height(getSize().width);

	if (collapsed!=c) {
	  pref.setUserDefault(ID.concat(".collapsed"),c);
	  collapsed=c;
	  // Expanding re-adds the kept children in their saved order and clears the field, so
	  // trueheight falls back to the live children again.
	  if (!collapsed) {
		for (int i=0;i<components.length;i++)
		  add(components[i]);
		components=null;
	  } else {
		components=getComponents();
		removeAll();
	  }
	  final int newheight=height(getSize().width);

	  // The parent must be a PortFrame, or the cast throws; without a parent the height change is
	  // not propagated.
	  final PortFrame lwf = (PortFrame)getParent();
	  final Toolbar tb=this;
	  if (lwf!=null) {
		if (Settings.getPreferences().getBoolean("cinderella.animateddialog")) {
		  Thread t = new Thread (new Runnable() {
			  public void run() {
				int step=10;

				int sign;
				if (currentheight-newheight<0)
				  sign=+1;
				else
				  sign=-1;
				// Frames advance by 20 pixels, starting 10 pixels from the old height. For
				// example, collapsing from 52 to 7 gives a difference of 45 and a sign of -1, so
				// pack is called with offsets 35 and 15, about 20 ms apart. The closing pack()
				// then settles the exact size.
				for (int i=step; i<Math.abs(currentheight-newheight);i+=2*step) {
				  cat.debug("Step "+i);
				  lwf.pack(tb,(currentheight-newheight)+sign*i);
				  lwf.repaint();
				  try { Thread.sleep(20); } catch (InterruptedException e) {}
				}
				lwf.pack();
			  }
			});
		  t.start();
		} else {
		  lwf.pack();
		}
	  }
	}
  }

  public int height(int maxWidth) {
	int th=trueheight(maxWidth);

	// A collapsed toolbar occupies a fixed 7 pixels, which matches the 6-pixel grip drawn in
	// paintBuffered.
	if (collapsed)
	  th=7;

	// On macOS the height is rounded up to a multiple of 4, for example 29 becomes (32/4)*4 = 32.
	if (OS.macosx)
	  th=((th+3)/4)*4;

	return th;
  }

  public int getComponentCount() {
	return getComponents().length;
  }

  /**
   * Replays FlowLayout's wrapping to find the height needed for a given width. With insets of 3,
   * an hgap of 2 and a maxWidth of 100, each row starts at pos 8. Two 40-wide, 20-high items give
   * 48 and then 90, and the second item wraps because 90+40 exceeds 100. That adds 20+2 for the
   * first row, then the last row adds 20+3+3+4, for 52 in total.
   */
  public int trueheight(int maxWidth) {
    int i;
    int height;
	int maxHeight=0;

	FlowLayout flow=((FlowLayout)getLayout());
	
	int vgap=flow.getVgap();
	int hgap=flow.getHgap();
	int pos;

	Insets insets=getInsets();

	height=0;
	pos=insets.left+insets.right+hgap;
	  
	// temporarily uses the current components if none are kept aside
	boolean cleanup;
	// While collapsed, the kept-aside children are measured instead, so this returns the expanded
	// height even then.
	if (cleanup=(components==null)) {
	  components=getComponents();
	}

	for (i=0;i<components.length;i++) {
	  Component m=components[i];
	  Dimension cd=m.getPreferredSize();
	  if (pos+cd.width>maxWidth) {
		pos=insets.left + insets.right + hgap;
		height+=maxHeight+vgap;
		maxHeight=0;
	  }
	  pos+=cd.width+hgap;
	  maxHeight=Math.max(maxHeight, cd.height);
	}
	
	if (components.length!=0) {
	  height+=maxHeight+insets.top+insets.bottom+2*vgap;
	}
	if (cleanup)
	  components=null;
	
	return height;
  }

  public void paintBuffered(Graphics g) {
	Dimension d=getSize();

	// The background is filled completely before anything else, which is why update can call paint
	// without clearing first.
	if (OS.macosx) {
	  OS.drawOSXBackground(g,d.width, d.height);
	} else {
	  Color c=getBackground();

	  g.setColor(c);
	  g.fillRect(0,0,d.width,d.height);
	  g.draw3DRect(0,0,d.width-1,d.height-1,true);
	}

	if (collapsed) {
	  Color c = getBackground();
	  int k;

	  // The grip strip is as wide as the expanded height.
	  int th = trueheight(d.width);

	  g.draw3DRect(0,0,th,6,false);

	  g.setColor(c.brighter());

	  // The grip is a checker of single pixels with a stride of 4. Brighter dots sit on rows 1, 3
	  // and 5, starting at columns 3, 1 and 3. Darker dots sit on rows 2 and 4, starting at
	  // columns 0 and 2.
	  for (int i=1;i<6;i+=2)
		for (k=(i+2)%4;k<th;k+=4)
		  g.drawLine(k,i,k,i);

	  g.setColor(c.darker());

	  for (int i=2;i<6;i+=2)
		for (k=(i+2)%4;k<th;k+=4)
		  g.drawLine(k,i,k,i);

	  // Children are not painted while collapsed.
	  return;
	} 

	superPaint(g);
  }

  /**
   * Skips the default clear to avoid flicker, since paintBuffered paints the whole area itself.
   */
  public void update(Graphics g) {
	paint(g);
  }

  public Insets getInsets() {
	// Fixed 3-pixel margins, which trueheight adds into its row widths and total height.
	return new Insets(3,3,3,3);
  }

  public Dimension getPreferredSize() {
	// Returns the prefSize field as is; this class never assigns it.
	return prefSize;
  }
}
