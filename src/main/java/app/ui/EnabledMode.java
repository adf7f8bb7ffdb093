package app.ui;

/**
 * A default mode whose isAllowed always returns true.
 */
public class EnabledMode extends DefaultMode {

    public boolean isAllowed() {
    	return true;
    }

}
