/*
 * A command key for an integer setting bounded by a min and max fixed at construction. The bounds
 * appear in the type name, for example "IntRange[0,10]".
 */
package app.ui;

public class IntRange extends CommandKey {
	private int min;
	private int max;

	public IntRange(int tab, int header, int index, int id,
			int min, int max) {
		// Defaults persistent to false.
		this(tab, header, index, id, min, max, false);
	}

	public IntRange(int tab, int header, int index, int id,
			int min, int max, boolean persistent) {
		super(tab, header, index, id, persistent);
		this.min = min;
		this.max = max;
	}

	public void accept(ChangeVisitor v, String path) {
		v.visitIntRange(this);
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public CommandArgument toArgument(Object currentVal) {
		// currentVal must be an Integer, or the cast throws.
		return new IntValueHolder(((Integer) currentVal).intValue());
	}

	public String getTypeName() {
		return "IntRange[" + min + "," + max + "]";
	}

}
