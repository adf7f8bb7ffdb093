package app.ui;

public class ColorIndexAttribute extends CommandKey {

   public ColorIndexAttribute(int fix1, int fix2, int min, int max) {
    super(fix1, fix2, min, max);
  }

   public ColorIndexAttribute(int fix1, int fix2, int min, int max, boolean geometric) {
    super(fix1, fix2, min, max, geometric);
  }


      @Override
      public void accept(ChangeVisitor av, String key) {
        av.visitColorIndex(this);
      }

@Override
    public CommandArgument toArgument(Object arg0) {
      return new IntValueHolder(((Integer) arg0).intValue());
    }

   @Override
   public String format(CommandArgument nv) {
      try {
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
