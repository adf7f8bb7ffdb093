/*
 * Factory that returns a new DefaultHandler on every call; none is shared.
 */
package app.ui;

class DefaultFactory implements HandlerFactory {
  public Handler createDefaultInstance() {
    return new DefaultHandler();
  }
}
