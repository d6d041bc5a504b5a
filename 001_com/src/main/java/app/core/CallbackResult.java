package app.core;

/**
 * The result ResultCallback delivers; its callers read no members.
 */
public interface CallbackResult {
}
