/*
 * Screen handler for an editable text box: it draws a framed box at the label position and lets
 * the user edit the text in place with mouse and keys. anchor and cursor are character indices
 * into text. An anchor of -1 means no edit is running, equal indices are a caret, and different
 * ones mark the selection between them. Mouse positions become indices through indexAt, keys move
 * or extend the selection, and typed characters are filtered and inserted by insertChar. Edits
 * change text and the element's display text; only updateText, run on Enter, Escape or
 * resetEditing, also writes it to the algorithm and the element.
 */
package de.telnetec.ports;

import app.ui.ColorFactory;
import app.ui.Fonts;

import de.telnetec.algorithms.EditableText;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.TextElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class TextInputPort extends LabelPort {
    public TextInputPort(PGElement p, ViewPort port){
        super(p,port);
        // Fills screenPos, which is the cachedModel coordinate, with the element's location on
        // screen, and starts from the element's stored text.
        port.hitTest(((TextElement)element).location,screenPos);
        setText(((TextElement)element).text);
    }
    /**
     * Half-transparent colour for the selection and the caret: the display colour when the fill is
     * very light (every channel above 200), otherwise white, so the mark contrasts with the fill.
     */
    private Color fade(Color c) {
        if(c.getRed()>200 && c.getGreen()>200 && c.getBlue()>200) {
            Color d=getDisplayColor();
            return new Color(d.getRed()/255f, d.getGreen()/255f, d.getBlue()/255f, 0.5f);
        }
        return new Color(Color.white.getRed()/255f,
                Color.white.getGreen()/255f,Color.white.getBlue()/255f,0.5f);
    }
    private Color getFillColor2() {
        return getShownColor();
    }
    /**
     * A non-negative pointSize picks a darkened colour from the view's getColorMixed; otherwise
     * the style's own line colour is used. In both cases the line opacity is applied.
     */
    public Color getFrameColor() {
        ElementStyle s=getStyle();
        if (s.pointSize>=0) {
            return ColorFactory.withOpacity(
                    canvas.view.getColorMixed
                    (s.pointSize, 1).darker(),s.getLineOpacity());
        } else {
            return ColorFactory.withOpacity(s.getLineColor(),s.getLineOpacity());
        }
    }
    /**
     * Screen position of the box: the label's anchor, which the selection anchor below hides.
     */
    final de.telnetec.math.Coordinate screenPos = cachedModel;
    /**
     * Fixed end of the selection. While it is -1 no edit is running, and each drawStroke reloads
     * the text from the algorithm.
     */
    int anchor=-1;
    /**
     * Moving end of the selection; -1 when no edit is running.
     */
    int cursor=-1;
    /**
     * drawStroke sets this to the wider of text and box, but insertChar resets it to the box width
     * alone before checking whether an insert fits.
     */
    int width=350;
    /**
     * Metrics of the font set in the last drawStroke; indexAt and insertChar measure with them, so
     * they expect a paint to have happened first.
     */
    FontMetrics fm;
    @Override
    public void drawStroke(Graphics2D g2) {
        if (anchor==-1) {
            setText(((EditableText)element.algorithm).getText());
        }
        Color rr=getFillColor2();
        Color rrr=fade(rr);
        Color frameColor=getFrameColor();
        TextElement el=(TextElement)element;
        width=Math.max(textWidth,el.getBoxWidth());
        // Keeps the anchor inside a text that got shorter, e.g. anchor 8 on a 5-character text
        // becomes 5; an anchor of -1 stays -1.
        anchor=Math.min(anchor,text.length());
        double fontSize=el.style.getFontSize();
        int fontType=0;
        // Hidden adds 1 and locked adds 2, the Font.BOLD and Font.ITALIC values, so a box that is
        // hidden and locked is drawn bold italic.
        if(el.style.isHidden())fontType++;
        if(el.style.isLocked())fontType+=2;
        g2.setFont(new Font(el.style.getFontName(),fontType,(int)(fontSize)));
        fm=g2.getFontMetrics();
        // Measured again with the font just set, so the box grows to fit the text but never drops
        // below the element's box width.
        width = Math.max(fm.stringWidth(text),el.getBoxWidth());
        int h1=fm.getAscent();
        int h2=fm.getDescent();
        textAscent=h1;
        textDescent=h2;
        // A selected box gets two outlines in the selection colour, 4 and 5 pixels outside the
        // text; the fill and the two frames follow at 3 and 2 pixels.
        if(isSelectedElement()){
            g2.setColor(canvas.view.getSelection());
            g2.drawRect(originX-4,originY-h1-4,width+8,h1+h2+7);

            g2.drawRect(originX-5,originY-h1-5,width+10,h1+h2+9);
        }
        g2.setColor(rr);
        g2.fillRect(originX-3,originY-h1-3,width+6,h1+h2+5);
        g2.setColor(getDisplayColor());
        g2.drawRect(originX-3,originY-h1-3,width+6,h1+h2+5);
        g2.setColor(frameColor);
        g2.drawRect(originX-2,originY-h1-2,width+4,h1+h2+3);
        // The highlight runs between the pixel widths of the text before each end, in either
        // order; e.g. anchor 2 and cursor 5 fill from the width of the first 2 characters to that
        // of the first 5.
        if(cursor!=-1&&anchor!=-1&&cursor!=anchor){
            g2.setColor(rrr);
            int start=0;
            int ende=0;
            if (cursor<anchor){
                ende=fm.stringWidth(text.substring(0,anchor));
                start=fm.stringWidth(text.substring(0,cursor));

            }
            if (cursor>anchor) {
                start=fm.stringWidth(text.substring(0,anchor));
                ende=fm.stringWidth(text.substring(0,cursor));
            }
            g2.fillRect(originX+start,originY-h1,ende-start,h1+h2);

        }
        g2.setColor(getFill());

        g2.drawString(text,originX,originY);



        // Without a selection, the caret is a vertical line at the anchor, from the ascent down to
        // the descent.
        if(anchor>-1 && cursor==anchor) {
            g2.setColor(rrr);
            int w=fm.stringWidth(text.substring(0,anchor));
            g2.drawLine(originX+w,originY+h2,originX+w,originY-h1);
        }
        // Puts the label font back for whatever is drawn next.
        g2.setFont(Fonts.labelFont);
    }

    @Override
    public void onMousePressed(MouseEvent e) {
        // A press places both ends at the character boundary nearest the click, giving a caret.
        anchor=indexAt(e.getX()-originX);
        cursor=anchor;
    }

    @Override
    public void onMouseDragged(MouseEvent e) {
        cursor=indexAt(e.getX()-originX);
    }

    @Override
    public void onMouseReleased(MouseEvent e) {
        cursor=indexAt(e.getX()-originX);
    }

    /**
     * Commits the text to the algorithm's value, the element's text and its display text.
     */
    void updateText(String newtext)
    {
        ((EditableText)(element.algorithm)).setValue(newtext);
        ((TextElement)element).text = newtext;
        ((TextElement)element).setDisplayText(newtext);
    }

    /**
     * Changes only the shown text, not the algorithm's value, which waits for updateText.
     */
    public void setText(String newtext)
    {
        text=newtext;
        ((TextElement)element).setDisplayText(text);
    }

    String getText(){
        return text;
    }

    String text=""; // content of element

    /**
     * keyReleased inserts '^' itself and sets this flag; keyTyped then ignores one '^' while it is
     * set, and any other release clears it.
     */
    boolean deadKey=false;
    public void keyReleased(KeyEvent e){
        logKeyEvent("REL:", e);
        deadKey=false;
        if(e.getKeyChar()=='^'){

            insertChar('^');
            deadKey=true;
        }
    }

    public void keyTyped(KeyEvent e) {
        logKeyEvent("TYPE:",e);
        if(e.getKeyChar()=='^'&& deadKey) {
            deadKey=false;
            return;
        }
        // Action keys such as the arrows are left to keyPressed; every other character goes to
        // insertChar, which filters it.
        if (!e.isActionKey())
            insertChar(e.getKeyChar());
    }

    public void keyPressed(KeyEvent e) {
        logKeyEvent("PRESS:",e);
        // With shift, left and right move only the cursor and so extend the selection; without
        // shift, the caret moves. Backspace and Delete both remove the selection or the character
        // before the caret. Escape and Enter both end editing and commit the text.
        switch(e.getKeyCode()){
            case KeyEvent.VK_LEFT:{
                if (e.isShiftDown())selectLeft();
                else moveLeft();
                break;
            }
            case KeyEvent.VK_RIGHT:{
                if (e.isShiftDown())selectRight();
                else moveRight();
                break;
            }
            case KeyEvent.VK_BACK_SPACE:
            case KeyEvent.VK_DELETE:{
                deleteBackward();
                break;
            }
            case KeyEvent.VK_ESCAPE:
            case KeyEvent.VK_ENTER:{
                anchor=-1;
                updateText(getText());
                break;
            }
        }
    }

    /**
     * Accepts ASCII letters and digits, two fixed character ranges, space and a fixed list of
     * punctuation; for anything else insertChar changes nothing.
     */
    private boolean isAllowedChar(char lowerCase) {
        if (lowerCase>='a' && lowerCase<='z')
            return true;
        if (lowerCase>='A' && lowerCase<='Z')
            return true;
        if(lowerCase>='0'&& lowerCase<='9')
            return true;
        if(lowerCase>=(char)0x3b0 && lowerCase<=(char)0x3c9)
            return true;
        if(lowerCase>=(char)0x390 && lowerCase<=(char)0x3a9)
            return true;
        if(lowerCase=='\'')return true;
        if(lowerCase=='(')return true;
        if(lowerCase==')')return true;
        if(lowerCase=='[')return true;
        if(lowerCase==']')return true;
        if(lowerCase=='{')return true;
        if(lowerCase=='}')return true;
        if(lowerCase=='!')return true;
        if(lowerCase=='%')return true;
        if(lowerCase=='&')return true;
        if(lowerCase=='/')return true;
        if(lowerCase=='=')return true;
        if(lowerCase==':')return true;
        if(lowerCase=='*')return true;
        if(lowerCase=='+')return true;
        if(lowerCase=='#')return true;
        if(lowerCase==',')return true;
        if(lowerCase=='-')return true;
        if(lowerCase=='<')return true;
        if(lowerCase=='>')return true;
        if(lowerCase=='^')return true;
        if(lowerCase=='°')return true;
        if(lowerCase==';')return true;
        if(lowerCase=='_')return true;
        if(lowerCase=='.')return true;
        if(lowerCase=='"')return true;
        if(lowerCase==' ')return true;
        return false;

    }
    /**
     * Only the cursor moves, so the anchor stays as the fixed end of the selection.
     */
    private void selectLeft() {
        if (cursor>0)cursor--;
    }
    /**
     * Collapses a selection to its left end, or steps a caret one left, stopping at 0; e.g. anchor
     * 3 and cursor 6 leave both at 3, while both at 3 give 2.
     */
    private void moveLeft() {

        if (cursor<anchor){
            anchor=cursor;

        }
        else if(cursor>anchor) {
            cursor=anchor;

        }
        else if (anchor>0)anchor--;
        cursor=anchor;   // moved Position, deselect
    }
    /**
     * Collapses a selection to its right end, or steps a caret one right, stopping at the text
     * length.
     */
    private void moveRight() {
        if (cursor>anchor)anchor=cursor;
        else if (cursor<anchor)cursor=anchor;
        else if (anchor<text.length())anchor++;
        cursor=anchor;
    }
    private void selectRight() {
        if (cursor<text.length())cursor++;
    }

    /**
     * Removes the selected range, or else the one character before the caret, and leaves a caret
     * where the deletion happened; e.g. abcde with anchor 1 and cursor 3 becomes ade with the
     * caret at 1. A caret at 0 deletes nothing.
     */
    private void deleteBackward() {
        String s=getText();
        if (cursor > anchor){
            setText(s.substring(0,anchor)+s.substring(cursor));

        }else if(cursor<anchor){
            setText(s.substring(0,cursor)+s.substring(anchor));
            anchor=cursor;

        }else if(anchor>0){
            setText(s.substring(0,anchor-1)+s.substring(anchor));
            anchor--;

        }
        cursor=anchor;
    }

    // replaces vowels with circumflex by their plain letters
    private char stripCircumflex(char ch) {
        switch(ch){
            case ((char)0x00c2): return 'A';
            case ((char)0x00ca):return 'E';
            case ((char)0x00ce):return 'I';
            case ((char)0x00d4):return 'O';
            case ((char)0x00db):return 'U';
            case ((char)0x00e2):return 'a';
            case ((char)0x00ea):return 'e';
            case ((char)0x00ee):return 'i';
            case ((char)0x00f4):return 'o';
            case ((char)0x00fb):return 'u';
            default: return ch;
        }

    }
    /**
     * Replaces the selection with the character, or inserts it at the caret, and puts the caret
     * after it. Disallowed characters return before anything changes. If the new text is wider
     * than the box, the old text, anchor and cursor are restored, so typing stops at the box edge.
     */
    private void insertChar(char lowerCase) {
        width=((TextElement)element).getBoxWidth();
        lowerCase=stripCircumflex(lowerCase);
        int an=anchor;
        int ch=cursor;
        if (!isAllowedChar(lowerCase)) return;
        String s=getText();
        if (cursor > anchor){
            setText(s.substring(0,anchor)+lowerCase+s.substring(cursor));
            anchor++;
        }
        else if(cursor<anchor){
            setText(s.substring(0,cursor)+lowerCase+s.substring(anchor));
            anchor=cursor+1;
        }
        else if(cursor==anchor ){
            setText(s.substring(0,anchor)+lowerCase+s.substring(anchor));
            anchor++;
        }
        cursor=anchor;
        // Compared against the element's box width alone, using the metrics from the last paint.
        if (fm.stringWidth(getText())>width) {
            setText(s);
            anchor=an;
            cursor=ch;
        }
    }

    // character index nearest to the given horizontal offset
    private int indexAt(int x) {
        String f=getText();
        int r=0;
        double dist=0;
        for (;r<f.length();r++) {
            double x1=fm.stringWidth(f.substring(0,r));
            if (x1>x) {
                if (r>0&&-(fm.stringWidth(f.substring(0,r-1))-x)<fm.stringWidth(f.substring(0,r))-x)r--;
                return r;
            }
        }
        return r;
    }

    private void logKeyEvent(String prefix, KeyEvent e){
    }

    @Override
    public boolean hitTestFlag(int x, int y,boolean real) {
        TextElement el=(TextElement)element;
        int width=Math.max(textWidth,el.getBoxWidth());
        return ( Math.abs(x-screenPos.getX())<Math.abs(width+3) &&
                (x-screenPos.getX())*(width)>=0 &&
                ( y-screenPos.getY()-3)<textDescent &&
                ( screenPos.getY()-y-3)<textAscent);
    }
    /**
     * Ends editing as Enter does and commits the text; since the anchor is -1 again, the next
     * paint reloads the text from the algorithm.
     */
    public void resetEditing() {

        anchor=-1;
        cursor=-1;
        updateText(getText());
    }
}
