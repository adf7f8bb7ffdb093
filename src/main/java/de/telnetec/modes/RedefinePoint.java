/*
 * Mode that redefines a free point by dragging it onto other elements. On press the point's
 * dependents are written to text; unless Shift is held, the point is removed and kept, with its
 * dependents, in an undo action; the text is then read back to rebuild them. A drag collects hits
 * with DependencyFilter, so the point's own dependents are skipped, moves the point and hides it
 * while it is placed. On release the point is either recreated on the hits under its old name or
 * mapped by name to an existing point; the old point is removed, and the saved dependents are
 * reloaded through the name map so they attach to the new parent.
 */
package de.telnetec.modes;

import app.ui.FileIO;
import app.ui.Logger;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.geometry.AddElementsAction;
import de.telnetec.geometry.FreePointFilter;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Vec;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.HitFilter;
import de.telnetec.ports.HitList;
import de.telnetec.ports.ViewPort;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RedefinePoint extends Mode
{
  private static final Logger log4 = Logger.forName("de.telnetec.modes.RedefinePoint");
  /**
   * Pixel offset from the press to the point's screen position, which keeps that offset while
   * dragging; a point at (100, 50) pressed at (103, 48) gives (-3, 2).
   */
  int offsetX;
  int offsetY;
  final FreePointFilter pickFilter = new FreePointFilter();
  private PointPosition mover;
  private HitFilter filter;
  /**
   * Filled by each drag and read again on release, so release works with the hits from the last
   * drag step.
   */
  private ArrayList hits = new ArrayList();
  /**
   * Stays null when Shift was held on press.
   */
  private AddElementsAction undoAction;
  private Vec tempVec = new Vec();

  @Override
  public void mousePressed(MouseEvent input, Vec world, ViewPort view)
  {
    ElementHandler result = view.findNode(pickFilter, input.getX(), input.getY());

    if (result != null) {
      // The cast assumes pickFilter returns only PointPosition elements.
      mover = (PointPosition)result.element;

      Point p = new Point();
      view.hitTestPoint(mover.coordinate, p);

      this.offsetX = (p.x - input.getX());
      this.offsetY = (p.y - input.getY());

      String moverName = mover.name;

      if (log4.isEnabled()) log4.debug("mover = " + moverName);
      Vector dependents = dispatcher.geometryManager.getDependents(mover);
      if (log4.isEnabled()) {
        log4.debug("==== dependent on mover  ");
        for (int i = 0; i < dependents.size(); i++) {
          AlgorithmApi alg = (AlgorithmApi)dependents.elementAt(i);
          log4.debug(alg.toString());
        }
        log4.debug("====");
      }

      Hashtable names = copyDependentNames(dependents);
      // Parent names map to themselves, and the mover's own name is taken out before the reload.
      names.remove(moverName);

      logHash(names);

      mover.getPosition(dispatcher.geometryManager.currentPanel());
      // The dependents are written out before anything is removed; this text is what rebuilds them
      // below.
      String dependentAsString = saveDependents(dependents, new Vector());

      mover.clearDescription();

      // With Shift held, the point and its dependents stay in place and no undo action is made.
      if (!input.isShiftDown()) {
        dependents.remove(mover.algorithm);
        Vector elements = dispatcher.collectElements(dependents, names);
        dispatcher.geometryManager.setDetached(mover, false);
        dispatcher.removeElement(mover);

        elements.add(0, new LabeledElement(moverName, mover));

        this.undoAction = new AddElementsAction(dispatcher, elements);
      }
      else
      {
        this.undoAction = null;
      }

      if (log4.isEnabled()) log4.debug("loading dependentAsString = " + dependentAsString);
      try {
        // A failed load is logged and the press still goes on.
        FileIO.readProgram(dispatcher, dependentAsString, false, names);
      }
      catch (Exception exc) {
        log4.error("could not load dependentAsString", exc);
        log4.error("dependentAsString = " + dependentAsString);
      }

      dispatcher.refreshAllPorts();

      // Looked up again by name after the reload, so the later steps work with the element now
      // registered under that name.
      mover = (PointPosition)dispatcher.geometryManager.findElement(moverName);
      // Built on the looked-up mover, so drag hits skip anything that depends on it.
      this.filter = new DependencyFilter(mover, dispatcher.geometryManager);

      if (log4.isEnabled()) log4.debug("===========END OF PRESSED============"); 
    }
    else
    {
      mover = null;
    }
  }

  /**
   * Dumps each key-to-value pair, only when debug logging is enabled.
   */
  public static void logHash(Hashtable h)
  {
    if (log4.isEnabled()) {
      log4.debug("==== hash:");
      for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        Object value = h.get(key);
        log4.debug("in hash: " + key + "->" + value);
      }
      log4.debug("====");
    }
  }

  @Override
  public void mouseDragged(MouseEvent input, Vec world, ViewPort view)
  {
    if (this.mover != null) {
      hits.clear();
      // Hits are collected at the cursor plus the offset, where the point itself is drawn.
      view.addNodes(hits, this.filter, this.offsetX + input.getX(), this.offsetY + input.getY());
      dispatcher.geometryManager.applyPositions(hits);
      view.convertToWorld(this.offsetX + input.getX(), this.offsetY + input.getY(), world);
      // The point is hidden while HitList.isPlaced reports it placed, and it is moved to the
      // tempVec that the same call is given.
      this.mover.style.setVisible(!HitList.isPlaced(hits, world, this.tempVec));
      ((InteractiveAlgorithm)this.mover.algorithm).moveElement(this.mover, this.tempVec);
      dispatcher.addGeometryAlgorithm((InteractiveAlgorithm)this.mover.algorithm);
    }
  }

  @Override
  public void mouseReleased(MouseEvent input, Vec world, ViewPort view)
  {
    if (this.mover != null) {
      // One last drag step at the release point refreshes hits before they are committed.
      mouseDragged(input, world, view);

      dispatcher.geometryManager.commitPositions(hits, false);

      Vector dependents = dispatcher.geometryManager.getDependents(mover);
      if (log4.isEnabled()) {
        log4.debug("==== dependent on mover  ");
        for (int i = 0; i < dependents.size(); i++) {
          AlgorithmApi alg = (AlgorithmApi)dependents.elementAt(i);
          log4.debug(alg.toString());
        }
        log4.debug("====");
      }
      Hashtable names = copyDependentNames(dependents);

      logHash(names);

      PGElement newPG = null;
      PointPosition existingPoint = HitList.findPoint(hits);
      Vector nodeElements = new Vector();

      // No existing point is among the hits: a new point is created on the hits with the mover's
      // name and style, and the mover is passed to saveDependents as a node element.
      if (existingPoint == null) {
        newPG = dispatcher.uiHandler.createPoint(hits, world, dispatcher.geometryManager.currentPanel());
        newPG.name = mover.name;

        if (log4.isEnabled()) {
          log4.debug("newPG = " + newPG);
          log4.debug("newPG.algorithm = " + newPG.algorithm);
        }
        newPG.style = mover.style;
        nodeElements.add(mover);
      }
      else {
        if (log4.isEnabled()) {
          log4.debug("existingPoint = " + existingPoint);
          log4.debug("existingPoint.algorithm = " + existingPoint.algorithm);
        }
        // Dependents that named the mover now refer to the existing point; releasing "A" on point
        // "B" gives A→B.
        names.put(mover.name, existingPoint.name);
      }

      String dependentAsString = saveDependents(dependents, nodeElements);
      dependents.remove(mover.algorithm);

      logHash(names);
      dispatcher.collectElements(dependents, names);

      dispatcher.removeElement(mover);
      logHash(names);
      // The batch is closed before the new point is added and the text is reloaded.
      dispatcher.undoManager.closeBatch();

      if (newPG != null) {
        String oldName = newPG.name;
        log4.debug("Adding to dispatcher " + oldName);

        PGElement added = dispatcher.addElement(newPG);

        // If addElement left newPG without a name, the added element takes the old name; otherwise
        // the map records the name actually given, for example A→A1.
        if (newPG.name == null) {
          dispatcher.geometryManager.rename(added, oldName);
          newPG.name = added.name;
        } else {
          log4.debug("Adding to hash " + newPG.name + "->" + added.name);
          names.put(newPG.name, added.name);
        }
      }
      logHash(names);

      if (log4.isEnabled()) log4.debug("loading dependentAsString = " + dependentAsString);
      FileIO.readProgram(dispatcher, dependentAsString, false, names);

      // The press's undo action (null with Shift) goes into a batch of its own after the reload.
      dispatcher.undoManager.addToBatch(this.undoAction);
      dispatcher.undoManager.closeBatch();

      dispatcher.refreshAllPorts();
    }
  }

  /**
   * Clears the selection flags and marks each dependent from index 1 on with setState(true),
   * leaving index 0 unmarked; it then writes the dependents, the node elements and their animation
   * data into one string.
   */
  private String saveDependents(Vector dependents, Vector nodeElements) {
    dispatcher.geometryManager.clearSelectedFlags();
    for (int i = 1; i < dependents.size(); i++) {
      AlgorithmApi alg = (AlgorithmApi)dependents.elementAt(i);
      alg.setState(true, dispatcher.geometryManager);
    }
    StringWriter s = new StringWriter();
    PrintWriter out = new PrintWriter(s);
    dispatcher.geometryManager.writeElements(out, dependents, nodeElements);
    System.out.println("written elements writtenElements = " + nodeElements);

    dispatcher.animations.writeElements(out, nodeElements);
    return s.toString();
  }

  /**
   * Builds an identity map of the names of every parent of every dependent; unnamed parents are
   * skipped and repeated names collapse into one entry.
   */
  private Hashtable copyDependentNames(Vector dependents) {
    Hashtable names = new Hashtable();
    for (int i = 0; i < dependents.size(); i++) {
      AlgorithmApi alg = (AlgorithmApi)dependents.elementAt(i);
      PGElement[] parents = alg.getParents();
      for (PGElement pgElement : parents) {
        String name = pgElement.name;
        if (name != null) {
          names.put(name, name);
        }
      }
    }
    return names;
  }
}
