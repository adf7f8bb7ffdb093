/*
 * Controller for a point list that sends the view and all mouse input to a single DragHandler
 * built in the constructor. Attributes and properties are passed to AttributeHelper, items come
 * from the static AnimationHandler.sharedItems shared by every instance, and handles are the
 * shared DEFAULT_HANDLES. Its switches have only a default branch, so every command and query
 * throws CommandException. Adding and removing elements does nothing.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ElementList;
import de.telnetec.geometry.LabeledElement;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class PointController implements  ElementController  {

    public Vector getItems() {
        return AnimationHandler.sharedItems;
    }

    public void setAttribute(final LabeledElement labeledElement, final LabeledElement labeledElement1) {
        AttributeHelper.applyAttribute(this,labeledElement,labeledElement1);
    }

    public void setProperty(final String s, final String s1) {
        AttributeHelper.applyProperty(this,s,s1);
    }

    /**
     * Every key reaches the default branch and throws, with the key and argument attached.
     */
    public void handleCommand(final CommandKey key, final CommandArgument arg) throws CommandException {
        switch(key.getCode()) {
        default:
            throw new CommandException(this,key,arg);
        }
    }

    /**
     * Every query throws, with a null argument in the exception.
     */
    public Object handleQuery(final CommandKey key, final ElementList list) throws CommandException {
        switch(key.getCode()) {
        default:
            throw new CommandException(this,key,null);
        }
    }

    public Handle[] getHandles() {
        return DEFAULT_HANDLES;
    }

    public void onAdded(final PGElement e) {
    }

    public void onRemoved(final PGElement e) {
    }

    public PointController(final AnimationHandler outer,final PointList points) {
        this.owner=outer;
        this.handler = new DragHandler(points);
        this.handler.setMarker(102,10, Color.red);
        this.handler.setLineWidth(2.0);
    }
    /**
     * The same DragHandler object is the view, the mouse listener and the motion listener, so
     * dragging and drawing share one state.
     */
    public ViewComponent getHandler() {
        return handler;
    }
    public MouseListener getMouseListener() {
        return handler;
    }
    public MouseMotionListener getMouseMotionListener() {
        return handler;
    }

    private DragHandler handler;

    final AnimationHandler owner;

}
