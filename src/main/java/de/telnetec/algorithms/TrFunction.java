/*
 * Defines a function element with no inputs that is driven only by its text attribute. Setting the
 * attribute stores the text here and passes it on to the PGFunction output, while reading it
 * returns the stored text. recompute and the interactive drag methods do nothing, so the output
 * changes only through that attribute. It registers itself as a listener on the construction and
 * always reports itself as modified.
 */
package de.telnetec.algorithms;

import app.ui.ActionTool;
import app.ui.Fonts;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.ScriptException;
import app.ui.Subsystem;
import app.ui.CommandKey;

import de.telnetec.geometry.PGFunction;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.Construction;
import de.telnetec.geometry.formula.FormulaScript;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ViewPort;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

public class TrFunction
  extends Algorithm
  implements Definable, Drawable2, InteractiveAlgorithm {

  FormulaScript formula;
  String text;

  protected static Vector attributes = new Vector();
private Subsystem[] parts=new Subsystem[0];

  /**
   * Index 171 is the only attribute answered here; any other index throws a CommandException.
   */
  public static final CommandKey TEXT_ATTR =
    new ActionTool(
      0,
      1,
      2,
      171);

  static {
    attributes.add(TEXT_ATTR);
  }

  @Override
  public Vector getAttributes() {
    return attributes;
  }

  @Override
  public void setAttribute(CommandKey prop, CommandArgument val)
    throws CommandException, ScriptException {
    switch (prop.getIndex()) {
      case 171 :
        // The text is stored first so that getText already returns the new value when it is passed
        // to the output.
        setText2(val.asString());
        ((PGFunction) outputs[0]).setText(getText());
        break;
      default :
        throw new CommandException(
          this,
          prop,
          null);
    }
  }

  @Override
  public Object getAttribute(CommandKey prop, ValueFormat env)
    throws CommandException {
    switch (prop.getIndex()) {
      case 171 :
        return getText();
      default :
        throw new CommandException(
          this,
          prop,
          null);
    }
  }

  public String getText() {
    return text;
  }

  public void setText2(String h) {
    text = h;
  }

  public FormulaScript getFormula() {
    return formula;
  }

  /**
   * The formula is only held here; nothing in this class evaluates it.
   */
  public void setFormula(FormulaScript f) {
    formula = f;
  }

  public void recompute() {

  }

  @Override
  public void attachListener(Construction opImpl) {
    opImpl.addListener(this);
  }

  @Override
  public boolean isModified() {
    return true;
  }

  @Override
  public void setElements(PGElement[] in) {
    inputs = (PGElement[]) in.clone();
  }

  public PGElement[] createElements(Dispatcher g) {
    outputs = new PGElement[] { new PGFunction(g)};
    outputs[0].algorithm = this;
    return outputs;
  }

  /**
   * The selection is ignored and the input array is always empty.
   */
  public void construct(ElementCollection selection) {
    PGElement in[] = new PGElement[] { };
    setElements(in);
  }

  public boolean isConstructible(ElementCollection selection) {
    // Any selection is accepted, including an empty one.
    return true;
  }

  public int getConstructionType(ElementCollection selection) {
    return 0;
  }

  public void paint(Graphics g, int x, int y, ViewPort view) {
    g.setColor(view.view.getShade(0.8));
    Font old = g.getFont();
    g.setFont(Fonts.tiny2Font);
    // Only a short tag is drawn, since there are no inputs to label.
    g.drawString("Funct", x + 4, y + 15);
    g.setFont(old);
  }

  public void moveElement(PGElement h, Vec v) {

  }
  public void finish() {

  }
  public void cancel() {

  }
  public void applyComplex(Complex k) {

  }
  public void getSubtitle() {

  }
/**
 * Every other algorithm is refused.
 */
public boolean canAccept(AlgorithmApi k) {
    return false;
  }
}
