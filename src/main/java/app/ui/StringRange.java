package app.ui;

/**
 * IntRange whose min and max limit a text field. The label forms the inspector key.
 */
public class StringRange extends IntRange {
    private String label;
	public String getLabel() {
		return label;
	}
	public StringRange(int type, int group, int index, int id, int min, int max, String label) {
		this(type,group,index,id, min,max,label,false);
	}
	public StringRange(int type, int group, int index, int id, int min, int max, String label, boolean dependency) {
		super(type,group,index,id, min,max,dependency);
        this.label=label;
	}
	/**
	 * Dispatches to visitStringRange, not visitIntRange, so a text field is built instead of a
	 * number editor.
	 */
	@Override
	public void accept(ChangeVisitor v, String object) {
		v.visitStringRange(this);
	}
}
