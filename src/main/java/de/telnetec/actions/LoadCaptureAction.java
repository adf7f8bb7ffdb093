/*
 * Lets the user pick a .cap capture file, loads its events into a CaptureReplayer for the given
 * view port, and starts playback. startPlayback registers play, pause, stop and tool controls as
 * listeners on the dispatcher's port collection and runs the replayer on a new thread. Open and
 * read failures are logged and end the action without playback.
 */
package de.telnetec.actions;

import app.ui.AnchorProvider;
import app.ui.CaptureReplayer;
import app.ui.FileIO;
import app.ui.Logger;

import de.telnetec.ports.PortCollection;
import de.telnetec.ports.ViewPort;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.NoSuchElementException;

public class LoadCaptureAction extends Action {
  Logger log = Logger.getLogger("de.telnetec.actions.LoadCaptureFromFile"); 
	
  @Override
  public void perform(final ViewPort vp, boolean shift) {
    // A cancelled file dialog returns null and ends the action.
    File f=FileIO.showLoadDialog(".cap");
    if (f==null) return;
    try {
      CaptureReplayer player =
        new CaptureReplayer(dispatcher, vp, 10, 1500);

	player.loadEvents(vp, CaptureReplayer.openFile(f));

        // Reached only once every event has loaded, so a partly read file never starts playback.
        startPlayback(player, dispatcher.portManager);
    } catch(FileNotFoundException e) {
    	log.logMessage("couldn't open capture file");
    } catch (IOException e) {
    	log.logError( "error reading file", e);
    }
    catch(IllegalArgumentException e) {
    	log.logError("error reading file", e);
    } 
    catch(NoSuchElementException e) {
    	log.logError("error reading file", e);
		
    }
  }
  /**
   * Holds the controls from the most recent playback; each startPlayback call replaces the array.
   */
  static AnchorProvider buttons[];

  /**
   * The controls are registered before the thread starts, so they are in place when the player
   * begins running.
   */
  public static void startPlayback(CaptureReplayer player, PortCollection port) {
        PlayButton a0 = new PlayButton(player);
        PauseButton a1 = new PauseButton(player);
        StopButton a2 = new StopButton(port);
        ActionToolProvider atp = new ActionToolProvider(player);
        port.addListener(a0);
        port.addListener(a1);
        port.addListener(a2);
        port.addListener(atp);

        buttons = new AnchorProvider[4];
        buttons[0] = a0;
        buttons[1] = a1;
        buttons[2] = a2;
        buttons[3] = atp;

        // The player runs on its own thread, so this method returns without waiting for playback
        // to finish.
        Thread t = new Thread(player);
        t.start();
  }
}
