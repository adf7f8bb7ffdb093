package app.ui;

import de.telnetec.algorithms.AlgorithmApi;
import de.telnetec.ports.Dispatcher;

public class ScriptAssignment extends AssignmentBase {

	private String suffix;

	public ScriptAssignment(int tab, int header, int index, int id, String attribute,
			String svarsuffix) {
		super(tab, header, index, id, attribute);
		this.suffix = svarsuffix;
	}

	/**
	 * builds a script that assigns the value of the given script to the
	 * attribute of the algorithm's first input
	 */
	@Override
	protected String buildScript(Dispatcher d, String script, Subsystem k) {
		StringBuffer b = new StringBuffer();
		b.append("tmpval = ").append(script).append(";");
		if (Settings.getBoolean("cinderella.scriptmagic", true))
			b.append(suffix);
		// For script "x+1" and first input A this yields "tmpval = x+1;A.<attribute>= tmpval;".
		b.append(((AlgorithmApi) k).getParents()[0].name).append(".")
				.append(attribute).append("= tmpval;");
		return b.toString();
	}

}
