package app.core;

/**
 * Where the account network SDK's log goes, as an app sets it in its AppConfig; no member is called.
 */
public interface LogProvider {
}
