/*
 * Forwards each value change from an attribute editor control to the dispatcher's refresh queue as
 * a pooled update job. Changes are dropped while the owning editor has no selection.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

class AttributeValueHandler implements PropertyListener {
	final ElementHost target;
	final CommandKey attribute;
	final AttributeEditor owner;
	AttributeValueHandler(AttributeEditor owner, ElementHost target,
                          CommandKey attribute) {
		this.owner = owner;
		this.target = target;
		this.attribute = attribute;
	}
	public void onChange(CommandArgument object, boolean commit, Object tag) {
		if (owner.selection != null) {
			// The selection and context are read from the owner when the change arrives, not when
			// the handler is built.
			Dispatcher.refresher.enqueue(
				UpdateJob.obtain(target,attribute,object,commit,tag, owner.selection,owner.context));
		}
	}
}
