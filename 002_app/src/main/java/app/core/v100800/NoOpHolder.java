/*
 * Singleton ChannelListener with a private constructor, plus a static companion built with
 * argument zero.
 */
package app.core.v100800;

public final class NoOpHolder implements ChannelListener {
    public static final NoOpHolderCompanion COMPANION = new NoOpHolderCompanion(0);
    public static final NoOpHolder INSTANCE = new NoOpHolder();

    private NoOpHolder() {
    }
}
