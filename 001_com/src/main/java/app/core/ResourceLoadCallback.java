package app.core;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public interface ResourceLoadCallback {
    // 当资源准备好时调用
    void onResourceReady(Resource<?> resource, DataSource dataSource, boolean fromCache);
    // 当加载失败时调用
    void onLoadFailed(GlideException exception);

    /**
     * Returns the loaded object, not the Resource wrapper.
     */
    Object getResource();
}
