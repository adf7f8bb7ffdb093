package app.ui;

class DirtyFlagVisitor implements AttributeVisitor {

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
    public void visitText(StringAttribute k) { dirty = false; };

  public void visitLabel(StringAttribute k) {
     dirty = false;
  }

  public void visitReadOnly(ReadOnlyStringValue k) {
     dirty = false;
  }

  public void visitBoolean(BooleanType k, String name) {
    dirty = true;
  }
    public void visitChoice(ChoiceType k, String name) {
       dirty = true;
    }

    public void visitFlag(FlagAttribute k) {
       dirty = true;
    }

    public void visitOptionList(OptionList k) { dirty = false;  }
  public void visitButton(ButtonProperty k) { dirty = false;  }
  public void visitFont(FontChooser k) { dirty = false;  }

  public void visitGroup(GroupAttribute k) { dirty = false; }
  public void visitList(ListAttribute k) { dirty = false; }
  }
