package app.core;

/**
 * A resource that a ResourceSource hands out for a path. No member of it is called.
 */
public interface Resource {
}
