/*
 * Subscriber base whose onFailureImpl calls onNewResult and then closes the data source's current
 * result reference.
 */
package app.core.v100800;

public abstract class DataSourceSubscriber3 extends DataSourceSubscriber {
    public abstract void onNewResult();

    @Override
    public void onFailureImpl(com.facebook.datasource.a_2 dataSource) {
        // Nothing happens, and nothing is closed, when h() is false.
        if (!dataSource.h()) {
            return;
        }
        LeakGuard refVar = (LeakGuard) dataSource.d();
        if (refVar != null && (refVar.getUnderlying() instanceof CloseableBitmap)) {
            ((CloseableBitmap) refVar.getUnderlying()).getBitmap();
        }
        // The finally block closes the reference even when onNewResult throws.
        try {
            onNewResult();
        } finally {
            LeakGuard.closeQuietly(refVar);
        }
    }
}
