/*
 * Reads a string one char per call, returning its code, and returns -1 once position reaches the
 * end.
 */
package app.ui;

import java.io.InputStream;

class StringStream extends InputStream {

    final LicenseDialogTask owner;

    int position;
    final String text;


    StringStream(LicenseDialogTask _owner, String _text ) {
        owner = _owner;
        text = _text;
    }

    public int read() {

        if (position < text.length()) {

            char nextChar = text.charAt(position);
            position++;
            return nextChar;
        } else {
            return -1;
        }
    }
}
