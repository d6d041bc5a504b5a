package app.core;

/**
 * The account network SDK's net options, as an app sets them in its AppConfig; no member is called.
 */
public class NetConfig {
}
