/*
 * Returns a new PooledCommand on every call.
 */
package app.ui;

  class SimpleElementFactory implements TaskProvider {
      public Command provide()  {
          return new PooledCommand();
      }
  }
