/*
 * Parses an alignment header with a tokenizer that also returns the delimiters, so for "{rlc}" the
 * tokens are "{", "rlc" and "}". The first token is skipped, and the letters of the second become
 * alignment codes: l is 0, r is 1 and c is 2. Other letters are ignored. One more token is
 * skipped, the rest go to parseTokens, and the element is queued on the renderer.
 */
package app.ui;

import java.util.StringTokenizer;

/**
 * Reads column alignments (l, r, c) from its text and parses
 * the remaining tokens.
 */
public class AlignmentPatternParser extends TextBlock
    implements Drawable {

    public AlignmentPatternParser()
    {
        text=" ";
    }

    @Override
    public void setText( String s )
    {
        text=s;
        tokens =
        new StringTokenizer( text, " &{}()[]\\", true);
        if (tokens.hasMoreTokens()) tokens.nextToken();
        // With no second token a run of c's is used, so every column is centered.
        String aligns = "ccccccccccccc";
        if (tokens.hasMoreTokens()) aligns = tokens.nextToken();
        for (int i=0; i<aligns.length(); i++) {
            if (aligns.charAt(i) == 'r') alignments.add(
                Integer.valueOf(1) );
            if (aligns.charAt(i) == 'l') alignments.add(
                Integer.valueOf(0) );
            if (aligns.charAt(i) == 'c') alignments.add(
                Integer.valueOf(2) );
        }
        if (tokens.hasMoreTokens()) tokens.nextToken();
        parseTokens(tokens);
        renderer.width = getTextWidth();
        renderer.pending.add(this);
    }
    
}
