/*
 * Callback contract for DataSource events: result, failure and progress receive the source, while
 * cancel takes no argument.
 */
package app.core.v100800;

public interface DataSourceSubscriber2 {
    void onCancel();

    void onFailure(com.facebook.datasource.DataSource dataSource);

    void onProgress(com.facebook.datasource.DataSource dataSource);

    void onResult(com.facebook.datasource.DataSource dataSource);
}
