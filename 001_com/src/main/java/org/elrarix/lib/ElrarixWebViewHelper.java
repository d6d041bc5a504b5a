package org.elrarix.lib;

/**
 * Web view bridge for native code: the engine decides whether a web view may load a URL.
 */
public class ElrarixWebViewHelper {

    /**
     * Asks the engine whether the web view with this tag may start loading the URL.
     */
    public static native boolean _shouldStartLoading(int index, String url);
}
