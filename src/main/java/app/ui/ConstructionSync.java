package app.ui;

import java.awt.Frame;

import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

/**
 * Moves the tracked construction, port and frame over to the ones currently
 * provided by the application window.
 */
class ConstructionSync extends BaseJob {
  final ApplicationWindow provider;

  final PortTracker context;

  ConstructionSync(PortTracker context, ApplicationWindow provider) {
    this.context = context;
    this.provider = provider;
  }

  @Override
  public void execute() {
    Dispatcher w = this.provider.getEditor();
    // The new dispatcher is hooked up before the old one is unhooked. The mode observer is updated
    // with the new primary mode once the old one is unhooked and reset.
    if (w != this.context.target.construction) {
      this.context.target.attach(w);
      w.geometryManager.addClient(this.context.target);
      w.geometryManager.addListener(this.context.target.listener);
      w.primaryMode.addObserver(this.context.modeObserver);

      // On the first sync the old construction is null, or it may have no geometry manager; then
      // nothing is unhooked.
      if (this.context.target.construction != null
          && this.context.target.construction.geometryManager != null) {
        this.context.target.construction.geometryManager.removeClient(this.context.target);
        this.context.target.construction.geometryManager.removeListener(this.context.target.listener);
        this.context.target.construction.primaryMode.deleteObserver(this.context.modeObserver);
        this.context.modeObserver.reset();
        this.context.target.detach(this.context.target.construction);
      }
      this.context.modeObserver.update(w.primaryMode, null);
      this.context.target.construction = w;
      AppLog.log.debug("changed construction to: " + w);
    }
    ViewPort p = this.provider.getDocument();
    // The port follows the same order: attach the new one, then detach the old one if there was
    // one.
    if (p != this.context.target.port) {
      this.context.target.attach(p);
      if (this.context.target.port != null)
        this.context.target.detach(this.context.target.port);
      this.context.target.port = p;
      AppLog.log.debug("current port changed to: " + p);
    }
    WindowFrame f = this.provider.getFrame();
    if (f != this.context.target.frame) {
      this.context.target.attach((Frame) f);
      this.context.target.frame = f;
    }
    // Refreshes the target on every run, even when nothing changed.
    this.context.target.refresh();
  }
}
