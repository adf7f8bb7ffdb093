/*
 * A mode that shows context menus for what lies under the pointer. A press shows the menu when the
 * mode is armed or the event is a popup trigger. A release shows it on a popup trigger; otherwise,
 * if nothing was handled yet, it arms the mode and shows the menu. clearSelection resets both
 * flags. showMenu collects the hits at the pixel and builds the menu from them. With several hits
 * it gathers each element's submenu under one titled menu. With one hit it uses that element's
 * menu, and with none it uses the view's own menu. The menu is shown later through PopupShowTask.
 */
package de.telnetec.modes;

import app.ui.Messages;
import app.ui.Settings;
import app.ui.DialogLayout;

import de.telnetec.math.Vec;
import de.telnetec.ports.ViewPort;
import de.telnetec.ports.HitList;
import de.telnetec.ports.PopupPlacer;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupMenuMode extends Mode {
    /**
     * Set whenever a menu opens on a press or a trigger. A following plain release then does not
     * open it a second time.
     */
    private boolean handled = false;
    /**
     * Set by the first plain release, after which every press opens the menu at once.
     */
    private boolean armed = false;
     
    @Override
    public void mousePressed(MouseEvent evt,Vec position,ViewPort source) {
        if (armed || evt.isPopupTrigger()) {
            handled=true;
            showMenu(evt);
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent evt,Vec position,ViewPort source) {
        if (evt.isPopupTrigger()) {
            handled=true;
            showMenu(evt);
        } else if (!handled) {
            armed=true;
            showMenu(evt);
        }
    }
    
    @Override
    public void clearSelection() {
        armed=false;
        handled=false;
    }
    
    private void showMenu(MouseEvent evt)
    {
        // The event source must be a ViewPort; any other source throws ClassCastException.
        ViewPort source = (ViewPort)evt.getSource();
        int x = evt.getX();
        int y = evt.getY();
        HitList tmp = new HitList();
        // Fills tmp with the elements hit at the unscaled pixel.
        source.drawUnscaled(tmp, x, y);  
        JPopupMenu pop;
            
        int hits = tmp.size();
        // Elements that give no menu are skipped. Placement by PopupPlacer happens only outside
        // interactive settings.
        if (hits > 1) {
            pop = new JPopupMenu(Messages.getString("whichObject"));
            
            for (int j = 0;j<hits;j++) {
                JPopupMenu next = source.getElementView(tmp.get(j)).buildPopupMenu(dispatcher);
                if (next!= null) {
                    pop.add(next);
                }
            }
            if (!Settings.isInteractive()) {
                PopupPlacer.place(dispatcher,pop,tmp.getElements(),source );
            }    
           
        } else if (hits == 1){
            pop= source.getElementView(tmp.get(0)).buildPopupMenu(dispatcher);
            // A separator is added only when that setting is on.
            if (pop != null && Settings.getBoolean("cinderella.showtitleonpopup")) {
                pop.addSeparator();
            }       
        } else {
            pop= source.createPopupMenu(dispatcher);
        }
                   
        if (pop != null) { //do not show empty menues
            // The menu is attached to the view's popup parent and shown later at the event's
            // pixel.
            DialogLayout.getPopupParent(source).add(pop);
            DialogLayout.runLater(new PopupShowTask(this,pop,source,x,y));
        }
    }
}
