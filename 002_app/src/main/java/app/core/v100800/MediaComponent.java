package app.core.v100800;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicBoolean;

/** A card media element: the source it shows in its MediaView, its events and its errors. */
public class MediaComponent extends BaseWidget {
    public final AtomicBoolean loadBlocked = new AtomicBoolean();
    public Context context;
    public Uri sourceUri;
    public boolean hasLoadedListener;
    public Object registry;
    public ErrorHandler errorHandler;
    public int pageId;

    public int getPageId() {
        return pageId;
    }

    public interface ErrorHandler {
        void onError(int code, String message);
    }
}
