/*
 * Draws a dockable label's text, plain, framed, filled or as a boxed checkable button, and
 * hit-tests and toggles it with the mouse. The constructor binds the label's floating position to
 * the anchor; initialize registers the port's properties, sets the number format and builds the
 * font. drawStroke re-reads format and anchor on each paint and stores the measured ascent,
 * descent and width that hitTestFlag, hitTestWide and getStep rely on. Press, drag and release
 * track a provisional checked state that boxed drawing shows until release commits it.
 */
package de.telnetec.ports;

import app.ui.ColorFactory;
import app.ui.Dimensions;
import app.ui.Fonts;
import app.ui.TextRenderer;

import de.telnetec.algorithms.Labelable;
import de.telnetec.geometry.DockableLabel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PropertyRegistry;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class LabelPort extends DockableRulerPort {
	protected int originX;

	protected int originY;

	protected int textWidth = -1;

	protected int textAscent;

	protected int textDescent;

	private Font font;

	public LabelPort(PGElement element, ViewPort port) {
		super(element, port);

		// Ties the label's floating position to this port's anchor, so the anchor read in painting
		// and hit testing follows it.
		port.bindFloatingPosition(((DockableLabel) this.element).floatingPosition,
				anchor);
	}

	@Override
	public void initialize() {
		super.initialize();
		// Show, hide and label properties are registered each time the port is initialized.
		PropertyRegistry.addShowProperty(port.showProperty);
		PropertyRegistry.addHideProperty(port.hideProperty);
		PropertyRegistry.addLabelProperty(port.labelProperty);
		((Labelable) element.algorithm).setFormat(port.projection);

		// Painting uses originX/originY (taken up again on each paint), while hit testing reads
		// the live anchor.
		originX = (int) anchor.getX();
		originY = (int) anchor.getY();

		double dsize = element.style.getFontSize();
		// The style index matches Font's constants: hidden adds 1 (BOLD), locked adds 2 (ITALIC),
		// so a hidden and locked label is bold italic (3).
		int type = 0;
		if (element.style.isHidden())
			type++;
		if (element.style.isLocked())
			type += 2;
		font = new Font(element.style.getFontName(), type, (int) dsize);
		Fonts.metricsOf(font);
	}

	@Override
	public boolean isPickable() {
		return true;
	}

	@Override
	public void drawStroke(Graphics2D g2) {
		DockableLabel label = (DockableLabel) element;
		// The text and its place follow the construction on each paint, as TextInputPort's do: a
		// measure's value or a calculation changes when its points move.
		((Labelable) element.algorithm).setFormat(port.projection);
		originX = (int) anchor.getX();
		originY = (int) anchor.getY();
		// A width of -1 means the text was never measured; it is laid out once here so the sizes
		// exist before the early return for invisible labels.
		if (textWidth == -1) {

			g2.setColor(ColorFactory.textColor);
			Dimensions bounds = TextRenderer.layoutText(label.text, originX,
					originY, 0, font, g2);
			textAscent = (int) bounds.getAscent();
			textDescent = (int) bounds.getDescent();
			textWidth = (int) bounds.getTextWidth();
		}

		// A minimum width widens short text: a 40-pixel text with a minimum of 60 is treated as 60
		// wide.
		int width = Math.max(textWidth, label.getMinWidth());

		// Invisible labels keep their measurements, so hit tests and getStep still see a size.
		if (!visible)
			return;

		g2.setFont(font);
		g2.getFontMetrics();
		int asc = textAscent;
		int desc = textDescent;
		int sum = asc + desc;

		if (label.isBoxed()) {
			paintBoxedText(g2, originX, originY, asc, desc, width, label.text);
			return;
		}
		// With a border the highlight is one pixel larger on each side, so it rings the border
		// drawn at offset 3 rather than covering it.
		if (isSelectedElement()) {
			if (label.hasBorder()) {
				g2.setColor(port.colors.highlight);
				g2.drawRect(originX - 4, originY - asc - 4, width + 8,
						asc + desc + 7);
			} else {
				g2.setColor(port.colors.highlight);
				g2.drawRect(originX - 3, originY - asc - 3, width + 6,
						asc + desc + 5);
			}
		}

		// A filled label with zero fill opacity gets no background.
		if (label.isFilled() && label.style.getFillOpacity() > 0) {
			g2.setColor(getShownColor());
			g2.fillRect(originX - 3, originY - asc - 3, width + 6,
					asc + desc + 5);
		}
		if (label.hasBorder()) {
			g2.setColor(getDisplayColor());
			g2.drawRect(originX - 3, originY - asc - 3, width + 6,
					asc + desc + 5);
		}
		// on its box the text takes the fill colour; a text without a box, its own colour
		g2.setColor(label.isFilled() ? getFill() : getShownColor());
		// The text is measured again on every paint, so changes to it or to the font reach the hit
		// tests; the label font is then restored for later drawing.
		Dimensions bounds = TextRenderer.layoutText(label.text, originX,
				originY, 0, font, g2);
		textAscent = (int) bounds.getAscent();
		textDescent = (int) bounds.getDescent();
		textWidth = (int) bounds.getTextWidth();
		g2.setFont(Fonts.labelFont);
	}

	/**
	 * Boxed look: a selection highlight behind a raised frame, or a darker sunken frame when
	 * checked, with the text in the fill colour on top.
	 */
	private void paintBoxedText(Graphics2D g2, int x, int y, int asc, int desc,
			int width, String text) {
		int sum = asc + desc;

		if (isSelectedElement()) {
			g2.setColor(port.colors.highlight);
			g2.fillRect(x - 7, y - asc - 6, width + 13, sum + 11);
		}
		element.style.setBorderWidth(Math.max(0.27272728085517883,
				(element.style.getFillOpacity())));

		// While the mouse is held the box shows the state a release would commit, not the stored
		// checked state.
		boolean drawSelected = isDragging ? dragSelected
				: ((DockableLabel) element).isChecked();

		// Without a border only the highlight and the text are drawn.
		if (element.hasBorder()) {
			if (!drawSelected) {
				g2.setColor(getShownColor());
				g2.fillRect(x - 5, y - asc - 4, width + 8, sum + 6);
				g2.draw3DRect(x - 5, y - asc - 4, width + 8, sum + 6, true);
				g2.draw3DRect(x - 6, y - asc - 5, width + 10, sum + 8, true);
			} else {
				g2.setColor(getShownColor().darker());

				g2.fillRect(x - 5, y - asc - 4, width + 8, sum + 6);
				g2.draw3DRect(x - 5, y - asc - 4, width + 8, sum + 6, false);
				g2.draw3DRect(x - 6, y - asc - 5, width + 10, sum + 8, false);
			}
		}
		g2.setColor(getFill());
		Dimensions bounds = TextRenderer.layoutText(text, x, y, 0, font, g2);
		textAscent = (int) bounds.getAscent();
		textDescent = (int) bounds.getDescent();
		textWidth = (int) bounds.getTextWidth();
		g2.setFont(Fonts.labelFont);
	}

	/**
	 * Hits only to the right of the anchor within width plus 3 and within the text's vertical
	 * extent plus 3: anchor (100, 50), width 40, ascent 10, descent 3 accepts x from 100 to 142
	 * and y from 38 to 55.
	 */
	@Override
	public boolean hitTestFlag(int x, int y, boolean enabled) {
		DockableLabel label = (DockableLabel) element;

		int width = Math.max(textWidth, label.getMinWidth());

		return Math.abs(x - anchor.getX()) < Math.abs(width + 3)
				&& ((x - anchor.getX()) * width) >= 0
				&& (y - anchor.getY() - 3) < textDescent
				&& (anchor.getY() - y - 3) < textAscent;
	}

	/**
	 * Also needs a style hit tolerance strictly above the port's threshold; equal values miss.
	 */
	@Override
	public boolean hitTestWide(int x, int y) {
		return hitTestFlag(x, y, true) && element.style.getHitTolerance() > port.hitThreshold;
	}

	/**
	 * Returns the effective width, the text width or the label's minimum width if larger.
	 */
	@Override
	int getStep() {
		DockableLabel label = (DockableLabel) element;

		int width = Math.max(textWidth, label.getMinWidth());

		return width;
	}

	/**
	 * Drag state: the checked state at press time, whether a press is in progress, and the state a
	 * release would set.
	 */
	boolean wasSelected = false;
	boolean isDragging = false;
	boolean dragSelected = false;

	/**
	 * While the pointer is over the label the pending state is the opposite of the press-time
	 * state; moving off reverts it.
	 */
	private void updateDragState(MouseEvent e) {
		if (hitTestWide(e.getX(), e.getY()))
			dragSelected = !wasSelected;
		else
			dragSelected = wasSelected;

	}

	public void onMousePressed(MouseEvent e) {
		wasSelected = ((DockableLabel) element).isChecked();
		isDragging = true;
		updateDragState(e);
	}

	public void onMouseDragged(MouseEvent e) {
		updateDragState(e);
	}

	/**
	 * A pinned label is applied with its checked state unchanged and then unchecked; any other
	 * takes the pending state before being applied.
	 */
	public void onMouseReleased(MouseEvent e) {
		updateDragState(e);
		isDragging = false;
		if (((DockableLabel) element).isPinned()) {
			((DockableLabel) element).applyTo(port);
			((DockableLabel) element).setChecked(false);
		} else {
			((DockableLabel) element).setChecked(dragSelected);
			((DockableLabel) element).applyTo(port);

		}

	}
}
