package app.core.v100800;

import android.content.Context;

/** Reads one content (by key) from its data source for a listener. */
public class ContentInteractor {
    public final Context context;
    public final DataSource dataSource;
    public final String key;
    public final ContentListener listener;

    public ContentInteractor(Context context, DataSource dataSource, String key, ContentListener listener) {
        this.context = context;
        this.dataSource = dataSource;
        this.key = key;
        this.listener = listener;
    }
}
