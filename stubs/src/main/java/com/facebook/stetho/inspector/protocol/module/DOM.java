// Stand-in for Stetho's inspector (com.facebook.stetho; the registry does not serve the jar this code needs): called members only.
package com.facebook.stetho.inspector.protocol.module;

/** The inspector's DOM domain; b is its document. */
public class DOM {
    public com.facebook.stetho.inspector.elements.b b;
}
