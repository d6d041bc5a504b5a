/*
 * Routes data source callbacks to two abstract hooks, then calls a() on the source. After a result
 * a() always runs, even if the hook throws; after a failure it runs only when h() was true.
 */
package app.core.v100800;

import com.facebook.datasource.DataSource;

public abstract class DataSourceSubscriber implements DataSourceSubscriber2 {
    public abstract void onNewResultImpl(DataSource dataSource);

    public abstract void onFailureImpl(DataSource dataSource);

    @Override
    public void onProgress(DataSource dataSource) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResult(DataSource dataSource) {
        try {
            this.onNewResultImpl(dataSource);
        } finally {
            dataSource.a();
        }
    }

    @Override
    public final void onFailure(DataSource dataSource) {
        // h() is read before the hook runs, so the hook cannot change whether a() follows.
        boolean closeAfter = dataSource.h();
        try {
            this.onFailureImpl(dataSource);
        } finally {
            if (closeAfter) {
                dataSource.a();
            }
        }
    }
}
