/*
 * Checked exception that carries an optional message through the standard Exception constructors.
 */
package app.ui;

public class AppException extends Exception {
   public AppException() {
       super();
   }

   public AppException(String m) {
       super(m);
   }


}
