package org.brivirel.bridge;

/** Receives the response of a bridge call. */
public interface ICallback {
    void callback(Response response);
}
