/*
 * Declares a top-level window that takes a title, a menu bar and a replaceable toolbar.
 */
package de.telnetec.toolkit;

import java.awt.MenuBar;

public interface CFrame extends CComponent {

    public void replaceToolbar(CToolbar currentToolbar);

    public void setMenuBar(MenuBar menuBar);

    public void setTitle(String c);

}
