/*
 * A path element that adds each line as its own straight subpath from (x1,y1) to (x2,y2).
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class LineShape extends AbstractPathElement {        
    protected void appendLine(GeneralPath path,float x1, float y1, 
                  float x2, float y2, Graphics2D g)
    {
        path.moveTo(x1,y1);
        path.lineTo(x2,y2);
    }
}
