/*
 * Records an EuclideanPort's grid origin and scale for undo, writes them back on restore, and
 * compares them in resembles. After an undo, refreshAfterUndo redraws the port remembered by the
 * last save. The origin is kept as two ints and the scale as a double.
 */
package de.telnetec.ports;

import de.telnetec.toolkit.undo.Restorer;
import de.telnetec.toolkit.undo.UndoRefresher;

public class EucTransRestorer implements Restorer, UndoRefresher {
    private int x, y;
    
    private double s;
    /**
     * Set only by save, so save must run before refreshAfterUndo; instances from the no-argument
     * constructor or newInstance have no port until then.
     */
    private EuclideanPort myPort;
    
    public EucTransRestorer() {
    }
    
    public EucTransRestorer(EuclideanPort e) {
        save(e);
    }
        
    public void save(Object o) {
        EuclideanPort p = (EuclideanPort) o;
        x = p.gridCoordinates.origin.x;
        y = p.gridCoordinates.origin.y;
        s = p.gridCoordinates.scale;
        myPort = p;
    }
    
    public void restore(Object o) {
        EuclideanPort p = (EuclideanPort) o;
        p.gridCoordinates.origin.x = x;
        p.gridCoordinates.origin.y = y;
        // Only the grid fields change here; updating the frame, dropping the cache and repainting
        // happen in refreshAfterUndo.
        p.gridCoordinates.scale = s;
    }
    
    public boolean resembles(Object o) {
        EuclideanPort p = (EuclideanPort) o;
        // Exact equality is required, including on the double scale.
        return p.gridCoordinates.origin.x == x
            && p.gridCoordinates.origin.y == y
            && p.gridCoordinates.scale == s;
    }
    
    public Restorer newInstance() {
        return new EucTransRestorer();
    }

    public boolean refreshAfterUndo() {
        myPort.updateFrame();
        myPort.invalidateCache();
        myPort.repaint();
        return true;
    }
    
}
