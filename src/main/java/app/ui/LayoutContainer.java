/*
 * A ToolWindow that also accepts an AWT layout manager and can have all its contents removed.
 */
package app.ui;

import java.awt.LayoutManager;

public interface LayoutContainer extends ToolWindow {

	public void setLayout(LayoutManager mgr);

	public void removeAll();
}
