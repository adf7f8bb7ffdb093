/*
 * Draws a point element and lets an optional PortComponent take over painting and hit testing when
 * the element's style asks for it. update syncs the coordinate and picks the fill mode from the
 * style. It hides the point when the third component of its coordinate is near zero, and refreshes
 * the attached component before finishUpdate. draw, drawFill and the two hit tests each check the
 * component first and fall back to the base class otherwise.
 */
package de.telnetec.ports;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointElement;
import de.telnetec.math.Coordinate;

import java.awt.Graphics2D;

public class ManagedPort extends PortElementBase implements LabelHost {
    public int getPriority() {
      return 4;
	}
	public PortComponent handler;
    
    /**
     * Attaches the component used for dashed styles; null keeps the base drawing and hit tests.
     */
    public void setSpringAnimation(PortComponent handler) {
    	this.handler = handler;
    }
    
    /**
     * Whether the label stays where it is: the element style's fixed flag.
     */
    public boolean isFixed() {
        return getStyle().isFixed();
    }

    public ManagedPort(PGElement _el,ViewPort container) {
        super(_el,container);
    }
    
    /**
     * The index j is ignored. The coordinate is converted into the shared screenPoint, so every
     * call returns the same object and callers must copy it before the next call.
     */
    public Coordinate pointAt(int j) {
    	port.toScreen(((PointElement)element).coordinate,screenPoint);
        return screenPoint;
    }
    
	@Override
	public void update() {

		PointElement pt = (PointElement)element;
		if (!skipSync) {
			((PointElement)element).coordinate.copyFrom(pt.coordinate);
		}
		// skipSync holds for one update only; it goes back to the default each time.
		skipSync = defaultSkipSync;

		ElementStyle style = getStyle();
		mode = style.isFilled() ? 1 : 0;
        super.update();
		// Applied after super.update, so a point whose third coordinate component is near zero
		// stays hidden even if the base marks it visible.
		visible = visible && !pt.coordinate.thirdNearZero();

		refresh();
		// The component is refreshed only for a dashed style whose fill opacity is above zero.
		if (handler!=null
				 && style.dashed && style.getFillOpacity() > 0) {
				handler.update();
		}

		finishUpdate();
	}
	@Override
	public void draw(Graphics2D g) {
		ElementStyle style = getStyle();

		// The component replaces the base drawing only for a dashed, filled style that is either
		// partly opaque or selected.
		if (handler != null && style.dashed && style.isFilled()
				&& (style.getFillOpacity() > 0 || isSelected())) {
			handler.paint(g);
			return;
		}

		super.draw(g);
	}

	/**
	 * A point drawn by hand (ScribbleBB) shows its strokes as they are now, in its colour, under
	 * its disc: the tool adds to them while the point stays where it is.
	 */
	@Override
	public void drawFill(Graphics2D g) {
		if (visible && handler != null && element.getScribble() != null) {
			handler.update();
			g.setColor(getShownColor());
			handler.paint(g);
		}
		super.drawFill(g);
	}

    @Override
    public boolean hitTest(int x,int y)
    {
        // With a dashed appearance and a component, a hit comes only from the component's shape
        // and also needs the element to be active; the base test is not tried.
        if (handler!=null && element.appearance.dash) 
            return handler.isHit(x,y) && isActiveFlag();
        return super.hitTest(x,y);
    }
    @Override
    public boolean hitTestWide(int x, int y) {
        if (handler!=null && element.appearance.dash) 
            return handler.isOver(x,y) && isActiveFlag();
        return super.hitTestWide(x,y);
    }
}
