/*
 * Named, tagged task base whose subclasses implement handle on a DrawContext and may override the
 * accepts, isDeferred and matches hooks.
 */
package app.core.v100800;

public abstract class Operation extends BaseTask {
    public final String tag;

    public Operation(String str, String str2) {
        super(str);
        this.tag = str2;
    }

    /**
     * Defaults: not accepted, not deferred, and matching every context.
     */
    public boolean accepts(DrawContext context) {
        return false;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean matches(DrawContext context) {
        return true;
    }

    public abstract void handle(DrawContext context);

    @Override
    public final int hashCode() {
        // Hashes the inherited name joined with the tag, so name "a" with tag "bc" hashes the same
        // as name "ab" with tag "c".
        return (this.name + this.tag).hashCode();
    }
}
