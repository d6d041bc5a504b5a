package app.core.v100800;

import java.util.concurrent.ExecutorService;

/** Presents one content: its interactor, repository, network settings, tracker and listener, and the executor its tasks run on. */
public class ContentPresenter {
    public final ContentInteractor interactor;
    public final ContentRepository repository;
    public final NetworkConfig networkConfig;
    public final AnalyticsTracker analytics;
    public final ContentListener listener;
    public final ExecutorService executor;
    public final Object settings;

    public ContentPresenter(ContentInteractor interactor, ContentRepository repository, NetworkConfig networkConfig,
            AnalyticsTracker analytics, ContentListener listener, ExecutorService executor, Object settings) {
        this.interactor = interactor;
        this.repository = repository;
        this.networkConfig = networkConfig;
        this.analytics = analytics;
        this.listener = listener;
        this.executor = executor;
        this.settings = settings;
    }
}
