package app.core;

/**
 * Base of ServiceContract2; its callers use no members.
 */
public interface ServiceBase2 {
}
