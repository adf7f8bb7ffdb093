package de.telnetec.toolkit;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A NullComponent is a plain Component that has no size.
 */
public class NullComponent extends Component {
    /**
     * One Dimension is shared by all instances, so callers must not modify it.
     */
    private final static Dimension dimension = new Dimension(0,0);
    
    public Dimension getPreferredSize() {
        return dimension;
    }
}
