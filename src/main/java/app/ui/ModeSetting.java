/*
 * Mode holder that switches modes through the work queue. setValue ignores null, runs the trial
 * check when not registered, then, if it can take the lock, posts a ModeChangeJob with the new and
 * old modes and stores the new value. A request made while the lock is held is dropped with a log
 * line, and any exception is shown in a dialog and the lock released.
 */
package app.ui;

import de.telnetec.modes.Mode;
import de.telnetec.ports.Dispatcher;

public class ModeSetting extends MessageChannel {

  static final Logger log = Logger.getLogger("toolkit.ObservableMode");

  Dispatcher construction;

  /**
   * True means free: tryLock sets it to false and reports success, unlock sets it back.
   */
  private boolean locked = true;

  public ModeSetting(String initialValue, boolean fire, Dispatcher w) {
    super(initialValue, fire);
    this.construction = w;
  }

  public synchronized boolean tryLock() {
    if (this.locked) {
      this.locked = false;
      return true;
    }
    return false;
  }

  public synchronized void unlock() {
    this.locked = true;
  }

  @Override
  public void setValue(Object newMode) {
    // Just make sure no null value can be set.
    if (newMode == null)
      return;

    if (!Settings.isRegistered())
      FileIO.checkTrialExpired();

    try {
      if (this.tryLock()) {
        // Posted before super.setValue, so this.value still holds the old mode here.
        Dispatcher.workQueue.post(new ModeChangeJob(this, (Mode) newMode,
            (Mode) this.value));
        super.setValue(newMode);
        this.unlock();
      } else {
        log.verbose("warning: could not obtain mode switch lock, not switching to: " + newMode);
        if (log.isDebugEnabled())
          log.warn("stack trace:", new Exception());
      }
    } catch (Exception e) {
      Dialogs.showException(e, false, this.construction);
      this.unlock();
    }

  }
}
