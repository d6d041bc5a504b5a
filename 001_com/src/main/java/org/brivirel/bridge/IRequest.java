package org.brivirel.bridge;

/** What a listener needs of a bridge call to answer it later. */
public interface IRequest {
    String getAction();

    String getJsCallback();

    int getInstanceId();

    ICallback getCallback();
}
