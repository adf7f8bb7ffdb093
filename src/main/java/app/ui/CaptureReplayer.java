/*
 * Replays a recorded capture of pointer and sound events against a drawing port. openFile or
 * openUrl opens the stream and checks its header line, trying gzip decompression when the plain
 * text does not match. loadEvents then applies the port settings through applyHeader and turns
 * each capture line into an event holding the gap since the previous line, appended to events. run
 * is driven as a Runnable: it starts paused, and for each event waits while paused, sleeps the
 * clamped gap, then either starts or stops sound, or switches the mode and enqueues the matching
 * mouse action. resume wakes that loop through lock; the cursor marker, time overlay, start time
 * and show flags are static and shared by every instance.
 */
package app.ui;

import de.telnetec.CindyApplet;
import de.telnetec.actions.LoadCaptureAction;
import de.telnetec.modes.Mode;
import de.telnetec.ports.ClickAction;
import de.telnetec.ports.CursorMarker;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.DragAction;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.MouseInteraction;
import de.telnetec.ports.PooledMouseAction;
import de.telnetec.ports.PortDragHandler;
import de.telnetec.ports.TimeOverlay;
import de.telnetec.ports.ViewPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class CaptureReplayer implements Runnable
{
    private final static Logger log =
	Logger.getLogger("de.telnetec.comm.CaptureRunner");

    /**
     * The port whose mode registry, primary mode and refresher the replay drives.
     */
    private Dispatcher port;
    private ViewPort canvas;
    /**
     * BaseAction events in file order, filled by loadEvents and read once through by run.
     */
    private Vector events = new Vector();
    /**
     * Bounds in milliseconds on each wait before an event. A recorded gap below minDelay is raised
     * to it and one above maxDelay is cut to it.
     */
    private int minDelay, maxDelay;
    /**
     * Set by a sound event and cleared by a soundstop event. While it is true, run ignores pause
     * and keeps recorded gaps unclamped.
     */
    private boolean soundPlaying;
    
    /**
     * stopped is checked by run both before and after the pause wait, and run returns at either
     * check.
     */
    private boolean paused = false, stopped = false;
    /**
     * Monitor that run waits on while paused and that resume notifies.
     */
    private final Object lock = new Object();
    
    private static boolean showCursor = true;
    /**
     * Created by applyHeader only when showCursor is true at load time.
     */
    private static CursorMarker cursorMarker;
    
    /**
     * The "when" value of the capture line parsed most recently.
     */
    private static long currentTime;
    
    private static TimeOverlay timeDisplay;
    private static boolean showTime = true;
    
    /**
     * The "when" of the first line of the last loaded capture. Event times are offsets from it,
     * and a new load overwrites it for every instance.
     */
    private static long startTime;

    /**
     * Example: with minDelay 50 and maxDelay 1000, a recorded gap of 3000 ms plays after 1000 ms
     * and one of 20 ms after 50 ms.
     */
    public CaptureReplayer(Dispatcher port, ViewPort canvas, 
			   int minDelay, int maxDelay) {
		this.port = port;
		this.canvas = canvas;
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
    }

    /** Plays the following events at a steady pace, the given milliseconds apart. */
    public void setDelay(int delay) {
    	minDelay = delay;
    	maxDelay = delay;
    }

    /**
     * Only sets the flag, without taking lock. run checks it before sleeping for the next event,
     * so an event whose wait has already begun still plays.
     */
    public void pause() {
    	paused = true;
    }

    /**
     * Clears the flag under lock and notifies, so a replay thread blocked in lock.wait wakes up
     * and rechecks its loop condition.
     */
    public void resume() {
		synchronized (lock) {
		    paused = false;
		    lock.notify();
		}
    }
    
    /**
     * Runs after the last event. It takes the cursor marker and time overlay off the canvas,
     * repainting after each removal.
     */
    private void drawOverlay() {
    	
    	if (cursorMarker != null) {
    		canvas.removeDrawable(cursorMarker);
    		canvas.repaint();
    	}

    	if (showTime) {
    		canvas.removeDrawable(timeDisplay);
    		canvas.repaint();
    	}
    }
    

    /**
     * Forces the paused state first, so no event plays until resume is called.
     */
    public void run() {
		paused = true;
		for(Object o : events) {
		    if (stopped)
				return;
		    
		    synchronized(lock) {
		    // The loop rechecks the condition after every wakeup. While a sound is playing, the
		    // pause is skipped entirely.
		    while (paused && !soundPlaying) 
				try {
				    	lock.wait();
				} catch (InterruptedException e) {
				}
		    }
		    
		    
		    // Checked again because a stop may have come during the pause wait.
		    if (stopped)
		    	return;
		    
		    
		    BaseAction currentEvent = (BaseAction) o; 
		    long delay = currentEvent.delay;
		    
		    
		    // While sound plays the recorded gap is used unchanged. Otherwise it is clamped to
		    // [minDelay, maxDelay].
		    if (!soundPlaying) {
		    	if (delay < minDelay)
		    		delay = minDelay;
		    	
		    	if (delay > maxDelay)
		    		delay = maxDelay;
		    }
		    
		    /*
		     * Wait until the deadline has passed, sleeping for the
		     * remaining time on each pass.
		     */
		    long deadline = System.currentTimeMillis() + delay;
		    
		    // The remaining time is recomputed on each pass. An interrupted sleep is logged and
		    // the loop sleeps again, so an interrupt never shortens the gap. The d > 0 check keeps
		    // Thread.sleep from getting a negative argument if the clock passed the deadline
		    // between checks.
		    while (deadline > System.currentTimeMillis()) {
		    	try {
		    		long d = deadline - System.currentTimeMillis();
		    		
		    		if (log.isDebugEnabled()) {
		    			log.debug("sleeping for " + d + " millis.");
		    		}
		    		
		    		if (d > 0) {
		    			Thread.sleep(d);
		    		}
		    	} catch (InterruptedException e1) {
		    		log.error(e1);
		    	}
		    }
		    	    
		    
		    log.debug(currentEvent.kind);
		    
		    // Sound events only start or stop audio and toggle soundPlaying. continue skips the
		    // mode switch, the overlays and the refresh.
		    if (currentEvent.kind.equals("sound")) {
				AudioPlayer.play(((SoundEvent) currentEvent).getFilename());
				soundPlaying = true;
				
				continue;
			} else if (currentEvent.kind.equals("soundstop")) {
				soundPlaying = false;
				continue;
		    }
		    
		    //it's a mouse event
		    Mode mode = port.modeRegistry.create(currentEvent.getModeName(), null);
		    
		    // An unknown mode name skips only this event; replay goes on with the next.
		    if (mode == null) {
				log.error("could not get mode: "
						+ currentEvent.getModeName()
						+ "; continuing with next event.");
				continue;
		    }
		
		    // The primary mode is replaced only when it is a different object from the one just
		    // created.
		    if (port.primaryMode.getValue() != mode) {
				port.primaryMode.setValue(mode);
		    }
		    
		    // Moves the marker to the recorded pointer position and adds it to the canvas. This
		    // happens only for pointer events.
		    if (showCursor) {
		    	if (currentEvent instanceof PointerState) {
		    		PointerState pointerState = (PointerState)currentEvent;
		    		cursorMarker.setPosition(pointerState.mouseEvent.getX(), 
		    				pointerState.mouseEvent.getY());
		    		
	    			canvas.addDrawable(cursorMarker);
		    	}
		    }

		    // Splits milliseconds since capture start into hours, minutes and seconds. Example:
		    // time 3725000 gives h = 1, m = 62 - 60 = 2 and s = 3725 - 3720 = 5, shown as 1:02:05.
		    if (showTime) {
		    	long h, m, s;
		    	h = currentEvent.time / 3600000;
		    	m = (currentEvent.time / 60000) - (60 * h);
		    	s = (currentEvent.time / 1000) - (60 * (currentEvent.time / 60000));
		    	timeDisplay.setTime((int) h, (int) m, (int) s);
		    	canvas.addDrawable(timeDisplay);
		    }
		
		    // The recorded kind picks the action queued on the shared refresher. A pointer kind
		    // matching none of the five branches queues nothing but still reaches the refresh
		    // below.
		    if (currentEvent instanceof PointerState) {
		    	PointerState pointerState = (PointerState)currentEvent;
	
		    	if (pointerState.kind.equals("pressed")) {
		    		Dispatcher.refresher.enqueue(MouseInteraction.create(
						mode, pointerState.mouseEvent, 
						pointerState.transform, canvas));
		    	} else if (pointerState.kind.equals("released")) {
		    		Dispatcher.refresher.enqueue(PortDragHandler.obtain(
						mode, pointerState.mouseEvent, 
						pointerState.transform, canvas));
		    	} else if (pointerState.kind.equals("clicked")) {
		    		Dispatcher.refresher.enqueue(ClickAction.create(
						mode, pointerState.mouseEvent,
						pointerState.transform, canvas));
		    	} else if (pointerState.kind.equals("dragged")) {
		    		Dispatcher.refresher.enqueue(DragAction.create(
						mode, pointerState.mouseEvent, 
						pointerState.transform, canvas));
		    	} else if (pointerState.kind.equals("moved")) {
		    		Dispatcher.refresher.enqueue(PooledMouseAction.obtain(
						mode, pointerState.mouseEvent, 
						pointerState.transform, canvas));
		    	}
		    }
	
		    // Refreshes once per mouse event; sound events never get here.
		    Dispatcher.refresher.refresh(port);
		}
		
		
		log.debug("replay done.");
		
    	drawOverlay();
		
		// A last refresh after the overlays are removed.
		Dispatcher.refresher.refresh(port);
    }

    
/***************************  Erzeugung  ***********************************/
    
    public void loadEvents(ViewPort port, BufferedReader inputFile)
		throws IOException {
		// A null reader leaves events unchanged. Otherwise the expected layout is a marker line,
		// one port-settings line, a second marker line, then one event per line until the script
		// marker or the end of the stream.
		if (inputFile == null)
		    return;
		
		/*
		 * first check the port version
		 */
		String line = inputFile.readLine();
		
		if (!line.equals("//Port"))
		    throw new IllegalArgumentException("no port definition found in input file. " + line);
		
		/*
		 * time to read the port
		 */
		line = inputFile.readLine();
		
		applyHeader(line, port);
		
		/*
		 * read the capture
		 */
		line = inputFile.readLine();
		
		if (!line.equals("//Capture"))
		    throw new IllegalArgumentException("no port definition found in input file. " + line);
		
		line = inputFile.readLine();
		long time = -1;
		
		// Each line is ';'-separated name=value tokens in a fixed order. Sound lines carry type,
		// filename and when; soundstop lines carry type and when. Pointer lines carry type, mode,
		// port, x, y, clickcount, popuptrigger, modifiers, when, id, and xr through zi.
		while (line != null && !line.equals("//Script")) {
		    StringTokenizer st = new StringTokenizer(line, ";", false);

		    String type = extractValue("type", st.nextToken());
		    String mode;
		    int posx;
		    int posy;
		    int clickcount;
		    boolean popuptrigger;
		    int modifiers;
		    double xr;
		    double xi;
		    double yr;
		    double yi;
		    double zr;
		    double zi;
		    long w;
		    int id;

		    long delay = 0;
		    BaseAction event;
		    
		    if (type.equals("sound")) {
		    	String filename = extractValue("filename", st.nextToken());
		    	w = parseLong("when", st.nextToken());
		    	currentTime = w;
		    	
		    	event = new SoundEvent(this.port, filename);
		    } else if (type.equals("soundstop")) {
		    	w = parseLong("when", st.nextToken());
		    	currentTime = w;
		    	event = new SoundStopEvent(this.port);
		    } else {
		    	mode = extractValue("mode", st.nextToken());
		    	// The port token is read only to keep the token order; its value is dropped.
		    	extractValue("port", st.nextToken());
		    	posx = parseInt("x", st.nextToken());
		    	posy = parseInt("y", st.nextToken());
		    	clickcount = parseInt("clickcount", st.nextToken());
		    	// Only the exact text "true" counts as a popup trigger.
		    	popuptrigger = extractValue("popuptrigger", st.nextToken()).equals("true");
		    	modifiers = parseInt("modifiers", st.nextToken());
		    	w = parseLong("when", st.nextToken());
		    	currentTime = w;
	
		    	id = parseInt("id", st.nextToken());
		    	xr = parseDouble("xr", st.nextToken());
		    	xi = parseDouble("xi", st.nextToken());
		    	yr = parseDouble("yr", st.nextToken());
		    	yi = parseDouble("yi", st.nextToken());
		    	zr = parseDouble("zr", st.nextToken());
		    	zi = parseDouble("zi", st.nextToken());
	
		    	event = new PointerState(this.port, port, id, modifiers, posx, posy, 
	    				 clickcount, popuptrigger, type, mode, 
	    				 xr, xi, yr, yi, zr, zi);
		    }
	
		    // The first event gets delay 0 and sets startTime. Each later event gets the gap to
		    // the previous line. Example: whens 1000, 1250 and 1900 give delays 0, 250 and 650,
		    // and times 0, 250 and 900.
		    if (time == -1L) {
		    	startTime = w;
		    	time = w;
		    } else {
		    	delay = w - time;
		    	time = w;
		    }
	
		    /*
		     * set the delay
		     */
		    event.setDelay(delay);
		    event.setTime(currentTime - startTime);
		    events.add(event);
		    
		    line = inputFile.readLine();
		} 
    }


/***************************  loading  ************************************/

    private static void applyHeader(String header, ViewPort p) {
		StringTokenizer st;
	
		// Anything but an EuclideanPort is rejected with IllegalArgumentException before any state
		// changes.
		if (! (p instanceof EuclideanPort))
		    throw new IllegalArgumentException("can only work on Euclidean Ports, sorry");
		
		EuclideanPort port = (EuclideanPort) p;
		
		// Each load replaces the static marker and overlay, which all instances share.
		if (showCursor) {
			cursorMarker = new CursorMarker();
		}
		
		if (showTime) {
			timeDisplay = new TimeOverlay();
		}
		
		// Header tokens in order: width, height, mesh, axes, snap, scale, originx, originy,
		// deltaFactor. A missing token makes nextToken throw.
		st = new StringTokenizer(header, ";");
	
		int width =  parseInt("width", st.nextToken());
	
		int height = parseInt("height", st.nextToken());
	
		port.meshEnabled.setValue(parseBoolean("mesh", st.nextToken()));
		port.axesEnabled.setValue(parseBoolean("axes", st.nextToken()));
		port.snapEnabled.setValue(parseBoolean("snap", st.nextToken()));
		port.gridCoordinates.scale = parseDouble("scale", st.nextToken());
		port.gridCoordinates.origin.x = parseInt("originx", st.nextToken());
		port.gridCoordinates.origin.y = parseInt("originy", st.nextToken());
		port.setDeltaFactor(parseInt("deltaFactor", st.nextToken()));
		// The size is set after the grid settings, and the port is repainted last.
		port.setPortSize(width, height);

		port.repaint();
    }


    private static double parseDouble(String name, String token) {
		return Double.valueOf(extractValue(name, token)).doubleValue();
    }

    private static long parseLong(String name, String token) {
		return Long.valueOf(extractValue(name, token)).longValue();
    }

    private static int parseInt(String name, String token) {
		// A malformed number throws NumberFormatException from valueOf.
		return Integer.valueOf(extractValue(name, token)).intValue();
    }

    private static boolean parseBoolean(String name, String token) {
    	// Boolean.valueOf gives true only for "true" in any letter case; every other value gives
    	// false.
    	return Boolean.valueOf(extractValue(name, token)).booleanValue();
    }
    
    /**
     * Splits at the first '=', so the value may itself contain '='. Example: "x=120" with name "x"
     * yields "120". A different name throws IllegalArgumentException. A token without '=' makes
     * substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private static String extractValue(String name, String token) {
		int pos = token.indexOf("=");
		String t_name = token.substring(0, pos);
	
		if (!t_name.equals(name)) {
		    throw new IllegalArgumentException("found "+t_name+", not "+name);
		}
	
		return token.substring(pos+1, token.length());
    }
    
    /**
     * Reads the first line as plain text. If it is not the capture header, the file is reopened
     * through GZIPInputStream and checked again; a second mismatch throws. An empty stream at
     * either step returns null. The returned reader is positioned just past the header line.
     */
    public static BufferedReader openFile(File file) throws IOException {
		BufferedReader buff;
		String line;
		
		buff = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
		
		line = buff.readLine();
		
		if (line == null)
		    return null;
		
		if (!line.equals("//CindyCapture")) {
		    /*
		     * try to unpack
		     */
		    buff = new BufferedReader(
			       new InputStreamReader(new GZIPInputStream(
						     new FileInputStream(file))));
		    line = buff.readLine();
		    
		    if (line == null)
		    	return null;
		    
		    if (!line.equals("//CindyCapture"))
		    	throw new IllegalArgumentException("wrong file format");
		}
		
		return buff;
    }
    
    
    /**
     * Works the same way as openFile, but opens the URL stream a second time for the gzip attempt.
     */
    public static BufferedReader openUrl(URL url) throws IOException {
    	BufferedReader buff;
    	String line;
    	
    	buff = new BufferedReader(new InputStreamReader(url.openStream()));
    	
    	line = buff.readLine();
    	
    	if (line == null)
    		return null;

		if (!line.equals("//CindyCapture")) {
			/*
			 * try to unpack
			 */
			buff = new BufferedReader(
				   new InputStreamReader(new GZIPInputStream(url.openStream())));
		    line = buff.readLine();

		    if (line == null)
		    	return null;
			
		    if (!line.equals("//CindyCapture"))
		    	throw new IllegalArgumentException("wrong file format");
		}
		
		return buff;
    }    

    /**
     * Changes only the upper bound; minDelay stays as set.
     */
    public void setMaxDelay(int maxDelay) {
    	this.maxDelay = maxDelay;
    }
    
    /**
     * Writes the static flag, so it affects every instance. applyHeader creates the overlay only
     * if the flag is true when a capture loads.
     */
    public void hideTime(boolean hideTime) {
    	showTime = !hideTime;
    }
    
    
    /**
     * The capture path is resolved against the applet's code base. Failures opening or reading are
     * printed, not rethrown, and nothing is handed to playback when opening fails. The time
     * display is switched on only when at least one event loaded.
     */
    public void load(CindyApplet applet, String url, Dispatcher thePort, ViewPort port) {
		URL theUrl = null;
		
		try {
		    theUrl = new URL(applet.getCodeBase(), url);
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		}

		BufferedReader inputFile = null;
		
		try {
		    inputFile = openUrl(theUrl);
		} catch (IOException e1) {
		    e1.printStackTrace();
		}
		
		if (inputFile != null) {
		    try {
		    	loadEvents(port, inputFile);
		    } catch (IOException e3) {
		    	e3.printStackTrace();
		    }

		    AudioPlayer.setBaseUrl(applet.getDocumentBase());
		    
		    if (this.events.size() > 0)
		    	hideTime(false);
		    
		    LoadCaptureAction.startPlayback(this, thePort.portManager);
		}
    }
}
