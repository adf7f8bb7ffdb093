package de.telnetec.geometry;

import app.ui.BooleanType;
import app.ui.CommandArgument;
import app.ui.CommandException;
import app.ui.CommandKey;
import app.ui.DoubleRange;
import app.ui.FontChooser;
import app.ui.IntRange;
import app.ui.ScriptException;

import de.telnetec.algorithms.InteractiveAlgorithm;
import de.telnetec.algorithms.Text;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.ElementHandler;
import de.telnetec.ports.PortFactory3;

import java.util.Vector;

/**
 * This is the container for all constructed objects.
 */

public abstract class ConstructedElement extends PGElement {

  /**
   * Static keys shared by every constructed element.
   */
  public static final CommandKey visibleParam=
    new BooleanType(2,0,1,7,
                    true); 
  /**
   * Limits: index 10 to 200, size 1 to 10, scale 0.0 to 1.0.
   */
  public static final CommandKey indexParam=
    new IntRange(2,0,2,8,
                 10,200,
                 true); 
  public static final CommandKey sizeParam=
    new IntRange(2,0,3,9,
		 1,10,
                 true); 
  public static final CommandKey scaleParam=
    new DoubleRange(2,0,4,10,
                      0.0,1.0,
		      true); 
  public static final CommandKey thicknessParam=
    new BooleanType(2,2,2,11,
		    true); 
  public static final CommandKey labelVisibleParam=
    new BooleanType(1,0,8,6,
                    true);

  public static final CommandKey lengthParam=
    new BooleanType(1,0,4,270);
  public static final CommandKey strokeWidthParam=
    new DoubleRange(1,8,5,272,6.0,26.0,
		    true);
  public static final CommandKey fillParam=
    new BooleanType(1,8,3,273,
                    true);
  public static final CommandKey strokeParam=
    new BooleanType(1,8,4,274,
                    true);
  public static final CommandKey dashParam=
    new FontChooser(1,8,2,275,true);
  /**
   * Offset range is -31 to 31 and is stored as transparency plus 32, for example -31 becomes 1, 0
   * becomes 32 and 31 becomes 63.
   */
  /** the keys under the names the default settings use: alphas, and the font keys (size 272, bold 273, italic 274, name 275) */
  public static final CommandKey ALPHA = KEY_ALPHA, FILL_ALPHA = KEY_FILL_ALPHA,
    FONT_SIZE = strokeWidthParam, FONT_BOLD = fillParam, FONT_ITALIC = strokeParam, FONT_NAME = dashParam;

  /**
   * The keys by which the element defaults reach an element: its trace length (180) and whether
   * it is rendered (181), the ids of the default settings; no element lists them.
   */
  public static final CommandKey TRACE_LENGTH = new IntRange(2, 0, 5, 180, 0, 100),
    RENDER = new BooleanType(2, 0, 6, 181);

  public static final CommandKey offsetParam=
    new IntRange(2,2,1,296,
		 -31,31,
                 true);

  public ConstructedElement(Dispatcher cbs) {
    super(cbs);
  }

  /** attribute 9: drawing size, 1 to 10 */
  public int size = 1;
  /** attribute 10: scale, 0 to 1 */
  public double scale = 1.0;
  /** attribute 270: the element is shown (showing, the flag PGElement reads for 270 and scripts set) */
  public void setLength(boolean b) {
    showing = b;
  }

  public boolean getLength() {
    return showing;
  }

  /**
   * The label-visibility key is offered only for interactive or text algorithms.
   */
  public void addLabelParams(Vector ph) {
    if (algorithm instanceof InteractiveAlgorithm ||
        algorithm instanceof Text) {
      ph.add(labelVisibleParam);
    }
  }

  private static Vector commonParams=new Vector();
  private Vector cachedParams;

  static {
    // Superclass static initialization runs first, so baseParams is already filled here.
    commonParams.addAll(baseParams);
    commonParams.add(visibleParam);
    commonParams.add(indexParam);
    commonParams.add(sizeParam);
    commonParams.add(scaleParam);

    commonParams.add(thicknessParam);
    commonParams.add(lengthParam);
    commonParams.add(dashParam);
    commonParams.add(offsetParam);
  }

  /**
   * Returns the attributes of the construction element,
   * together with the derived type specific ones.
   */

  @Override
  public Vector getAttributes() {
    // Each instance gets its own copy, so subclasses can append to it without touching the shared
    // static list.
    if (cachedParams==null) {
      cachedParams=new Vector();
      cachedParams.addAll(commonParams);
      addLabelParams(cachedParams);
    }
    return cachedParams;
  }

  /**
   * Routes command messages.
   */

  @Override
  public void setAttribute(CommandKey cmd, CommandArgument s)
    throws CommandException,ScriptException {
    switch (cmd.getId()) {
    case 6: style.setOutlined(s.asBoolean()); break;
    case 11: style.setDashed(s.asBoolean());break;
    case 7: visible=s.asBoolean(); break;
    case 270: setLength(s.asBoolean()); break;
    case 272: style.setFontSize(s.asInt());break;
    case 274: style.setLocked(s.asBoolean());break;
    case 273: style.setHidden(s.asBoolean());break;
    case 275: style.setFontName(s.asString());break;
    case 9: size=s.asInt(); break;
    case 8: index=s.asInt(); break;
    case 10: scale=s.asDouble(); break;
    case 180: setTraceLength(s.asInt()); break;
    case 181: appearance.rendering=s.asBoolean(); break;
    case 296: 
       {
        // The port manager is told only when the stored value changes. It is called after the new
        // value is stored, so style already holds the new value during the notification.
        if (s.asInt()+32!=style.getTransparency())
        {  style.setTransparency(s.asInt()+32);
        dispatcher.portManager.refreshElement(this); } 
       }
       break;
    default: super.setAttribute(cmd,s); break;
    }
  }

  /**
   * Returns the value of a command message.
   */

  @Override
  public Object getAttribute(CommandKey cmd,ValueFormat c)
    throws CommandException {
    switch (cmd.getId()) {
    case 6: return style.isOutlined();
    case 11: return style.isDashed();
    case 275: return style.getFontName();
    case 272: return style.getFontSize();
    case 273: return style.isHidden();
    case 274: return style.isLocked();


    case 7: return visible?Boolean.TRUE:Boolean.FALSE;
    case 270: return getLength();
    case 9: return size;
    case 8: return index;
    case 10: return scale;
    case 180: return getTraceLength();
    case 181: return appearance.rendering;
    // Reverses the plus-32 shift applied in setAttribute.
    case 296: return style.getTransparency()-32;
    default: return super.getAttribute(cmd,c);
    }
  }


  @Override
  public ElementHandler accept(PortFactory3 factory)
  {
      return factory.createPort(this);
  }
}
