package de.telnetec;

import java.io.UnsupportedEncodingException;

/**
 * The form in which the licence fields are signed: LicenseManager verifies the signature of
 * encode(encode(fields)). The fields become one text, each field on a line of its own in the
 * order given (a missing field as an empty line), and that text becomes its UTF-8 bytes.
 */
public final class LicenseEncoder {

    private LicenseEncoder() {
    }

    public static String encode(String name, String organization, String address1,
                                String address2, String address3, String orderID,
                                String email, long expires, String type) {
        StringBuffer b = new StringBuffer();
        // The expiry goes in as decimal digits, so the number and its text must agree between
        // signer and checker.
        String[] fields = {name, organization, address1, address2, address3, orderID, email,
                           Long.toString(expires), type};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null)
                b.append(fields[i]);
            // The newline comes after a missing field and after the last one too, so the text
            // always has nine lines and each field keeps its place.
            b.append('\n');
        }
        return b.toString();
    }

    public static byte[] encode(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
