package app.core;

/**
 * A request of the protocol layer; ProtocolRequest is one. No member of it is called.
 */
public interface BaseRequest {
}
