/*
 * Renders text as a small table in which "&" separates columns and a double backslash ends a line,
 * while text between \begin and \end keeps its "&" and line breaks. setText tokenizes the content
 * and parseTokens builds one LayoutState piece per cell, copying the renderer's settings.
 * layoutGroups then works out column widths and offsets, row offsets and the height above and
 * below the baseline from the pieces' metrics. draw places each piece in its column and row, with
 * the lines stored last line first so that row offsets grow upward from the bottom line.
 */
package app.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextBlock extends TextElement implements Drawable {
    public TextBlock() {
        // This initial content is not parsed, so orderedGroups stays empty and draw paints no
        // pieces until setText runs.
        content=" ";
    }

    Vector parts=new Vector();
    StringTokenizer tk;
    /**
     * Template whose settings each new piece copies in createPiece.
     */
    LayoutState renderer;

    @Override
    public void setRenderer(LayoutState b) {
        renderer=b;
    }

    /**
     * lineGroups holds one Vector of cell pieces per line in text order, and orderedGroups holds
     * the same lines reversed.
     */
    Vector lineGroups=new Vector();
    Vector orderedGroups=new Vector();
    @Override
    public void setText(String text) {
        content=text;

        // The delimiters are returned as tokens, so spaces, brackets, "&", backslashes and
        // newlines all reach parseTokens.
        tk = new StringTokenizer(content," &{}()[]\\\n", true);

        parseTokens(tk);
    }

    public void parseTokens(StringTokenizer stk) {
        // clean up datastructures
        orderedGroups.clear();
        lineGroups.clear();

        Vector currentGroup=new Vector();
        String token="";
        String prevToken="";
        int nested=0;
        String buffer="";
        boolean wasEnd=false;
        
        while (stk.hasMoreTokens()) {
            token=stk.nextToken();

            // wasEnd stays true only while nothing but spaces and newlines follows a top-level
            // line break.
            if (nested == 0 && !token.equals(" ")
                    && !token.equals("\n")) {
                wasEnd=false;
            }

            boolean doAdd=true;

            // A top-level "&" closes the current cell.
            if (nested == 0 && token.equals("&")) {
                currentGroup.add(createPiece(buffer,fontSize,fontStyle,1));
                buffer="";
                doAdd=false;
            } else if (token.equals("\\")) {
                // A backslash always takes the next token, so text ending in a lone backslash
                // makes nextToken throw NoSuchElementException.
                String t2 = stk.nextToken();

                // \begin and \end change the nesting, and while it is above zero "&" and double
                // backslashes stay in the text.
                if (t2.equals("begin")) {
                    nested++;
                } else if (t2.equals("end")) {
                    nested--;
                }

                // A double backslash at nesting 0 closes the last cell and the whole line.
                if (nested == 0 && t2.equals("\\")) {
                    currentGroup.add(createPiece(buffer,fontSize,fontStyle,1));
                    lineGroups.add(currentGroup);
                    wasEnd=true;
                    currentGroup=new Vector();
                    token="";
                    buffer="";
                    doAdd=false;

                } else {
                    // preserve keywords
                    buffer=buffer+token+t2;
                    token="";
                    doAdd=false;
                }
            }

            if (doAdd) {
                buffer=buffer+token;
            }
        }

        // always add the last string
        LayoutState last=createPiece(buffer,fontSize,fontStyle,1);
        if (!wasEnd) {
            currentGroup.add(last);
            lineGroups.add(currentGroup);
        }

        // Reversed so index 0 is the bottom line, which draw places at the base y because its row
        // offset is 0.
        for(int i=lineGroups.size()-1; i >= 0;i--) {
            Vector v = (Vector)lineGroups.elementAt(i);

            orderedGroups.add(v);
        }

        layoutGroups(orderedGroups);

    }

    Vector colWidths=new Vector();
    Vector colOffsets=new Vector();
    Vector rowAbove=new Vector();
    Vector rowBelow=new Vector();
    Vector rowOffsets=new Vector();
    Vector alignments=new Vector();

    double baseOffset=0;

    private void layoutGroups(Vector vec) {
        // compute a padding
        double padding  = 2*metricsFor(fontSize,fontStyle).stringWidth(" ");

        // compute column and row info
        int ascent      = metricsFor(fontSize,fontStyle).getAscent();
        int descent     = metricsFor(fontSize,fontStyle).getDescent();
        Enumeration e;

        colWidths.clear();
        rowAbove.clear();
        rowBelow.clear();
        rowOffsets.clear();
        colOffsets.clear();

        e=vec.elements();

        while(e.hasMoreElements()) {
            Vector v=(Vector)e.nextElement();

            // compute column sizes
            int      i=0;
            double maxAscent=0;
            double maxDescent=0;

            Enumeration e2=v.elements();
            while(e2.hasMoreElements()) {
                RenderItem  p = (RenderItem)e2.nextElement();

                if (i >= colWidths.size()) {
                    colWidths.add(Double.valueOf(0));
                }
                // The getLeading value serves as the piece's width, and each column takes the
                // widest piece in any row.
                colWidths.set(i,Math.max(p.getLeading(),((Double)colWidths.get(i)).doubleValue()));
                // compute ascent and descent
                maxAscent=Math.max(maxAscent,p.getAscent());
                maxDescent=Math.max(maxDescent,p.getDescent());
                i++;
            }

            // this row needs this much ascent and descent
            // for all it's elements
            rowAbove.add(Double.valueOf(maxAscent));
            rowBelow.add(Double.valueOf(maxDescent));
        }

        // column offsets start with '0' for the first column; each further
        // column adds the width of the previous column and the padding.

        width=0;

        // Example: column widths 30 and 20 with padding 8 give offsets 0 and 38, and a width of
        // 58.
        colOffsets.add(Double.valueOf(0));
        for(int i=0;i<colWidths.size()-1;i++) {
            colOffsets.add(Double.valueOf(((Double)colWidths.get(i)).doubleValue()
                    +((Double)colOffsets.get(i)).doubleValue()+padding));
        }

        width=((Double)colOffsets.lastElement()).doubleValue()+((Double)colWidths.lastElement()).doubleValue();

        double off=0;
        rowOffsets.add(Double.valueOf(0));
        for(int i=0;i<rowBelow.size()-1;i++) {
            // The distance between baselines is the upper row's descent plus the lower row's
            // ascent plus 0.2 ascent, but at least 1.7 ascent; with ascent 10 and rows of 10 above
            // and 3 below, the offsets are 0 and 17.
            off += Math.max(((Double)rowBelow.get(i+1)).doubleValue()
                        +((Double)rowAbove.get(i)).doubleValue()+ascent*0.2,ascent*1.7);
            rowOffsets.add(Double.valueOf(off));
        }

        // parseTokens always adds at least one line, so get(0) and lastElement find an entry; in
        // the example, 3 + 17 + 10 gives 30.
        double fullHeight = ((Double)rowBelow.get(0)).doubleValue()+((Double)rowOffsets.lastElement()).doubleValue()
                +((Double)rowAbove.lastElement()).doubleValue();

        // Moves the block so its vertical middle sits on the middle of the font's ascent; with
        // descent 3 the example gives 15 - 3 - 3.5 = 8.5.
        baseOffset = fullHeight/2.0-((Double)rowBelow.get(0)).doubleValue()-((double)(ascent-descent))/2.0;

        // In the example, heightAbove is 30 - 8.5 - 3 = 18.5 and heightBelow is 11.5.
        heightAbove=fullHeight-baseOffset-((Double)rowBelow.get(0)).doubleValue();
        heightBelow=fullHeight-heightAbove;
    }

    private LayoutState createPiece(String s, int size, int style, int align) {
        LayoutState  piece=new LayoutState();
        piece.alignment = align;
        // Settings are copied before setText, so the size and style passed here apply on top of
        // them.
        piece.copyFrom(renderer);
        piece.setText(s,size,style);
        return piece;
    }

    @Override
    public void draw(double x, double y,Graphics2D g2) {
        Font save=g2.getFont();
        paintBackground(false,g2,x,y);
        g2.setFont(fontFor(fontSize,fontStyle));
        paintBorder(false,g2,x,y);

        // paint text and rectangles
        for(int i=0;i<orderedGroups.size();i++) {
            Vector v=(Vector)orderedGroups.elementAt(i);
            // paint all
            for(int j=0;j<v.size();j++) {
                RenderItem  piece =(RenderItem)v.elementAt(j);
                // Columns without an entry in alignments are centred.
                int      align =2;

                if (alignments.size() > j)
                    align = ((Integer)alignments.get(j)).intValue();

                double dh=0;

                switch(align) {
                    case 0:
                        // Alignment 0 puts the piece at the left of its column, subtracting the
                        // row offset so later lines in orderedGroups sit higher.
                        piece.draw(offsetX+x+((Double)colOffsets.get(j)).doubleValue(),
                                offsetY+y-((Double)rowOffsets.get(i)).doubleValue()+baseOffset,g2);
                        break;
                    case 1:
                        {
                            // Alignment 1 pushes the piece to the right edge of its column.
                            dh=((Double)colWidths.get(j)).doubleValue()-piece.getLeading();
                            piece.draw(offsetX+x+dh+((Double)colOffsets.get(j)).doubleValue(),
                                    offsetY+y-((Double)rowOffsets.get(i)).doubleValue()+baseOffset,g2);
                            break;
                        }
                    case 2:
                        {
                            // Alignment 2 centres the piece in its column.
                            dh=(((Double)colWidths.get(j)).doubleValue()-piece.getLeading())*0.5;
                            piece.draw(offsetX+x+dh+((Double)colOffsets.get(j)).doubleValue(),
                                    offsetY+y-((Double)rowOffsets.get(i)).doubleValue()+baseOffset,g2);
                            break;
                        }
                }
            }
        }

        // The font saved on entry is restored, so callers keep their own font.
        g2.setFont(save);
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void invalidate() {
    }

    public boolean isInteractive() {
        return false;
    }
}
