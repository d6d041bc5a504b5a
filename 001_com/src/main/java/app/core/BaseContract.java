package app.core;

/**
 * Base of BaseExtension and ServiceContract; its callers use no members.
 */
public interface BaseContract {
}
