package app.core;

/**
 * The HTTP factory a network config holds (NetworkConfigProvider.getHttpFactory); nothing in the tree calls a member
 * of it.
 */
public interface HttpFactory {
}
