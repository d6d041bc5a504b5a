/*
 * JobState with no session attached, whose active flag is fixed when it is built; toString labels
 * it Empty with Active or New depending on that flag.
 */
package app.core.v100800;

public final class EmptyState implements JobState {

    public final boolean active;

    public EmptyState(final boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final CardSession getSession() {
        return null;
    }

    @Override
    public final String toString() {
        return StringHelper.appendAndToString(new StringBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }
}
