/*
 * Inserts the clicked key label's text into the editor's input at the caret, then redraws the
 * on-screen keyboard.
 */
package app.ui;

class CharacterInsertListener implements ElementListener {



  final Canvas editor;

  CharacterInsertListener(Canvas editor) {
    this.editor = editor;
  }

  public void onElement(LabelBase label) {
      String text = editor.input.getText();
      int offset = editor.input.getCaretPosition();
      String myKey = label.getKeyText();
      // Shift is latched for one insertion only and is cleared here.
      if (editor.shiftPressed) { myKey = myKey.toUpperCase(); editor.shiftPressed = false; }
      String newText = text.substring(0, offset) +
        myKey +
        text.substring(offset);
      editor.input.setText(newText);
      // The caret advances by one position whatever the length of the key text.
      editor.input.setCaretPosition(offset + 1);
      editor.keyboard.refresh(120,120);
    }
  }
