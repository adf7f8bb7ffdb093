/*
 * Loads its native library when the class initializes and declares two native methods implemented
 * there.
 */
package app.ui;

public class JiltNative {
    static {
        System.loadLibrary("Jilt");
    }

    public native int a();
    public native boolean a(int r, int[] values);
}
