/*
 * Displays multi-line text word-wrapped to a width fixed at construction. setText splits the text
 * into lines by measuring tokens with the dialog font metrics, then sets the component height from
 * the line count. paint draws the stored lines, placed according to halign and valign. The same
 * dimension object is returned as the preferred, minimum and maximum size.
 */
package de.telnetec.toolkit;

import app.ui.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextCanvas extends Component implements CComponent
{
    private Insets insets=new Insets(10,10,10,10);

  Dimension d;
  String str;
  Vector text;
  int lines;
  FontMetrics fm;
  int th;
  /**
   * Marker inserted after wide characters; as a tokenizer delimiter it produces no text, so lines
   * can break between such characters.
   */
  private String softBreak="\003";

  public TextCanvas(String s)
    {
        // The width is 560 pixels unless the screen is narrower, in which case it is 80% of the
        // screen: a 480-pixel screen gives 384.
        int www=560;
        int sw=Toolkit.getDefaultToolkit().getScreenSize().width;
        if (www>sw)
            www=sw*8/10;
      d = new Dimension(www, 120);

      setText(s);
      setBackground(new Color(192, 192, 192));
      setForeground(Color.black);
    }

	public Insets getInsets()
	{
		return insets;
	}

   public void setText(String s)
    {
    		s=insertSoftBreaks(s);
      str = s.concat(linesep);
      Dimension locald = d.getSize();
      locald.width -= (getInsets().left+getInsets().right);

      fm = UI.helvFM;
      StringTokenizer st = new StringTokenizer(str, " |"+linesep+softBreak, true);
      text = new Vector(5);
      StringBuffer s1 = new StringBuffer();
      // str always ends with a line separator, so the tokenizer yields at least one token and the
      // last line is always flushed.
      String snext = st.nextToken();
      while (snext != null)
      {
		  if (snext.equals(softBreak))
		  {
		  	snext=getNextTokenOrNull(st);
		  	
		  }
		  else if (isLineSep(snext))
	        {
			  text.addElement(s1.toString());
			  snext=getNextTokenOrNull(st);
			  s1 = new StringBuffer();
		    }
	        else
	        {
			  String s0 = s1.toString().concat(snext);
			  // A token is accepted if the line stays narrower than the available width or the
			  // line is still empty, so a single over-wide word gets a line of its own instead of
			  // looping forever.
			  if (fm.stringWidth(s0) < locald.width || s1.length()==0)
			    {
				  s1.append(snext);
				  snext=getNextTokenOrNull(st);
			    }
			  else
			  {
				  // The token that did not fit is kept for the next line, but spaces at the break
				  // are skipped so the new line does not start with one.
				  while (snext!=null && snext.equals(" "))
				      snext=getNextTokenOrNull(st);
					  text.addElement(s1.toString());
					  s1 = new StringBuffer();
	              
			  }
	        }
      }
      lines = text.size();
      th = fm.getAscent() + fm.getDescent() + 4;
      // Height is (lines+1) line heights rounded up to a multiple of 4; with th=17 and 2 lines, 51
      // becomes 52.
      d.height= ((th * (lines+1)+3)/4)*4;
    }

// Marks possible line breaks after characters above U+0100.
private String insertSoftBreaks(String s)
{
	StringBuffer result=new StringBuffer(2*s.length());
	
	for (int i=0;i<s.length();i++)
	{
		char c=s.charAt(i);
		result.append(c);
		if (c>0x100) result.append(softBreak);
	}
		
	return result.toString();
}

private boolean isLineSep(String snext)
{
	return snext.equals("|")||snext.equals(linesep);
}

private String getNextTokenOrNull(StringTokenizer st)
{
	String snext;
	if (st.hasMoreTokens()) snext=st.nextToken();
	else
	  snext=null;
	return snext;
}

  public Dimension getPreferredSize()
    {
      return d;
    }

  public Dimension getMinimumSize()
    {
      return d;
    }

  public Dimension getMaximumSize()
    {
      return d;
    }

  int halign=0;
  int valign=0;

     final static String linesep=System.getProperty("line.separator");


  public void paint(Graphics g)
    {
      g.setFont(Settings.getPreferences().getFont("cinderella.dialog.font"));
      g.setColor(Color.black);

      for (int i = 0; i < lines; i++)
      {
	    String s = (String) text.elementAt(i);
	    int tw = fm.stringWidth(s);
	    // valign 1 centres the block vertically, 2 aligns the last line to the bottom inset, and
	    // any other value starts at the top inset; halign 1 centres, 2 right-aligns, otherwise
	    // left.
	    int y=valign==1?(d.height-lines*th)/2-2-fm.getDescent():
		valign==2?d.height-getInsets().bottom-fm.getDescent()-(lines-1)*th:
		getInsets().top+fm.getAscent();

	    y+=i*th;
	    int x= halign==1?(d.width-tw)/2:
		halign==2?d.width -tw:0;

	    x+=getInsets().left;



	    g.drawString(s,x,y);
      }
    }

    public void update(Graphics g)
    {
	if (OS.macosx)	paint(g); else super.update(g);


    }


}
