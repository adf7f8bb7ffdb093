/*
 * Places a line's pending text atoms: kind 2 atoms are raised as superscripts, kind 3 atoms are
 * lowered as subscripts, and the rest sit on the baseline, each one growing the line's ascent and
 * descent; then the line advances and its pending state clears.
 */
package app.ui;

import java.util.Vector;

public class LineLayout implements LayoutPolicy {
  public void layoutLine(TextLine l) {

    double x = 0;
    double up = 0, down = 0;
    double upstrike_offs = 0.2, upstrike_size = .6;
    double downstrike_offs = 0, downstrike_size=.7;

    // With both scripts on the line, the superscript band narrows to 0.4 of the ascent and the
    // subscript offset turns to -0.2.
    if (l.hasSuperscript && l.hasSubscript) {
      upstrike_offs = 0.2;
      upstrike_size = 0.4;
      downstrike_size = 0.7;
      downstrike_offs = -0.2;
    }

    double lineascent = 
      l.getMetrics(l.font, l.fontSize).getAscent(),
      linedescent = 
      l.getMetrics(l.font, l.fontSize).getDescent();

    for (TextAtom atom : (Vector<TextAtom>) l.pending) {
      if (atom.getKind()==2) {
        up = placeAbove(atom, x, lineascent, linedescent,
                        upstrike_size, upstrike_offs, l);
      }
      else if (atom.getKind()==3) {
        down = placeBelow(atom, x, lineascent, linedescent,
                          downstrike_offs, downstrike_size, l);
      }
      else {
        // x becomes this atom's width, not a running sum, and the scripts that follow then scale
        // to this atom's ascent and descent.
        x = placeInline(atom, l);
        lineascent = atom.getAscent();
        linedescent = atom.getDescent();
      }
    }
    // The line advances by the last inline width plus the wider script; up and down hold only the
    // latest superscript and subscript width.
    l.x = l.x + x + Math.max(up, down);
    l.pending.clear();
    l.hasSuperscript = false;
    l.hasSubscript = false;
  }

  public boolean isVertical() {
    return false;
  }

  public boolean isHorizontal() {
    return true;
  }

  private double placeAbove(TextAtom atom, double x, double ascent,
                                     double descent, double size, double offs, TextLine l)
  {
    double as = atom.getAscent();
    double upperlim = ascent*size;
    double upperpos = -ascent*offs;
    // Caps the script's top at ascent*size: ascent 10, size 0.6 and offs 0.2 give a limit of 6 and
    // a position of -2; a script ascent of 5 would reach 7, so the position becomes -1.
    if (as-upperpos > upperlim)
      upperpos = as-upperlim;
    atom.setLocation(x+l.x,(int)(l.baseline+upperpos));
    l.placed.add(atom);
    l.ascent = Math.max(l.ascent, atom.getAscent()-upperpos);
    l.descent = Math.max(l.descent, atom.getDescent()+upperpos);
    return atom.getWidth();
  }

  private double placeBelow(TextAtom atom, double x, double ascent,
                                     double descent, double offs, double size, TextLine l)
  {
    double lowerlim = ascent*offs;
    double lowerpos = -l.getMetrics(atom.getFont(), 
                                    atom.getSize()).getAscent()*size+ascent;
    // Keeps the atom's descent minus lowerpos at most ascent*offs, a limit that is 0 unless both
    // scripts are present.
    if (atom.getDescent()-lowerpos > lowerlim)
      lowerpos = atom.getDescent()-lowerlim;
    atom.setLocation(x+l.x,(int)(l.baseline-lowerpos));
    l.placed.add(atom);
    l.ascent = Math.max(l.ascent, atom.getAscent()+lowerpos);
    l.descent = Math.max(l.descent, atom.getDescent()-lowerpos); 
    return atom.getWidth();
  }


  private double placeInline(TextAtom atom, TextLine l) {
    atom.setLocation(l.x, l.baseline);
    l.placed.add(atom);
    l.ascent = Math.max(l.ascent, atom.getAscent());
    l.descent = Math.max(l.descent, atom.getDescent());
    return atom.getWidth();
  }
}
