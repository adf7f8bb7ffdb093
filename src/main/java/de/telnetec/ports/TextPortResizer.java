/*
 * Mouse handler that resizes columns and scrolls a TextPort. A press sets dragMode from where it
 * lands: the right 10 px scrollbar strip (5 on the thumb, 7 above it, 6 below it) or within 3 px
 * of a column divider (4 at coordX, 3 at algorithmX). Drags then change widths or visibleBottom
 * and refresh the port. Clicks outside the scrollbar go to the primary mode, and Escape resets it.
 */
package de.telnetec.ports;

import de.telnetec.math.Vec;
import de.telnetec.modes.Mode;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class TextPortResizer implements InputListener2 {

    Vec scratch = new Vec();
    Dispatcher context;
    boolean active = false;
    
    public Point origin = new Point(0,0);
    int startX;
    int startY;
    int startScroll;
    int startOffset;
int startWidth;
    int dragMode;

    public TextPortResizer(Dispatcher context) {
        this.context = context;
       
    }
    
    public void mouseClicked(MouseEvent e) {
        // Scrollbar presses produce no click action.
        if(dragMode==5||dragMode==6||dragMode==7) return; 
         ViewPort port = (ViewPort)e.getSource();
         port.convertFromPoint(e.getPoint(), scratch);
         Mode mode = (Mode)context.primaryMode.value;
         // Polar ports forward clicks only for exclusive modes.
         if(port.isPolar() && !mode.isExclusive()){
             return;
         }

         Dispatcher.refresher.post(
                 ClickAction.obtain(mode, e, scratch, port));

    }


    public void mousePressed(MouseEvent e) {
        TextPort port = (TextPort)e.getSource();
        startX = e.getX();
        startY = e.getY();
        startOffset = port.scrollOffset;
        startScroll = port.visibleBottom;
        
        dragMode = 0;
        if(startX>port.getWidth()-10&&startX<port.getWidth()&&startY>port.thumbTop&&startY<port.thumbBottom)dragMode=5;
        if(startX>port.getWidth()-10&&startX<port.getWidth()&&startY<port.thumbTop)dragMode=7;
        if(startX>port.getWidth()-10&&startX<port.getWidth()&&startY>port.thumbBottom)dragMode=6;
        // Divider checks run last, so a divider hit overrides a scrollbar hit.
        if (startX<port.coordX+3 && startX> port.coordX-3) dragMode = 4;
        if (startX<port.algorithmX+3 && startX> port.algorithmX-3) dragMode = 3;
		
		// Mode 3 starts from labelWidth, and mode 4 starts from algorithmWidth.
		switch(dragMode){
		case 2:
			startWidth = port.topMargin;
			break;
		case 3:
			startWidth = port.labelWidth;
			break;
		case 4:
			startWidth = port.algorithmWidth;
			break;
		}

        // Scrollbar presses take effect at once by running the drag logic with the press event.
        if(dragMode==5||dragMode==6||dragMode==7)mouseDragged(e);
    }

    public void mouseDragged(MouseEvent e) {
        TextPort port = (TextPort)e.getSource();
        switch(dragMode){
        case 2:
            port.topMargin =startWidth + (e.getX()-startX);
            if(port.topMargin<5)port.topMargin=5;
            break;
        case 3:
        	// New width is the start width plus horizontal movement, floored at 5; start 80 and a
        	// drag of -100 gives -20, so 5.
        	port.labelWidth =startWidth + (e.getX()-startX);
        	if(port.labelWidth<5)port.labelWidth=5;
        	break;
        case 4:
        	port.algorithmWidth =startWidth + (e.getX()-startX);
        	if(port.algorithmWidth<5)port.algorithmWidth=5;
        	break;
        case 5:
            // Thumb drags lower visibleBottom by dy over scaleFactor; start 20, dy 30 and scale 2
            // give 5. It is then clamped so content reaches height - 4 and visibleBottom stays at
            // most headerHeight.
            port.visibleBottom =startScroll - (int)((e.getY()- startY)/port.scaleFactor);
            if(port.visibleBottom+port.contentHeight<port.getHeight()-4)port.visibleBottom=port.getHeight()-4-port.contentHeight;
            if(port.visibleBottom>port.headerHeight)port.visibleBottom=port.headerHeight;
            break;
        case 6:
            // The page step is the thumb height over scaleFactor from startScroll, so repeated
            // drag events do not add up.
            port.visibleBottom =startScroll - (int)((-port.thumbTop+port.thumbBottom)/port.scaleFactor);
            if(port.visibleBottom+port.contentHeight<port.getHeight()-4)port.visibleBottom=port.getHeight()-4-port.contentHeight;
            if(port.visibleBottom>port.headerHeight)port.visibleBottom=port.headerHeight;
            break;
        case 7:
            // The same page step with the opposite sign scrolls the other way.
            port.visibleBottom =startScroll - (int)((port.thumbTop-port.thumbBottom)/port.scaleFactor);
            if(port.visibleBottom+port.contentHeight<port.getHeight()-4)port.visibleBottom=port.getHeight()-4-port.contentHeight;
            if(port.visibleBottom>port.headerHeight)port.visibleBottom=port.headerHeight;
            break;
        
        }
        Dispatcher.refresher.refresh(port);

    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseMoved(MouseEvent e) {
    }


    public void keyTyped(KeyEvent e) {
    }


    public void keyPressed(KeyEvent e) {
    }


    /**
     * Escape resets the primary mode and clears its selection.
     */
    public void keyReleased(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
            ((Mode)context.primaryMode.value).reset();
            ((Mode)context.primaryMode.value).clearSelection();


        }
    }
}
