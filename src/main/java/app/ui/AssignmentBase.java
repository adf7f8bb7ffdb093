package app.ui;

/**
 * A script attribute that assigns the value of its script to the named attribute of the
 * algorithm's input (buildScript).
 */
public abstract class AssignmentBase extends CindyScriptAttribute {

	/**
	 * Fixed when made, so one instance always assigns to the same attribute.
	 */
	protected final String attribute;

	public AssignmentBase(int tab, int header, int index, int id, String attribute) {
		super(tab, header, index, id);
		this.attribute = attribute;
	}
}
