package de.telnetec;

import java.util.Base64;

/**
 * Reads the signature of a licence (the setting license.code), which is written as Base64; line
 * breaks and blanks in it are skipped. A code that is no Base64 throws IllegalArgumentException.
 */
public final class SignatureCodec {

    private SignatureCodec() {
    }

    public static byte[] decode(String code) {
        // Null throws NullPointerException; wrong padding throws IllegalArgumentException.
        return Base64.getMimeDecoder().decode(code);
    }
}
