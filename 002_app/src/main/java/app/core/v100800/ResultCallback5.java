/*
 * Listener that removes the entry for key from CompositionLoader's shared cache when a result
 * arrives, both for kind 0 with a composition and for any other kind with a throwable.
 */
package app.core.v100800;

public final class ResultCallback5 implements ResultListener {
    public final int kind;
    public final String key;

    public ResultCallback5(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.kind;
        String str = this.key;
        // success (0) and failure both drop the pending entry
        switch (i) {
            case 0:
                // These casts throw ClassCastException when obj does not fit the kind, and the
                // cache entry is then not removed.
                AnimationComposition composition = (AnimationComposition) obj;
                CompositionLoader.cache.remove(str);
                break;
            default:
                Throwable th = (Throwable) obj;
                CompositionLoader.cache.remove(str);
                break;
        }
    }
}
