package app.core;

/**
 * Where a UriRequest2 comes from. No member of it is called.
 */
public interface RequestSource {
}
