package app.ui;

/**
 * the width of the letter "m" times a scale factor.
 * M scale * strlen ( "m" )
 */

public class TextWidthValue extends NumericValue {

  double scale = 0;

  public TextWidthValue() {
   super(0.0);
  }

  @Override
  public void setValue(Object arg0) {
    // arg0 must be a Double. The value is the width of "m" times scale, e.g. 8 px times 1.5 gives
    // 12.
    scale = ((Double) arg0).doubleValue();
  }


  @Override
  public double getValue() {
    return getFontMetrics(fontName, fontSize).stringWidth("m") * scale;
  }

}
