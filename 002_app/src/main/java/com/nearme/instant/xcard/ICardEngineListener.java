/*
 * Deprecated callback for engine initialization success or an initialization exception.
 */
package com.nearme.instant.xcard;

@Deprecated
public interface ICardEngineListener {
    void onInitSuccess();

    void onEngineInitException();
}
