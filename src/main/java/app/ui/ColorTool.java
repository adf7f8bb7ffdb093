/*
 * Command that parses three decimal strings into an RGB color when built and, on each step, sets
 * that color on the owner's style and increments the owner's modification count.
 */
package app.ui;

import java.awt.Color;

import de.telnetec.api.visage.Graph;

class ColorTool extends AbstractCommand {
  static final String[] defaultRgb = { "255", "0", "0" };

  public static final ToolFactory factory = new ScriptFactory();

  private Color color;

  public ColorTool(InterpreterState ctx, Graph inter, String[] parm) {
    super(ctx, inter);
    // parm needs at least three integer strings, each 0 to 255, or parseInt or the Color
    // constructor throws.
    this.color = new Color(Integer.parseInt(parm[0]),
        Integer.parseInt(parm[1]), Integer.parseInt(parm[2]));
  }

  @Override
  void step() {
    this.owner.style.setColor(this.color);
    this.owner.modCount++;
  }
}
