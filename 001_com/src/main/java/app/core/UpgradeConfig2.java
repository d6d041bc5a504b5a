package app.core;

/**
 * The upgrade SDK's configuration that a ContextAttachListener is handed. No member of it is called.
 */
public class UpgradeConfig2 {
}
