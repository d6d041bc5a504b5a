package app.core;

/**
 * Settings the server keeps for one distributed package (DistributionManager.getServerSettings);
 * the tree holds none of their fields, and the provider answers null.
 */
public class ServerSettings {
}
