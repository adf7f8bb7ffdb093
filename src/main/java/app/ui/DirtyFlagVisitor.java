/*
 * Visitor that classifies attribute kinds. After a visit, isDirty is true only for boolean,
 * labeled boolean and color attributes, and false for every other kind. Each visit overwrites the
 * flag, so it reflects only the last key visited.
 */
package app.ui;

class DirtyFlagVisitor implements ChangeVisitor {

     /**
      * The flag is false until the first visit.
      */
     boolean dirty;

     public boolean isDirty() {
       return dirty;
    }

    final ControlBuilder owner;

    DirtyFlagVisitor(ControlBuilder owner) {
      this.owner = owner;
    }

    public void visitDoubleRange(DoubleRange d) { dirty = false; };
    public void visitIntRange(IntRange d) { dirty = false; };
    public void visitStringRange(StringRange s) { dirty = false; };
    public void visitColorIndex(ColorIndexAttribute k) { dirty = false; };
    public void visitString(StringAttribute k) { dirty = false; };
    public void visitMultilineString(StringAttribute k) { dirty = false; };

  public void visitLongString(StringAttribute k) {
     dirty = false;
  }

  public void visitReadOnlyString(ReadOnlyStringValue k) {
     dirty = false;
  }

  /**
   * The boolean and color visits set the flag; the name argument is not used.
   */
  public void visitBoolean(BooleanType k, String name) {
    dirty = true;
  }
    public void visitLabeledBoolean(LabeledBooleanType k, String name) {
       dirty = true;
    }

    public void visitColor(ColorAttribute k) {
       dirty = true;
    }

    public void visitOptionList(OptionList k) { dirty = false;  }
  public void visitButton(ButtonProperty k) { dirty = false;  }
  public void visitFontChooser(FontChooser k) { dirty = false;  }

  public void visitFontSizeIcons(ImageType k) { dirty = false; }
  public void visitScrollableString(ScrollableString k) { dirty = false; }
  }
