package app.core.v100800;

/**
 * Command source handed back by EagerSharingStrategy; its implementers use no members of it.
 */
public interface FlowSource {
}
