/*
 * Command argument returning the owning slider model's current value, as an int or widened to a
 * double.
 */
package app.ui;

class SliderValue extends CommandArgument {
  final Slider owner;

  SliderValue(Slider slider) {
    owner = slider;
  }

  @Override
  public double asDouble() {
    return owner.model.getValue();
  }

  @Override
  public int asInt() {
    return this.owner.model.getValue();
  }
}
