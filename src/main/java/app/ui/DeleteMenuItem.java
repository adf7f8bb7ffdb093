/*
 * Menu item, labeled through the message lookup, that is its own listener: when chosen it posts a
 * DeleteElementJob to the shared work queue and asks the queue to refresh its dispatcher.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that deletes a single element.
 */
public class DeleteMenuItem extends JMenuItem implements ActionListener {

  PGElement element;

  Dispatcher construction;

  public DeleteMenuItem(PGElement p, Dispatcher w) {
    super(Messages.menuLabel("deleteThis"));
    this.construction = w;
    this.addActionListener(this);
    this.element = p;
  }

  public void actionPerformed(ActionEvent e) {
    // The job receives this item, so it can read element and construction from it; the refresh is
    // requested right after posting.
    DeleteElementJob w = new DeleteElementJob(this);
    Dispatcher.workQueue.post(w);
    Dispatcher.workQueue.refresh(this.construction);
  }
}
