package app.core;

/**
 * Marks a launch client of the platform: a client that the launcher routes a link or intent to and
 * that prepares the launch intent for the runtime. BaseLaunchClient and its subclasses carry the
 * client's members.
 */
public interface LaunchClient {
}
