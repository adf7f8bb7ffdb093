/*
 * Sets and reads attributes of a Subsystem by name. Each method scans getAttributes for a key
 * whose id maps through AttributeNames.nameOf to that name, and the setters stop at the first
 * match. Failures are logged, not thrown. Both setters hand the value over in the one static
 * AttributeBuffer, so every call shares it.
 */
package app.ui;

import de.telnetec.geometry.LabeledElement;
import de.telnetec.geometry.ValueFormat;

import java.util.Vector;

public class KernelAttributes {
	private static final Logger log = Logger
	.getLogger("de.telnetec.inspector.Inspectable");

	public static final Vector emptyList = new Vector(0);
	
	private static AttributeBuffer loader = new AttributeBuffer();

	public static void loadAttribute(Subsystem inspectable, LabeledElement att,
			LabeledElement val) {
		Vector list = inspectable.getAttributes();
		for (int i = 0; i < list.size(); i++) {
			CommandKey cmd = (CommandKey) list.get(i);
			// att.label must not be null; a match ends the search, and the log line at the end is
			// reached only when no key matches.
			if (att.label.equals(AttributeNames.nameOf(cmd.getId()))) {
				loader.setValue(val.label);
				try {
					if (log.isDebugEnabled())
						log.debug("loading att. inspectable = " + inspectable
								+ "; attribute = " + cmd + "; val = " + val);
					inspectable.setAttribute(cmd, loader);
				} catch (ScriptException e) {
					log.error("while loading: " + val
							+ " is illegal value for " + att, e);
				} catch (CommandException e) {
					log.error("while loading: " + att + " is not supported", e);
				}
				return;
			}
		}
		log.error("could not find attribute " + att);
	}

	public static boolean loadAttributeByName(Subsystem inspectable, String att, String val) {
		Vector list = inspectable.getAttributes();
		for (int i = 0; i < list.size(); i++) {
			CommandKey cmd = (CommandKey) list.get(i);
			if (att.equals(AttributeNames.nameOf(cmd.getId()))) {
				loader.setValue(val);
				try {
					if (log.isDebugEnabled())
						log.debug("loading att. inspectable = " + inspectable
								+ "; attribute = " + cmd + "; val = " + val);
					inspectable.setAttribute(cmd, loader);
				} catch (ScriptException e) {
					log.error("while loading: " + val
							+ " is illegal value for " + att, e);
				} catch (CommandException e) {
					log.error("while loading: " + att + " is not supported", e);
				}
				// true means the name was found, even when setting the value failed and was only
				// logged.
				return true;
			}
		}
		// Unlike loadAttribute, a missing name is logged at debug level only.
		log.debug("could not find attribute " + att);
		return false;
	}
	
	
	public static Object readAttribute(Subsystem inspectable, String att) {
		Vector list = inspectable.getAttributes();
		for (int i = 0; i < list.size(); i++) {
			CommandKey cmd = (CommandKey) list.get(i);
			if (att.equals(AttributeNames.nameOf(cmd.getId()))) {
				try {
					Object result = inspectable.getAttribute(cmd, ValueFormat.DEFAULT);
					if (log.isDebugEnabled())
						log.debug("returning att. inspectable = " + inspectable
								+ "; attribute = " + cmd + "; val = " + result);
					return result;
				} catch (CommandException e) {
					log.error("while loading: " + att + " is not supported", e);
				}
			}
		}
		log.error("could not find attribute " + att);
		return null;
	}
}
