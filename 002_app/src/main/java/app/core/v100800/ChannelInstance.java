package app.core.v100800;

/**
 * Channel held by a ResultHolder; no members of it are used.
 */
public final class ChannelInstance {
}
