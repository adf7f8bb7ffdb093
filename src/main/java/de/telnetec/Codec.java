package de.telnetec;

import java.util.Base64;

/**
 * Reads the data that construction files embed as text, such as the images of points and the
 * background image of a view: the text is Base64 (as DataEncoder writes it), line breaks and
 * other characters outside the Base64 alphabet are skipped. An empty text gives no bytes.
 */
public final class Codec {

    private Codec() {
    }

    public static byte[] decode(String data) {
        // A new decoder per call; null data throws NullPointerException, wrong padding throws
        // IllegalArgumentException.
        return Base64.getMimeDecoder().decode(data);
    }

    /**
     * The same as decode.
     */
    public static byte[] toBytes(String data) {
        return decode(data);
    }
}
