/*
 * Builds and shows a modal dialog with a message and four buttons each time it is run. The title,
 * message and button labels are message keys, looked up when run is called. All four buttons share
 * one ChoiceDialogListener and are told apart by their command strings. The listener's choice is
 * preset to resultCode before the dialog is shown. defaultChoice selects which button, if any, the
 * close listener is built around.
 */
package app.ui;

import java.awt.Component;

class ChoiceDialogTask implements Runnable {

  private final String title;
  private final String message;
  private final String firstLabel;
  private final String secondLabel;
  private final String thirdLabel;
  private final String fourthLabel;
  private final int defaultChoice;
  private final int resultCode;

  /**
   * Replaced on every run, so it only refers to the dialog built by the latest call.
   */
  ChoiceDialogListener buttonListener;

  public ChoiceDialogTask(String title, String message, String firstLabel,
                          String secondLabel, String thirdLabel,
                          String fourthLabel, int defaultChoice,
                          int resultCode) {
    this.title = title;
    this.message = message;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.defaultChoice = defaultChoice;
    this.resultCode = resultCode;
  }

  public void run() {
    DialogWindow dialog =
      Widgets.createFrameDialog(Application.getFrame(),
                                                         null);
    dialog.setTitle(Messages.lookup(title));
    dialog.setModal(true);
    buttonListener = new ChoiceDialogListener(dialog);
    WrappedTextComponent messageText =
      new WrappedTextComponent(Messages.lookup(message));
    messageText.setFont(Fonts.dialogFont);
    Button firstChoice =
      Widgets.createPlainButton(Messages.lookup(firstLabel));
    // The digit in each command string matches the defaultChoice index of the same button, from
    // CMD0XX for the first to CMD3XX for the fourth.
    firstChoice.setActionCommand("CMD0XX");
    firstChoice.addActionListener(buttonListener);
    Button secondChoice =
      Widgets.createPlainButton(Messages.lookup(secondLabel));
    secondChoice.setActionCommand("CMD1XX");
    secondChoice.addActionListener(buttonListener);
    Button thirdChoice =
      Widgets.createPlainButton(Messages.lookup(thirdLabel));
    thirdChoice.setActionCommand("CMD2XX");
    thirdChoice.addActionListener(buttonListener);
    Button fourthChoice =
      Widgets.createPlainButton(Messages.lookup(fourthLabel));
    fourthChoice.setActionCommand("CMD3XX");
    fourthChoice.addActionListener(buttonListener);

    // The components are added in display order: the message first, then the four buttons. The
    // constraint strings are passed to the dialog's layout unchanged.
    dialog.addComponent("cn", messageText);
    dialog.addComponent("+*c", firstChoice);
    dialog.addComponent("*c", secondChoice);
    dialog.addComponent("*c", thirdChoice);
    dialog.addComponent("*c+n", fourthChoice);
    // Packing before placement gives the dialog its final size before Dialogs.placeDialog
    // positions it.
    dialog.pack();
    Dialogs.placeDialog(dialog);
    ViewComponent defaultButton = null;
    // Only indices 0 to 3 pick a button. Any other value leaves defaultButton null, and the shared
    // default close listener is used instead. For example, defaultChoice 2 makes the third button
    // the close listener's target, while 7 falls back to DialogCloseListener.getDefault().
    switch (this.defaultChoice) {
    case 0:
      defaultButton = firstChoice;
      break;
    case 1:
      defaultButton = secondChoice;
      break;
    case 2:
      defaultButton = thirdChoice;
      break;
    case 3:
      defaultButton = fourthChoice;
      break;
    }
    // Set after the listener is built and before show, so choice holds resultCode unless a button
    // action changes it.
    buttonListener.choice = this.resultCode;
    DialogCloseListener closeListener;
    if (defaultButton == null) {
      closeListener = DialogCloseListener.getDefault();
    } else {
      closeListener = new DialogCloseListener(false, defaultButton);
    }
    // The close listener has to be attached before show, because show is the point where the modal
    // dialog takes over.
    dialog.addWindowListener(closeListener);
    dialog.show();

    // Runs once show returns and detaches the close listener added above. This keeps a shared
    // default instance from staying registered on this dialog.
    dialog.removeWindowListener(closeListener);
  }
}
