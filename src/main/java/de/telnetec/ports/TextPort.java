/*
 * Shows the construction's elements as a table with label, algorithm and coordinate columns, under
 * a header row and beside a vertical scroll bar. paintComponent first lays out the column x
 * positions, which paintAfterScene then reads to draw the header, rules and scroll bar. Vertical
 * scroll state lives in visibleBottom: updateScrollRange sets it when elements are added or the
 * size changes, and paintScrollBar turns it into thumb bounds. printPage writes the same three
 * columns row by row.
 */
package de.telnetec.ports;

import app.ui.ColorFactory;
import app.ui.Messages;
import app.ui.Settings;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.FormulaList;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.print.PageFormat;

public class TextPort extends ViewPort  {

  /**
   * Column x positions, recomputed on every paintComponent from topMargin and the column widths.
   */
  public int labelX, algorithmX, coordX, endX;

  /**
   * x where the label column starts.
   */
  public int topMargin = 20;
  public int labelWidth = 50;

  public int algorithmWidth = 150;
  public int coordWidth = 1000;
  /**
   * Horizontal shift added to several cell and caption positions.
   */
  public int scrollOffset = 0;


  /**
   * Track pixels per content pixel, set by paintScrollBar.
   */
  public double scaleFactor;

  /**
   * One text line plus 10 pixels; the static font metrics it reads are set when the class is
   * initialized, before any instance field.
   */
  public int headerHeight = fontAscent + fontDescent + 10;
  /**
   * Equals headerHeight when unscrolled and drops lower, possibly below zero, as the table scrolls
   * down.
   */
  public int visibleBottom = headerHeight;


  /**
   * Thumb bounds in component y, written by paintScrollBar.
   */
  public int thumbTop = 0;
  public int thumbBottom = 0;

  public int scrollDelta = 0;
  public int scrollSpan = 0;
  public int trackHeight = 0;
  public int contentHeight = 0;

