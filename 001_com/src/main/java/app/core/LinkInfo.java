/*
 * Mutable holder pairing a Uri with a title; both fields start null.
 */
package app.core;

import android.net.Uri;

public class LinkInfo {
    public Uri uri;
    public String title;
}
