package app.ui;

/**
 * The resources that Dispatchers share; release is called when one is disposed
 * (Dispatcher.dispose). No part of the program registers a shared resource, so there is nothing
 * to free: each kernel frees its own (animations, views, sound lines) after this call.
 */
public class ResourceManager {

    public static void release() {
    }
}
