// Stand-in for seamless (org.seamless.http, the HTTP helper of cling; not served): a fetched resource, its URL and its entity (called members only).
package org.seamless.http;

import java.net.URL;
import java.net.URLConnection;

public class Representation<E> {

    private final URL url;
    private final E entity;

    public Representation(URLConnection urlConnection, E entity) {
        this.url = urlConnection.getURL();
        this.entity = entity;
    }
}
