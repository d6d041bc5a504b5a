package app.core.v100800;

import android.content.Context;

/** What a content presenter is made from. */
public class PresenterParams {
    public Context context;
    public Object dataSource;
    public Object key;
    public Object listener;
    public Object repository;
    public Object analytics;
    public Object networkEndpoint;
    public Object networkPolicy;
    public Object networkHeaders;
    public Object settings;
}
