package app.core.v100800;

/**
 * The shared default object that InstanceHolder, ObjectDefaults and SharedConstants each create once; they use no
 * members of it.
 */
public final class SharedInstance {
}
