/*
 * Runnable that shows the popup menu over DialogLayout's owner component for the view, at the
 * point x, y converted by DialogLayout.getX and getY.
 */
package de.telnetec.modes;

import app.ui.DialogLayout;

import de.telnetec.ports.ViewPort;

import javax.swing.JPopupMenu;

class PopupShowTask
  implements Runnable
{
  final JPopupMenu menu;
  final ViewPort view;
  final int x;
  final int y;
  final PopupMenuMode mode;

  PopupShowTask(PopupMenuMode paramPopupMenuMode, JPopupMenu paramJPopupMenu, ViewPort paramViewPort, int paramInt1, int paramInt2)
  {
    this.mode = paramPopupMenuMode;
    this.menu = paramJPopupMenu;
    this.view = paramViewPort;
    this.x = paramInt1;
    this.y = paramInt2;
  }

  public void run()
  {
    this.menu.show(DialogLayout.getOwner(this.view), DialogLayout.getX(this.view, this.x), DialogLayout.getY(this.view, this.y));
  }
}
