package app.core;

/** The "snapshot" provider of the render's SnapshotManager. */
public class SnapshotProvider implements org.brivirel.render.snapshot.SnapshotProvider {
    @Override
    public boolean haveSnapshotPermission(String level) {
        // No snapshot permission rule stands in the tree: conservative answer, no permission.
        return false;
    }

    @Override
    public boolean matchSample() {
        // No sampling rule stands in the tree: conservative answer, not sampled.
        return false;
    }
}
