package app.ui;

/**
 * Told by an ElementHost when the first subsystem with an attribute arrives and when the last
 * one leaves.
 */
public interface InspectorCallbacks {

	void onAttributeAdded(CommandKey attr);

	void onAttributeLost(CommandKey attr);
}
