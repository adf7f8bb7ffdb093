/*
 * Runnable that requests keyboard focus for the close listener's target, which must be an AWT
 * Component.
 */
package app.ui;

class FocusRequester implements Runnable {
        public void run() {
          ((java.awt.Component)myfloater.target).requestFocus();
        }

        final DialogCloseListener myfloater;


        FocusRequester(DialogCloseListener df) {
          myfloater = df;
        }
      }
