package app.ui;

/**
 * The value of a Slider handed to its listeners: the model's value, read when it is asked for.
 */
class SliderArgument extends CommandArgument {

    final Slider source;

    SliderArgument(Slider source) {
        this.source = source;
    }

    @Override
    public double asDouble() {
        // Read on each call, so a listener gets the value at the moment it asks, not when the
        // event was made.
        return source.model.getValue();
    }
}
