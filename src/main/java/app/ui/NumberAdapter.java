package app.ui;

/**
	A command argument that reads its double value from a slider.
*/
class NumberAdapter extends CommandArgument {

	final SliderWidget source;

	NumberAdapter(SliderWidget _source) {
		source = _source;
	}
	
	@Override
	public double asDouble() {
		// Reads the slider on every call, so the argument follows later slider moves.
		return source.model.getValue();
	}

}
