package com.nearme.network.request;

/**
 * A server call described by its url and the class its response is decoded into; GetRequest and
 * PostRequest say how it is sent.
 */
public abstract class IRequest {

    public abstract String getUrl();

    /**
     * Raw, so that it can be handed to a typed request of any result type.
     */
    @SuppressWarnings("rawtypes")
    public abstract Class getResultDtoClass();
}
