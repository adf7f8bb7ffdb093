/*
 * Handles click selection for pen strokes. getHotDelay decides whether the current stroke still
 * counts as a click: it must be short and end near where it started. onClick then either forwards
 * the click to the AddText mode or updates the selection. Three tunable limits are read and
 * written through getProperty and setProperty with ids 148 to 150; other ids go to the superclass.
 * onClick remembers the single element last hit and the time of the click. A later click on that
 * element within hotTimeout milliseconds becomes a text-editing click instead of a selection
 * toggle.
 */
package app.ui;

import de.telnetec.geometry.ValueFormat;
import de.telnetec.math.Vec;
import de.telnetec.modes.AddText;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.ViewPort;
import de.telnetec.strokes.PenStroke;
import de.telnetec.strokes.StrokeAnalyzer;
import de.telnetec.strokes.StrokeContainer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * this is the class for 'click' selection.
 * 
 */
public class ClickSelectMode extends AbstractStrokeAnalyzer {

  private static final Logger log = Logger.get("de.telnetec.strokes.analyzer.SelectA");

  /**
   * maxStrokeLength limits the stroke's length and maxDistance the straight distance from start to
   * end. hotTimeout is the number of milliseconds allowed between two clicks on the same element
   * for the text-editing path.
   */
  public int maxStrokeLength = 250;
  public int maxDistance = 10;
  public int hotTimeout = 1000;

  /**
   * The element view hit by the last click that hit exactly one element. It is set to null by a
   * click on empty space.
   */
  private ElementHandler hotPort = null;
  private long lastClickTime;
  private boolean selectionChanged;

  public static CommandKey maxLengthProperty = new IntRange(10, 0, 1, 148, 100, 1000);
  public static CommandKey maxDistanceProperty = new IntRange(10, 0, 2, 149, 2, 25);
  public static CommandKey timeoutProperty = new IntRange(10, 0, 3, 150, 250, 2000);

  /**
   * Shared by all instances and built once in the static block. It holds the superclass results
   * first, then the three keys of this class.
   */
  protected static Vector propertyList = new Vector();

  static {
    propertyList.addAll(AbstractStrokeAnalyzer.results);
    propertyList.add(maxLengthProperty);
    propertyList.add(maxDistanceProperty);
    propertyList.add(timeoutProperty);
  }

  @Override
  public Vector getPropertyList() {
    return propertyList;
  }

  @Override
  public Object getProperty(CommandKey key, ValueFormat coordSys) throws CommandException {
    // Values are returned boxed as Integer. Any other id is passed to the superclass, which
    // declares CommandException.
    switch (key.getId()) {
    case 148:
      return new Integer(maxStrokeLength);
    case 149:
      return new Integer(maxDistance);
    case 150:
      return new Integer(hotTimeout);
    default:
      return super.getProperty(key, coordSys);
    }
  }

  @Override
  public void setProperty(CommandKey key,
                          CommandArgument value) throws CommandException,
                                                                          ScriptException {
    // The integer is stored as given. Ids not listed here are passed to the superclass.
    switch (key.getId()) {
    case 148:
      maxStrokeLength = value.asInt();
      break;
    case 149:
      maxDistance = value.asInt();
      break;
    case 150:
      hotTimeout = value.asInt();
      break;
    default:
      super.setProperty(key, value);
      break;
    }
  }

  @Override
  public void setContainer(StrokeContainer s) {
    // Setting a container re-arms getHotDelay. After a stroke fails its checks, getHotDelay keeps
    // returning 0 until this flag is set again.
    super.setContainer(s);
    selectionChanged = true;
  }

  /**
   * Returns 200 while the current stroke still looks like a click, and 0 otherwise. When a stroke
   * fails either check, the flag is cleared, so later calls return 0 without looking at the stroke
   * again.
   */
  public int getHotDelay() {
    if (! selectionChanged) return 0;
    // a short stroke that stays near its start counts as a click
    PenStroke pos = analyzer.getCurrentStroke();

    if (pos.getLength() > maxStrokeLength) {
      selectionChanged = false;
      return 0;
    }

    // The squared distance is compared with maxDistance squared, so no square root is needed. With
    // maxDistance 10, an end point 8 across and 7 up from the start gives 64 + 49 = 113, which is
    // more than 100, so the stroke is no longer a click.
    if (pos.getEnd().distanceSq(pos.getStart()) > maxDistance * maxDistance) {
      selectionChanged = false;
      return 0;
    }

    return 200;
  }

  @Override
  public String getName() {
    return "SelectA";
  }

  public int getHitRadius() {
    return 125;
  }

