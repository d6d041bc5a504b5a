package app.core.v100800;

/**
 * Base of ConstProperty; its users call no members of it.
 */
public interface PropertyMember {
}
