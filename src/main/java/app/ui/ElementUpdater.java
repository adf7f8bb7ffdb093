/*
 * A job that applies the host's state and then merges the host's pending changes into that state.
 */
package app.ui;

class ElementUpdater extends BaseJob {
	final ElementHost ehost;

	ElementUpdater(ElementHost host) {
		ehost = host;
	}

	@Override
	public void execute() {
		ehost.apply(ehost.state);
		ehost.state.merge(ehost.pending);
	}
}
