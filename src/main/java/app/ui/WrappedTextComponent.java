package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * Displays a text wrapped to a fixed width. A '|' or a line
 * separator in the text starts a new line.
 */

public class WrappedTextComponent extends Component implements ViewComponent {
	// margins for layout of the text.	
	private Insets margin= new Insets(10, 10, 10,10);
    int alignment= 0;
    int verticalAlignment= 0;
    Dimension size;
	String text;
	Vector lines; // the lines of text as Strings
	int lineCount; 
	FontMetrics metrics; // the font metrics of the dialog font
	int lineHeight; // ascent + descent + 4

	public WrappedTextComponent(String s) {
		int maxWidth=560;
		int realWidth=Toolkit.getDefaultToolkit().getScreenSize().width;
		
		// 560 pixels wide, or 80% of the screen width if the screen is narrower.
		if (maxWidth  > realWidth)
			maxWidth= realWidth * 8/10;
		
		size= new Dimension(maxWidth, 120);
		setText(s);
		setBackground(new Color(192, 192, 192));
		setForeground(Color.black);
	}

	public Insets getMargin() {
		return margin;
	}

	/**
	 * Sets the text and breaks it into lines that fit the width.
	 */
	public void setText(String s) {
		text= s;

		Dimension d= size.getSize();
		d.width= d.width - getMargin().left- getMargin().right;

		metrics= Fonts.dialogMetrics;

		// Delimiters are returned as tokens, so '|' and line separators can force breaks. Two
		// separators in a row produce an empty line.
		StringTokenizer st= new StringTokenizer(
			text, " |" + Widgets.lineSeparator, true);
		lines= new Vector(5);
		String tok= null;
		StringBuffer line= null;
		while (st.hasMoreTokens()) {
			tok= st.nextToken();
			if (tok.equals("|")
				|| tok.equals(Widgets.lineSeparator)) {
				if (line != null)
					lines.addElement(line.toString());
				else
					lines.addElement("");
				line= null;
			} else if (!tok.equals(" ")) {
				// add the new token if we are not over the
				// right margin
				if (line==null ||
					(metrics.stringWidth(line.toString()+" "+tok)
					> d.width)) {
					if (line!=null) lines.addElement(line.toString());
					line= new StringBuffer(80);
				} else {
					line.append(" ");
				}
				line.append(tok);
			}
		}
		if (line != null)
			lines.addElement(line.toString());
		lineCount= lines.size();

		lineHeight= metrics.getAscent() + metrics.getDescent() + 4;

		// One spare line is added and the height is rounded up to a multiple of 4. With lineHeight
		// 13 and 2 lines: 39 becomes 40.
		size.height= ((lineHeight * (lineCount + 1)) + 3) / 4 * 4;
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(Settings.getFont("cinderella.dialog.font0"));
		g.setColor(Color.black);

		int x, y;
		String str;
		for (int i= 0; i < lineCount; i++) {
			str= (String) lines.elementAt(i);
			x= metrics.stringWidth(str);

			if (verticalAlignment == 1) {
				y=
					(size.height - (lineCount * lineHeight)) / 2 + 2
					+ metrics.getAscent();
			} else if (verticalAlignment == 2) {
				y= size.height - getMargin().bottom - metrics.getDescent()
					- (lineCount - 1) * lineHeight;
			} else {
				y= getMargin().top + metrics.getAscent();
			}

			y+= i * lineHeight;

			// 1 centres and 2 right-aligns, anything else aligns left. The left margin is then
			// added.
			if (alignment == 1)
				x= (size.width - x) / 2;
			else if (alignment == 2)
				x= size.width - getMargin().left - getMargin().right - x;
			else
				x= 0;

			x+= getMargin().left;
			g.drawString(str, x, y);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// Preferred, minimum and maximum size are the same object, so the component keeps a fixed
		// size and tracks setText.
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		return size;
	}

	@Override
	public Dimension getMaximumSize() {
		return size;
	}
}
