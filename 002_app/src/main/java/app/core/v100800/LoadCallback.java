package app.core.v100800;

/**
 * What a skeleton load tells when it ends (SkeletonView.loadSkeleton). Kind 1 (the one kind the
 * tree builds) puts the loaded data on its owner view on the main thread, then tells the caller's
 * callback; a caller's own callback overrides onResult.
 */
public class LoadCallback {
    public final int kind;
    public final Object owner;
    public final LoadCallback next;

    public LoadCallback(int kind, Object owner, LoadCallback next) {
        this.kind = kind;
        this.owner = owner;
        this.next = next;
    }

    public void onResult(SkeletonData data, Throwable error) {
        if (kind != 1) {
            return;
        }
        MainHandler2.post(() -> {
            if (data != null) {
                ((SkeletonView) owner).setSkeletonData(data);
            }
            if (next != null) {
                next.onResult(data, error);
            }
        });
    }
}
