/*
 * Attribute key for an indexed color. Visitors are routed to visitColorIndex, raw values become
 * int arguments, and values format as decimal text.
 */
package app.ui;

public class ColorIndexAttribute extends CommandKey {

   public ColorIndexAttribute(int tab, int header, int index, int id) {
    super(tab, header, index, id);
  }

   public ColorIndexAttribute(int tab, int header, int index, int id, boolean persistent) {
    super(tab, header, index, id, persistent);
  }


      @Override
      public void accept(ChangeVisitor av, String key) {
        av.visitColorIndex(this);
      }

@Override
    public CommandArgument toArgument(Object arg0) {
      // arg0 must be an Integer: null throws NullPointerException and any other type throws
      // ClassCastException.
      return new IntValueHolder(((Integer) arg0).intValue());
    }

   @Override
   public String format(CommandArgument nv) {
      try {
        // A ScriptException from asInt yields the literal text <error> instead of propagating.
        return "" + nv.asInt();
      } catch (ScriptException ex) {
        return "<error>";
      }
    }

    @Override
    public String getTypeName() {
      return "IndexedColor";
    }


  }
