package org.brivirel.render.jsruntime;

import org.brivirel.bridge.JavaScriptException;

/** A script error from the JS engine, reported with the script's message and the page it ran in. */
public class V8ScriptExceptionWrap extends ExceptionWrap {
    public V8ScriptExceptionWrap(JavaScriptException e) {
        super(e, null, null);
    }
}
