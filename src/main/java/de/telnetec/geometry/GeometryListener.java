package de.telnetec.geometry;

import java.util.EventListener;

/**
 * Event listener interface for events within geometry model.
 * 
 * @see de.telnetec.geometry.ProofEvent
 */
public interface GeometryListener extends EventListener {
    
    /**
     * Receives an event for each change in the geometry model.
     */
    public void elementChanged(ProofEvent pe);
        
}
