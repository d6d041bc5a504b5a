package app.core.v100800;

/**
 * Type of the payload fields of ProviderEntry and ValueHolder3; they use no members of it.
 */
public interface Payload {
}
