package org.brivirel.bridge;

/**
 * The object a web page's script reaches as "JSSdkBridge". It keeps the page's host until the
 * page goes away.
 */
public abstract class BaseJsSdkBridge {
    /** Lets go of the page's host; the bridge answers no more calls after this. */
    public abstract void releaseHybridManager();
}
