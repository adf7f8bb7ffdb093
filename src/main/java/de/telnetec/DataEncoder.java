package de.telnetec;

import java.util.Base64;

/**
 * Writes binary data, such as an image loaded into a construction, as text that a construction
 * file can hold: Base64 in one line. Codec.decode reads it back; no bytes give the empty text.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    /**
     * Three bytes become four characters, so 5 bytes give 8 with padding; null throws.
     */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
