package app.core.v100800;

/** The shared lock object LockHolder hands out. */
public final class DefaultLock extends LockHolder {
}