  /**
   * Draws a 2 by 2 black dot centred in the given box. For x = 0 and w = 10, the dot starts at x =
   * 4.
   */
  public void drawHotSpot(Graphics2D g, int x, int y, int w, int h) {
    g.setColor(Color.black);
    g.fillOval(x + w / 2 - 1, y + h / 2 - 1, 2, 2);
  }

  /**
   * Scratch vector that every onClick reuses for the converted click point.
   */
  private Vec tempVec = new Vec();

  /**
   * Shared by all instances and returned unchanged by getStrokes.
   */
  private static final StrokeAnalyzer strokes[] = {
   new CenterTool()};

  public void onClick(Dispatcher geomManager, ViewPort viewPort) {
    // The click point is the centre that CenterTool computes from the current stroke.
    Bounds bb = CenterTool.getCenter(analyzer.getCurrentStroke());

    // Only the remembered element is tested here. The click goes to AddText if it lands in that
    // element's wide hit area and comes less than hotTimeout ms after the last click. For example,
    // with hotTimeout 1000, a last click at t = 5000 and this one at t = 5600, 600 < 1000
    // qualifies. That path returns early, leaving lastClickTime and the selection unchanged.
    if (hotPort != null) {
      // if last port is near point, check for time
      boolean lastHot = hotPort.hitTestWide(bb.x, bb.y);
      long time = System.currentTimeMillis();

      boolean timeOk = time - lastClickTime < hotTimeout;

      if (log.isDebugEnabled())
        log.debug("lastHot = " + lastHot + "; timeOk = " + timeOk
                  + "; time = " + time + "; lastTime = " + lastClickTime);
      if (lastHot && timeOk) {
        // Fills tempVec with the converted coordinates of the click point, for AddText to use.
        viewPort.convertCoords((double) bb.x, (double) bb.y, tempVec);
        sendClickToAddText(geomManager, viewPort, bb.x,
                                              bb.y, tempVec);
        return;
      }
    }

    // The dispatcher's uiHandler is reused as the hit list and filled by collectWideHitsAt at the
    // click point.
    HitList hotlist = geomManager.uiHandler;
    viewPort.collectWideHitsAt(hotlist, bb.x, bb.y);

    if (log.isDebugEnabled())
      log.debug("hotlist.size() = "+hotlist.size());

    // There are four outcomes. A port handled the click, so nothing else happens. Nothing was hit,
    // so hotPort is forgotten and the selection cleared. Exactly one element was hit, so its view
    // is remembered and it is toggled. Several were hit, so all of them are toggled and hotPort is
    // left as it was.
    if (hotlist.handledByPort()) {
      log.debug("performed action by PortElement, so that's it...");
    } else if (hotlist.size() == 0) {
      log.debug("resetting selection, lastElem");
      hotPort = null;

      geomManager.selection.clear();

    } else if (hotlist.size() == 1) {
      // remember last_port
      hotPort = viewPort.getElementView(hotlist
        .getElement(0));
	 if (log.isDebugEnabled())
	   log.debug("lastElem set to " + hotPort.getElement().toString());
      geomManager.selection.toggleSelect(hotlist);
    } else {
      log.debug("toggleSelect()");
      geomManager.selection.toggleSelect(hotlist);
    }
    // Reached by every branch of the hit test. The refresh is queued and the click time recorded
    // for the next timing check.
    Dispatcher.refresher.enqueue(geomManager);
    lastClickTime = System.currentTimeMillis();
  }

  /**
   * sets up the AddText mode for editing & places the cursor
   * 
   * @param c
   *                the point clicked
   *
   */
  public static void sendClickToAddText(Dispatcher geomManager,
                                        ViewPort viewPort,
                                        int x, int y, Vec c) {
    log.debug("sending click to AddText");
    AddText mode = (AddText) geomManager.modeRegistry
      .create("modes.AddText()", null);
    // The mode's previous editing flag is saved here and restored after the synthetic click.
    // Editing is therefore forced on only while the click is delivered.
    boolean editing = mode.getEditing();
    mode.setEditing(true);
    mode.clearSelection();
    // A synthetic MouseEvent with click count 1 at view position x,y, passed together with the
    // converted point c.
    mode.mouseClicked(new MouseEvent(viewPort, 0,
                                                      System
                                                        .currentTimeMillis(),
                                                      0, x, y, 1, false), c,
                          viewPort);
    log.debug("sent click, am back");
    mode.setEditing(editing);
    // Cleared after the text click, so no element stays selected once editing starts.
    geomManager.selection.clear();
  }

  public long getLastClickTime() {
    return lastClickTime;
  }

  public StrokeAnalyzer[] getStrokes() {
    return strokes;
  }

}


// eof
