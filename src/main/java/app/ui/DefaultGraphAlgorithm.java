package app.ui;

import de.telnetec.api.examples.GraphAlgorithmExample;

/**
 * The graph tools with every default of GraphAlgorithm and no algorithm of their own:
 * undirected and directed edges with weights, a start and a finish vertex. There is nothing to
 * step through, so Step and Reset are not offered.
 */
public class DefaultGraphAlgorithm extends GraphAlgorithmExample {

	@Override
	public boolean hasWeight() {
		return true;
	}

	/**
	 * Start and finish are marked.
	 */
	@Override
	public int getMarkerMode() {
		return 2;
	}

	@Override
	public String getAlgorithmName() {
		return "default";
	}

	@Override
	protected boolean hasStepAction() {
		// Without a step action, Step and Reset are not offered.
		return false;
	}

	@Override
	protected AnchorProvider[] createViews() {
		// No views of its own: an empty array, not null.
		return new AnchorProvider[0];
	}

	/**
	 * With no algorithm, prepare and run have nothing to do.
	 */
	@Override
	public void prepare() {
	}

	@Override
	public void runAlgorithm() {
	}
}