  @Override
  public boolean isPrinting() {
    return true;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void applyFormula(FormulaList formulaList) {
  }

  @Override
  protected PortPainter createCanvas() {
    return new View(this);
  }

  public static Font viewFont = Settings.getFont("cinderella.textview.font");
  public static FontMetrics viewFontMetrics = Toolkit.getDefaultToolkit()
      .getFontMetrics(viewFont);
  public static int fontAscent = viewFontMetrics.getAscent();
  public static int fontDescent = viewFontMetrics.getDescent();
  /**
   * One table row: ascent plus descent plus 3 pixels; contentHeight uses the same sum.
   */
  public static int lineHeight = fontAscent + fontDescent + 3;

  public static int scrollBarWidth = 15;
  public static int cellPadding = 10;
  public static int cellInset = 4;

  private Color trackColor = Color.gray;
  private Color thumbColor = Color.white;
  private Color lineColor = Color.black;

  Color textColor = Color.black;
  Color headerColor = ColorFactory.rgb(168, 176, 192);

  public TextPort() {
    transform = new EmptyInteraction();
    clearAll();
  }

  private PortFactory3 handler = new TextPortFactory(this);

  @Override
  PortFactory3 getViewRoot() {
    return handler;
  }

  @Override
  public boolean updateSizeIfChanged() {
    if (super.updateSizeIfChanged()) {
      if (getWidth() > 0 && getHeight() > 0) {
        // the rows added while the view had no height were scrolled for that height
        updateScrollRange();
        refreshContent();
      }
      return true;
    }
    return false;
  }

  public void refreshContent() {
    drawCache.invalidateAll();
  }

  @Override
  public InputListener2 createInputListener(Dispatcher controller) {
    // One listener object serves mouse, motion and key events.
    TextPortResizer listener = new TextPortResizer(controller);
    this.addMouseListener(listener);
    this.addMouseMotionListener(listener);
    this.addKeyListener(listener);
    return listener;
  }

  public void paintScrollBar(Graphics g) {

    // With 30 rows of 20 pixels, a 30 pixel header and a height of 331, content is 600 and the
    // track 300; unscrolled, scrollDelta is 0 and scrollSpan 300, so the thumb runs from 30 to
    // 180, half the track.
    contentHeight = drawCache.count() * (fontDescent + fontAscent + 3);
    trackHeight = getHeight() - headerHeight - 1;

    scrollDelta = headerHeight - visibleBottom;
    scrollSpan = scrollDelta + trackHeight;

    // Fractions of the content lying above the visible part and up to its bottom.
    double top = ( 1.0 * scrollDelta / contentHeight);
    double bottom = (1.0 * scrollSpan / contentHeight);

    scaleFactor = trackHeight * 1.0 / contentHeight;

    // Clamped so the thumb neither starts above the track nor ends below the component.
    thumbTop = Math.max(headerHeight, headerHeight + (int) (trackHeight * top));
    thumbBottom = Math.min(getHeight(), headerHeight
        + (int) (trackHeight * bottom));
    int thumbHeight = thumbBottom - thumbTop;

    g.setColor(trackColor);
    // The track is a 10 pixel strip on the right edge below the header.
    g.fillRect(getWidth() - 10, headerHeight, 10, getHeight() - headerHeight
        - 1);

    g.setColor(thumbColor);
    g.fillRect(getWidth() - 10, thumbTop, 10, thumbHeight);

    g.setColor(lineColor);
    g.drawRect(getWidth() - 9, thumbTop, 8, thumbHeight);

  }

  @Override
  public void paintAfterScene(Graphics g) {

    int verticalOffset = -10;
    int hs = 5;

    g.setColor(headerColor);
    g.fillRect(0, 0, getWidth(), headerHeight); // Kopf

    g.setColor(textColor);
    // Header captions; only the label caption follows scrollOffset.
    g.drawString(Messages.lookup("TextPortLabel"), hs + labelX + scrollOffset,
        headerHeight + verticalOffset);
    g.setColor(headerColor);
    g.fillRect(1 + algorithmX + scrollOffset, headerHeight - fontAscent
        + verticalOffset, this.algorithmWidth - 1, fontAscent + fontDescent);

    g.setColor(textColor);
    g.drawString(Messages.lookup("TextPortAlgorithm"), hs + algorithmX,
        headerHeight + verticalOffset);
    g.setColor(headerColor);
    g.fillRect(1 + coordX + scrollOffset, headerHeight - fontAscent
        + verticalOffset, this.coordWidth - 1, fontAscent + fontDescent);

    g.setColor(textColor);
    g.drawString(Messages.lookup("TextPortCoord"), hs + coordX,
        headerHeight + verticalOffset);

    g.setColor(lineColor);
    // Double rule under the header, then full-height column separators.
    g.drawLine(0, headerHeight - 2, getWidth(), headerHeight - 2);
    g.drawLine(0, headerHeight, getWidth(), headerHeight);

    g.drawLine(labelX, 0, labelX, this.getHeight());
    g.drawLine(algorithmX, 0, algorithmX, this.getHeight());
    g.drawLine(coordX, 0, coordX, this.getHeight());
    // Painted last so the scroll bar lies over the header and the table.
    paintScrollBar(g);
  }

  @Override
  public void paintComponent(Graphics g) {
    // Must precede super.paintComponent, since painting reads these positions.
    labelX = topMargin;
    algorithmX = this.labelX + this.labelWidth;
    coordX = this.algorithmX + this.algorithmWidth;
    endX = coordX + coordWidth;
    super.paintComponent(g);
  }

  @Override
  public void paintForeground(Graphics2D g) {
    g.setColor(headerColor);// A8B0C0
    // Fills the whole area with the header color, then the strip left of the label column below
    // the header with the view background.
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(this.view.getBackground());
    g.fillRect(0, headerHeight + 1, labelX + this.scrollOffset, getHeight());
  }

  @Override
  protected void paintOverlays(Graphics g) {
  };

  @Override
  public String getViewPortName() {
    return "TextPort";
  }

  public void updateScrollRange() {
    contentHeight = drawCache.count() * (fontDescent + fontAscent + 3);
    // Height 331 and content 600 give -273, so visibleBottom becomes -273 and the last rows are in
    // view; when the content fits, visible is at least headerHeight and visibleBottom stays at the
    // header.
    int visible = getHeight() - 4 - contentHeight;
    this.visibleBottom = visible > headerHeight ? headerHeight : visible;
  }

  public void resetScroll() {
    visibleBottom = headerHeight;
  }

  @Override
  public void removeElementView(PGElement element) {
  }

  @Override
  public void addPortButton(PGElement element, Dispatcher controller) {
  }

  @Override
  public void addElementView(PGElement element) {
    // Rescrolls after each addition, so an overflowing table shows its new last row.
    super.addElementView(element);
    updateScrollRange();
  }

  @Override
  public void printPage(Graphics g, PageFormat format, double scale) {

    g.setFont(Settings.getFont("cinderella.textview.font"));
    g.translate(30, 0);
    int cfontAscent = g.getFontMetrics().getAscent();
    int cfontDescent = g.getFontMetrics().getDescent();
    int cLineHeight = cfontAscent + cfontDescent + 3;

    // Printable height less 70, divided by the print row height; 700 and 15 give 42 rows.
    int rowsPerPage = (int) ((format.getImageableHeight() - 70) / cLineHeight);

    for (int i = 0; i < drawCache.count(); i++) {
      int innerOffset = 10;
      // Rows restart at the top of each page: with 42 rows per page and row height 15, rows 0 and
      // 42 both sit at 30 before the header offset.
      double ypos = cLineHeight + (1 + i % rowsPerPage) * cLineHeight;
      PGElement element = drawCache.elementAt(i).getElement();
      String label = "";
      String algorithm = "";
      String coord = "";
      // Elements without an algorithm print as empty cells.
      if (element.algorithm != null) {
        label = element.getLabel();
        algorithm = element.algorithm.getName3() + "("
            + element.algorithm.formatArgument(projection) + ")";
        coord = element.formatValue(projection);
      }
      g.setColor(Color.white);
      g.fillRect(1 + this.labelX + this.scrollOffset, (int) (ypos
          + headerHeight - cfontAscent), labelWidth - 1, cfontAscent
          + cfontDescent);
      g.setColor(Color.black);
      g
          .drawString(label, innerOffset + labelX + this.scrollOffset,
              (int) (ypos + headerHeight));

      g.setColor(Color.white);

      g.fillRect(1 + this.algorithmX + this.scrollOffset, (int) (ypos
          + headerHeight - cfontAscent), algorithmWidth - 1, cfontAscent
          + cfontDescent);

      g.setColor(Color.black);
      g.drawString(algorithm, innerOffset + this.algorithmX, (int) (ypos
          + headerHeight));

      g.setColor(Color.white);
      g.fillRect(1 + this.coordX + this.scrollOffset, (int) (ypos
          + headerHeight - cfontAscent), this.coordWidth - 1, cfontAscent
          + cfontDescent);

      g.setColor(Color.black);
      g.drawString(coord, innerOffset + this.coordX, (int) (ypos
          + headerHeight));

      // After the last row of a page the print font is set and the origin moves another 30 pixels
      // right.
      if ((1 + i % rowsPerPage) == rowsPerPage) {
        g.setFont(Settings.getFont("cinderella.textprint.font"));
        g.translate(30, 0);
      }
    }

  }

}
