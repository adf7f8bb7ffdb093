/*
 * Handles the send action of a mail dialog. It checks the sender address, sends the message with
 * the footer appended, then thanks the user and hides the dialog. On an IOException it logs the
 * error and shows a failure message, and the dialog stays open with its text.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Sends the mail
 */
class SendMailListener implements ActionListener {
  final FocusableControl fromField;
  final FocusableControl toField;
  final MultilineField messageField;
  final MultilineField footerField;
  final DialogWindow dialog;

  SendMailListener(FocusableControl fromField,
                   FocusableControl toField,
                   MultilineField messageField,
                   MultilineField footerField,
                   DialogWindow dialog) {
    this.fromField = fromField;
    this.toField = toField;
    this.messageField = messageField;
    this.footerField = footerField;
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    try {
      String from = fromField.getText();
      // The only check is that the From text contains an @. Without one the user is told to enter
      // an address and the dialog stays open; nothing else about the address is checked.
      if (from.indexOf('@')==-1) {
        Dialogs.showMessage("Not possible",
                            "Please enter your E-Mail address into the From: field.",
                            true, null,
                            2);
        return;
      }
      String messageText = messageField.getText();
      String footer = footerField.getText();
      // The body is the message, a blank line, a dashed separator, a blank line, then the footer.
      // The To text is passed as entered.
      BugReportMailer.sendMail(from, toField.getText(),
                                               messageText+"\n\n--------\n\n"+footer);
      Dialogs
        .showMessage("Thank you!",
                      "<html><b>Thank you for supporting the development of Cinderella.</b><br>"+
                       "Your Email was sent sucessfully.</html>",
                      true, null,
                      1);
      // Reached only after sendMail returns without an exception, so the dialog is hidden only on
      // success.
      dialog.setVisible(false);
    } catch (IOException e) {
      Dialogs.log.error(
        "while sending mail", e);
      Dialogs
        .showMessage("Failure",
                      "Could not send email.",
                      true, null,
                      0);
    }
  }
}
