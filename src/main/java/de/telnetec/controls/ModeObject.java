/*
 * Builds the menu items, radio menu items and buttons that represent a mode or action, looking up
 * their display name, category, icon, tooltip and shortcut through Intl, keyed by the class name.
 * getRadioMenuItem groups items into category submenus that are shared through the hashtable the
 * caller passes in, and its return value tells the caller what to add to the menu. The kernel must
 * be set first, because mode items and radio buttons bind to kernel.mode.
 */
package de.telnetec.controls;

import de.telnetec.Cindy;
import de.telnetec.actions.Action;
import de.telnetec.modes.Mode;
import de.telnetec.ports.ViewPort;
import de.telnetec.toolkit.CButton;
import de.telnetec.toolkit.FrameMenuItem;
import de.telnetec.toolkit.KeyObject;
import de.telnetec.toolkit.RadioMenuItem;
import de.telnetec.toolkit.Tools;
import de.telnetec.toolkit.UI;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.util.Hashtable;

import org.apache.log4j.Category;

public class ModeObject implements KeyObject {
  public static final Category cat = Category.getInstance("cinderella.modeobject");
  
  /**
   * Set through setKernel; getMenuItem also hands it on to Action instances before they are wired
   * as listeners.
   */
  public Cindy kernel;



  public void setKernel(Cindy k) {
    kernel = k;
  }
  
  public Cindy getKernel() {return kernel;}



  // Necessary for KeyObject
  public Class getArgumentType() {return null;}
  public void setArgument(Object arg) {}
  public String getInstanceString() {return getClass().getName()+"()";}
  
  /**
   * Used as the lookup key for every Intl message, icon, tooltip and shortcut of this object.
   */
  public String getKey() {return getClass().getName();}
  
  /**
   * return a radio menu item for this mode.
   * category is the menu category
   */
  public MenuItem getRadioMenuItem(Hashtable menuCategories, ViewPort port) {
     if(cat.isDebugEnabled())cat.debug("get Radio Menu Item for "+this);
    if (kernel == null) {cat.fatal("Kernel should not be null");}
    MenuItem item = null;
    String category;
    String modename;
    try {
      // A name such as "Points/Midpoint" splits at the last slash into category "Points" and label
      // "Midpoint". Without a slash, pos is -1, so the whole string becomes the label and the
      // category is "none".
      String modename2 = Intl.getModename(getKey());
      int pos = modename2.lastIndexOf('/');
      modename = modename2.substring(pos+1);
      if (pos!=-1) {
        category = modename2.substring(0, pos);
      } else {
        category = "none";
      }
    } catch (Exception e) {
      // If the name lookup fails, the raw class name is used as the label and no submenu is made.
      modename=getKey();
      category="none";
    }
    if (this instanceof Mode) 
      {item = new RadioMenuItem(modename, kernel.mode, this, Tools.frame(port));}
    else item = getMenuItem(port);
    
    createKeyboardShortcut(item);
    
    // add to undermenu in menu
    Menu sub = (Menu)menuCategories.get(category);
    if (sub==null) {
      sub = new Menu(category);
      if (category.equals("none")) {
        return item;
      }
      
      menuCategories.put(category, sub);
      sub.add(item);
      return sub;
    }
    sub.add(item);
    return null;
  }
  

  
  
  private void createKeyboardShortcut(MenuItem item) {
    try {
      // The shortcut message is an integer: code%1000 is the key code, and a value above 1000 adds
      // Shift. For example, 1065 gives key 65 with Shift, and 65 gives key 65 alone. A missing or
      // non-numeric value leaves the item without a shortcut.
      String shortcut = Intl.getMessage(getKey()+".shortcut");
      int code = new Integer(shortcut).intValue();
      item.setShortcut(new MenuShortcut(code%1000, code>1000));
    } catch (Exception e2) {}
  }
  
  
  /** returns a menu item for this. */
  public MenuItem getMenuItem(ViewPort port) {
    ModeObject m = this;
    String key = m.getKey();
    MenuItem item = null;
    try {
      // Actions become plain frame menu items that fire the action itself. Modes become radio
      // items tied to the kernel's current mode.
      if (m instanceof Action) {
        item = new FrameMenuItem(Intl.getModename(key), Tools.frame(port));
        item.addActionListener((Action)m);
        m.setKernel(kernel);
        
      } else if (m instanceof Mode) {
        item = new RadioMenuItem(Intl.getModename(key), kernel.mode, m, Tools.frame(port));
      } 
      try {
        String shortcut = Intl.getMessage(key+".shortcut");
        int code = new Integer(shortcut).intValue();
        item.setShortcut(new MenuShortcut(code%1000, code>1000));
      } catch (Exception e2) {
        ConfiguredMenu.cat.warn("no shortcut for "+key+"("+Intl.getModename(key)+")");
      }
    } catch (Exception e) {
      // If the name lookup fails, a "--/--" placeholder is returned instead of failing the menu
      // build.
      ConfiguredMenu.cat.debug("No message found for "+key, e); 
      item = new MenuItem("--/--");}
    
    return item;
  }


  public CButton getRadioButton() {
    CButton item = null;
    try {
      // Button
      item = UI.getRadioButton(kernel.mode, this, Intl.getModename(getKey()), Intl.getIcon(getKey()));
    } catch (Exception e) {
      cat.debug(getKey(), e);
      // Falls back to a radio button without the localized label and icon.
      item =  UI.getRadioButton(kernel.mode, this);
    }
    try {
      item.setToolTipText(Intl.getTooltip(getKey()));
    } catch (Exception e1) {cat.debug(getKey(), e1);}
    // A label of "NONE" returns null, so callers get no button for this mode.
    if (item.getLabel()!=null && item.getLabel().equals("NONE")) {return null;}
    return item;
  }

  public CButton getButton() {
    CButton item = null;
    try {
      // Button
      item = UI.getButton(Intl.getModename(getKey()), Intl.getIcon(getKey()));
      // Assumes this object is an Action; the cast fails for plain modes.
      item.addActionListener((Action)this);
    } catch (Exception e) {
      e.printStackTrace();
      cat.debug(getKey(), e);
      item =  UI.getButton("*/*");
      item.addActionListener((Action)this);
    }
    try {
      item.setToolTipText(Intl.getTooltip(getKey()));
    } catch (Exception e1) {cat.debug(getKey(), e1);}
    return item;
  }
}
