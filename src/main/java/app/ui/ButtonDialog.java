/*
 * When run, shows a modal dialog over the main frame with a localized title, message and three
 * localized buttons. run builds the window and wires all three buttons to one ChoiceDialogListener
 * through the action commands CMD0XX, CMD1XX and CMD2XX. It then places the window, picks the
 * default button and seeds the listener's choice with result. Callers read choice after run
 * returns.
 */
package app.ui;

import java.awt.Frame;

/**
 * dialog for questions.
 */


  class ButtonDialog implements Runnable {


    /**
     * def selects the default button (0, 1 or 2; any other value selects none), and result is the
     * initial value of the listener's choice.
     */
    public ButtonDialog(String title, String msg, String b1, String b2, String b3, int def, int result) {
      this.title = title;
      this.msg = msg;
      this.b1 = b1;
      this.b2 = b2;
      this.b3 = b3;
      this.def = def;
      this.result = result;

      // The owner is the main frame unless setOwner replaces it before run.
      owner = Application.getMainFrame();
    }


      public void run() {
  final DialogWindow f = Widgets.createFrameDialog(owner, null);
   f.setTitle(Messages.lookup(title));
      f.setModal(true);
      choice = new ChoiceDialogListener(f);

      WrappedTextComponent text = new WrappedTextComponent(Messages.lookup(msg));
      text.setFont(Fonts.dialogFont);
      Button butt1 = Widgets.createPlainButton(Messages.lookup(b1));

      butt1.setActionCommand("CMD0XX");
      butt1.addActionListener(choice);

      Button butt2 = Widgets.createPlainButton(Messages.lookup(b2));
      butt2.setActionCommand("CMD1XX");
      butt2.addActionListener(choice);

      Button butt3 = Widgets.createPlainButton(Messages.lookup(b3));
      butt3.setActionCommand("CMD2XX");
      butt3.addActionListener(choice);

      f.addComponent("cN", text);
      f.addComponent("+c*", butt1);
      f.addComponent("c", butt2);
      f.addComponent("c+n+n", butt3);
      f.pack();
    Dialogs.placeDialog(f);

      ViewComponent myDefaultButton = null;
      // A def outside 0 to 2 leaves no default button, so the shared default close listener is
      // used instead.
      switch (def) {
        case 0:
          myDefaultButton = butt1;
          break;
        case 1:
          myDefaultButton = butt2;
          break;
        case 2:
          myDefaultButton = butt3;
          break;
      }
      // The choice is set before the dialog is shown, so it holds result until the listener
      // changes it.
      choice.choice = result;

      DialogCloseListener j; if (myDefaultButton != null) {
       j = new DialogCloseListener(false, myDefaultButton);
      } else {
        j = DialogCloseListener.getDefault();
      }
      f.addWindowListener(j);
      f.show();

      // The close listener is removed once show returns, so it is not left attached to the window.
      f.removeWindowListener(j);


      }

      private final String title;
      private final String msg;
      private final String b1;
      private final String b2;
      private final String b3;
      private final int def;
      private final int result;
      private Frame owner;
      ChoiceDialogListener choice;

    /**
     * The argument is cast to Frame, so a WindowFrame that is not a Frame throws
     * ClassCastException; it only takes effect if called before run.
     */
    public void setOwner(WindowFrame w) {
        owner = (Frame) w;
      }



    }
