/*
 * Mode for adding and editing text labels and for renaming elements through a text input dialog.
 * The int state drives it: in state 2 (idle) a click opens the edit dialog on a picked text, or
 * starts a new Text; if no text is hit but another element is, it opens a rename dialog instead
 * and moves to state 0. While a dialog is open, clicks in state 0 insert the clicked element's
 * name, and clicks in state 1 insert a reference or a label's text. The dialog ends in commit or
 * cancel, and both end in reset2, which returns to state 2.
 */
package de.telnetec.modes;

import app.ui.CompoundUndo;
import app.ui.DialogLayout;
import app.ui.Dialogs;
import app.ui.Logger;
import app.ui.Messages;
import app.ui.TextInputDialog;

import de.telnetec.algorithms.Calculation;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.AddElementsAction;
import de.telnetec.geometry.DockableLabel;
import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.RenameAction;
import de.telnetec.math.Coordinate;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.TextElementFilter;
import de.telnetec.ports.ViewPort;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class AddText extends Mode
{
  private static final Logger log5 = Logger.forName("de.telnetec.modes.AddText");
  /**
   * Used in state 2 to pick an existing text element under the cursor before falling back to any
   * element.
   */
  final TextElementFilter pickOptions = new TextElementFilter();

  protected TextInputDialog dialog;

  /**
   * Label text of the Text being edited, or null when a new text is created; commit tests this
   * null to choose between replacing oldElement and docking a fresh label.
   */
  private String oldText;
  private Text textElement;
  /**
   * 0 means a rename dialog is open, 1 a text dialog is open, 2 idle; clearSelection and reset2
   * both set it to 2.
   */
  protected int state;
  protected PGElement newElement;
  /**
   * Screen point of the opening click, used to place a new label; when editing, commit overwrites
   * startX and startY with the old label's screen position.
   */
  protected int startX;
  protected int startY;
  protected ViewPort view;
  protected Vec viewPoint;
  /**
   * Element whose name the state 0 dialog changes.
   */
  protected PGElement editTarget;
  /**
   * Passed to every dialog this mode creates.
   */
  protected boolean editing = false;
  private PGElement oldElement;

  @Override
  public void mouseClicked(MouseEvent input, Vec world, ViewPort view)
  {
    switch (this.state) {
    case 0:
      insertElementName(input, view);
      break;
    case 1:
      insertElementReference(input, view);
      break;
    case 2:
      // Order of checks: an existing text first, then any element to rename, and only then a new
      // Text.
      ElementHandler result = view.findNode(this.pickOptions, input.getX(), input.getY());
      if (result == null) {
        ElementHandler result2 = view.findNodeByClass(PGElement.class, input.getX(), input.getY(), true);
        if (result2 != null) {
          // The rename branch returns before startX, startY, view and viewPoint are stored,
          // because commit's state 0 branch reads only editTarget.
          this.state = 0;
          this.editTarget = result2.element;
          if (this.editTarget != null) {
            if (log5.isEnabled()) log5.debug("Editing label: " + this.editTarget.name);
            this.dialog = TextInputDialog.createDialog("changeName", this.editTarget.name, view, input, this, this.editing);
          }
          return;
        }
        log5.debug("creating new Text");
        this.state = 1;
        this.oldText = null;
        this.textElement = new Text();
        // The first element made by the new Text becomes the label that commit adds.
        this.newElement = this.textElement.createElements(this.dispatcher)[0];
      }
      else
      {
        if (log5.isEnabled()) log5.debug("Editing old Text: " + this.oldText);
        this.state = 1;
        // The cast assumes the element found with pickOptions carries a Text algorithm.
        this.oldText = ((Text)result.element.algorithm).getLabelText();
        this.oldElement = result.element;

        // Editing still builds a new Text and element; commit swaps out the old one instead of
        // changing it in place.
        this.textElement = new Text();
        this.newElement = this.textElement.createElements(this.dispatcher)[0];
      }
      // oldText is null for a new text and holds the current label text when editing.
      this.dialog = TextInputDialog.createDialog("enterText", this.oldText, view, input, this, this.editing);
      this.startX = input.getX();
      this.startY = input.getY();
      this.view = view;
      this.viewPoint = world;
    }
  }

  /**
   * A DockableLabel with a Text or Calculation algorithm inserts its label text, and one with any
   * other algorithm inserts nothing; any other element inserts a quoted reference, so an element
   * named P1 gives @$"P1".
   */
  private void insertElementReference(MouseEvent input, ViewPort view)
  {
    ElementHandler result = view.findNodeByClass(PGElement.class, input.getX(), input.getY(), true);
    if (result != null) {
      PGElement el = result.element;
      if (el != null) {
        if ((el instanceof DockableLabel)) {
          if ((el.algorithm instanceof Text)) {
            Text t = (Text)el.algorithm;
            this.dialog.insertText(t.getLabelText());
          } else if ((el.algorithm instanceof Calculation)) {
            Calculation calc = (Calculation)el.algorithm;
            this.dialog.insertText(calc.getLabelText());
          }
        } else
          this.dialog.insertText("@$\"" + el.name + "\"");
      }
    }
  }

  /**
   * Inserts the clicked element's plain name; a click on empty space changes nothing.
   */
  private void insertElementName(MouseEvent input, ViewPort view)
  {
    ElementHandler result = view.findNodeByClass(PGElement.class, input.getX(), input.getY(), true);
    if (result != null) {
      PGElement el = result.element;
      if (el != null)
        this.dialog.insertText(el.name);
    }
  }

  @Override
  public void clearSelection() {
    super.clearSelection();
    this.state = 2;
  }

  @Override
  public void reset()
  {
    // A dialog exists only in states 0 and 1, so in state 2 nothing is confirmed.
    if (this.state != 2) {
      this.dialog.confirm();
    }
  }

  public void reset2()
  {
    this.dialog = null;
    this.state = 2;
  }

  /**
   * Reused buffer that receives the old label's screen coordinates from hitTest in commit.
   */
  Coordinate scratchPoint = new Coordinate();

  public void commit(String value) {
    DialogLayout.reset();

    switch (this.state) {
    case 0:
      // A null name, or one equal to the current name, skips to reset2 with no change.
      if ((value != null) && (!value.equals(this.editTarget.name))) {
        // A name containing a double quote is refused; it would clash with the @$"name" reference
        // form built in insertElementReference.
        if (value.indexOf('"') != -1) {
          Dialogs.showError(Messages.lookup("illegalCharTitle"), Messages.lookup("illegalCharMessage"), true, null, 0);
        }
        else
        {
          this.dispatcher.getAssignments();
          PGElement el = this.dispatcher.geometryManager.findElement(value);

          if (el != null) {
            // The name is already taken: choice 1 (exchange) swaps the two names, and any other
            // answer leaves both unchanged.
            int res = Dialogs.showChoice("alreadyKnownTitle", "alreadyKnownMessage", "cancel", "exchange", 1, 0);

            if (res == 1)
            {
              // Swap through a temporary name: renaming A to the taken name B gives A→"BTMP" (with
              // "X" appended while that is taken), B→"A", then the first element→"B". All three
              // undo steps go into one CompoundUndo.
              String tmpName = value + "TMP";
              String oldName = this.editTarget.name;

              while (this.dispatcher.geometryManager.findElement(tmpName) != null) {
                tmpName = tmpName + "X";
              }

              CompoundUndo compound = new CompoundUndo();
              renameElement(tmpName, compound, this.editTarget);
              renameElement(oldName, compound, el);
              renameElement(value, compound, this.editTarget);

              this.dispatcher.undoManager.record(compound);
            }
          } else {
            RenameAction undo = new RenameAction(this.dispatcher.geometryManager, this.editTarget);
            this.dispatcher.geometryManager.rename(this.editTarget, value);
            this.dispatcher.undoManager.record(undo);
          }

          Dispatcher.refresher.refreshFor(this.dispatcher);
        }

      }
      break;
    case 1:
      AddElementsAction undo = null;
      // An edited label takes the old label's place: the world point comes from its
      // floatingPosition and the screen point from hitTest.
      if (this.oldText != null) {
        this.viewPoint.copyFrom(((DockableLabel)this.oldElement).floatingPosition);
        this.view.hitTest(((DockableLabel)this.oldElement).floatingPosition.invertThird(), this.scratchPoint);
        this.startX = ((int)this.scratchPoint.x);
        this.startY = ((int)this.scratchPoint.y);
      }
      // Converts the chosen screen point into the new label's floatingPosition.
      this.view.convertCoords(this.startX, this.startY, ((DockableLabel)this.newElement).floatingPosition);

      this.newElement.setDispatcher(this.dispatcher);

      this.textElement.setText(value);
      this.textElement.recompute();

      // The old element is kept under its name in an AddElementsAction before it is removed, and
      // the new element reuses that name.
      if (this.oldText != null) {
        Vector elements = new Vector();
        elements.add(new LabeledElement(this.oldElement.name, this.oldElement));
        this.newElement.name = this.oldElement.name;
        undo = new AddElementsAction(this.dispatcher, elements);
        this.dispatcher.removeElement(this.oldElement);
      }

      DockableLabel dt = (DockableLabel)this.dispatcher.addElement(this.newElement);
      // An edited label inherits the old docking and presentation; a new one is docked at the
      // click.
      if (this.oldText != null)
        copyProperties((DockableLabel)this.oldElement, dt); 
      else {
        this.view.dockElementAt(dt, this.startX, this.startY, this.viewPoint, this.dispatcher.geometryManager);
      }

      this.dispatcher.fireUpdate();

      // undo is still null for a new text.
      this.dispatcher.undoManager.addToBatch(undo);
      this.dispatcher.undoManager.endRecording();

      Dispatcher.refresher.refreshFor(this.dispatcher);
    }

    reset2();
  }

  /**
   * Copies the docking settings and presentation; style and appearance are given as new objects
   * built from the old ones, while dockParent is the same reference.
   */
  protected void copyProperties(DockableLabel oldText, DockableLabel dt)
  {
    dt.setDockingType(oldText.getDockingType());
    dt.dockRatio = oldText.dockRatio;
    dt.dockOffset.set(oldText.dockOffset.getX(), oldText.dockOffset.getY());
    dt.dockParent = oldText.dockParent;

    dt.setStyle(new de.telnetec.ports.ElementStyle(oldText.style));
    dt.setAppearanceObject(new de.telnetec.ports.Appearance(oldText.appearance));

    dt.setTransform(oldText.getTransform());
    dt.setScale(oldText.getScale());
    dt.setRotation(oldText.getRotation());
    dt.setLayer(oldText.getLayer());
  }

  public void cancel(String value) {
    reset2();
  }

  /**
   * Records a RenameAction before renaming so the old name can be restored, then refreshes the
   * element's algorithm; the caller records the compound.
   */
  private void renameElement(String tmpName, CompoundUndo compound, PGElement element) {
    RenameAction undo = new RenameAction(this.dispatcher.geometryManager, element);
    this.dispatcher.geometryManager.rename(element, tmpName);
    element.algorithm.refresh();
    compound.add(undo);
  }

  public void setEditing(boolean e)
  {
    this.editing = e;
  }

  public boolean getEditing() {
    return this.editing;
  }
}
