/*
 * An IntRange that also carries a label. Its visitor dispatch goes to visitStringRange, so the
 * editor built for it is a length-limited text field keyed by "inspector." plus this label.
 */
package app.ui;

public class StringRange extends IntRange {
    private String label;
	public String getLabel() {
		return label;
	}
	public StringRange(int tab, int header, int index, int id, int min, int max, String label) {
		// Keys built this way are not persistent; min and max go to IntRange unchanged.
		this(tab,header,index,id, min,max,label,false);
	}
	public StringRange(int tab, int header, int index, int id, int min, int max, String label, boolean persistent) {
		super(tab,header,index,id, min,max,persistent);
        this.label=label;
	}
	@Override
	public void accept(ChangeVisitor v, String object) {
		v.visitStringRange(this);
	}
}
