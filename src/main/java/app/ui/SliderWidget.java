/*
 * Horizontal slider that draws and edits a double held in an ObservableValue. It maps the value
 * linearly onto the pixel span, with maxValue at the left end and minValue at the right. It draws
 * a highlight, a position marker and an optional zero tick, and turns mouse positions back into
 * values written to the model. A NaN value is drawn as an undefined bar.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observer;

public class SliderWidget extends Slider implements SliderInterface,MouseListener,MouseMotionListener,Observer {
    ObservableValue model;
    public SliderWidget(ObservableValue m) {
            m.addObserver(this);
        model=m;
        addMouseListener(this);
        addMouseMotionListener(this);
        setDimensions(122,12,Color.red);
        updateHighlight();
        // With these defaults values run from 0 at the left edge to 1 at the right.
        maxValue=0;
        minValue=1;
        padding=0;
        setLabel(Messages.tooltip(m.getName()));

    }

    @Override
    public void setValue(Object value) {
        // While the flag is set, notifyHandlers returns at once, so a value pushed in here isn't
        // reported back to the handlers. Null becomes NaN, and any other value must be a Number.
        suppressEvents=true;
        if (value==null) {
            this.model.setValue(Double.NaN);
        } else this.model.setValue(((Number)value).doubleValue());
        suppressEvents=false;

    }

    /**
     * Adapter passed to every handler as the changed value.
     */
    private CommandArgument valueHolder=new NumberAdapter(this);

    @Override
    protected void notifyHandlers(boolean transitory, Object original) {
        if (suppressEvents) return;
        for (PropertyListener i:handlers) {i.onChange(valueHolder,transitory,original);};
    }

    double maxValue;
    double minValue;
    double step;
    int padding;
    boolean suppressEvents, showCursor, valueUndefined;

    public void setMaxValue(double v) {
        maxValue=v;
        repaint();
    }
    public void setMinValue(double v) {
        minValue=v;
        repaint();
    }

    /**
     * Padding narrows the track by 2*padding and shifts it right by padding; turning the cursor on
     * also enables zero snapping in updateFromMouse.
     */
    public void setCursorState(boolean on, double step, int padding) {
        this.showCursor=on;
        this.step=step;
        this.padding=padding;

        repaint();
    }

    @Override
    public void setTicksVisible(boolean onoff) {
        if (onoff)
            setCursorState(onoff,0,0);
        else
            setCursorState(onoff,0,0);
    }


    @Override
    public void drawTicks(Graphics g, int width, int height, int span) {
        g.setColor(color.darker().darker().darker());
        // Tick at value 0: with maxValue -1, minValue 1 and span 120, x = (0+1)/2*120+2 = 62.
        int x = (int)((0.0-maxValue)/(minValue-maxValue)*span)+2+padding;
        g.drawLine(x,2,x,height-3);
    }

    @Override
    public void paint(Graphics g) {
        valueUndefined=Double.isNaN(model.getValue());

        Dimension d=getSize();
        int height=d.height;
        int width=d.width;
        // The track starts at 2+padding and is width-5-2*padding pixels long, the same span
        // updateFromMouse uses. Example: width 127 and padding 0 give 122, so value 0.5 in the
        // default range lands at x = 63.
        int span=width-5-2*padding;

        g.setColor(color);
        g.fillRect(2,2,width-4,height-4);

        if (!valueUndefined) {
            int x = (int)((model.getValue()-maxValue)/(minValue-maxValue)*span)+2+padding;

            if (highlightColor!=null) {
                g.setColor(highlightColor);
                // The highlight fills from the marker to the right edge.
                g.fillRect(x-1,2,width-1-x,height-4);
            }
            if (showCursor)
                drawTicks(g, width, height, span);

            // An out-of-range value puts x outside the component, so an edge marker shows which
            // side it lies on.
            if (x>width)
                drawRightMarker(g, width, height);
            if (x<0)
                drawLeftMarker(g, width, height);
            g.setColor(Color.black);
            g.drawRect(x-1,2,2,height-3);
            g.setColor(Color.white);
            g.drawLine(x,2,x,height-3);
        } else { // not defined
            if (showCursor)
                drawTicks(g, width, height, span);
                g.setColor(Color.black);
                g.fillRect(0,height/2-1,width,3);
                g.setColor(Color.WHITE);
                g.drawLine(0,height/2,width,height/2);

        }

        g.setColor(Color.lightGray);
        g.draw3DRect(0,0,width-1,height-1,false);
        g.draw3DRect(1,1,width-3,height-3,true);
    }

    @Override
    public void updateFromMouse(MouseEvent e) {
        int x=e.getX()-2-padding;
        double d;
        // Example: range -1 to 1 over 120 pixels with the mouse at track offset 61 gives about
        // 0.017; offsets 59 and 63 give -0.017 and 0.05, whose product is negative, so d becomes
        // 0.
        if (showCursor) {
            d = x/(double)(getSize().width-5-2*padding)*(minValue-maxValue)+maxValue;
            // snap to zero when zero lies within two pixels of the mouse position
            if ( ((x-2.0)/(getSize().width-5-2*padding)*(minValue-maxValue)+maxValue)
                    *((x+2.0)/(getSize().width-5-2*padding)*(minValue-maxValue)+maxValue) < 0) d=0;
        } else
            d = x/(double)(getSize().width-5-2*padding)*(minValue-maxValue)+maxValue;
        // Clamps into the range from maxValue to minValue; this only works while maxValue is not
        // above minValue, as with the defaults.
        d=Math.min(Math.max(d, maxValue), minValue);

        model.setValue(d);
    }


    @Override
    protected Object getValue() {
        return model.getValue();
    }



}
