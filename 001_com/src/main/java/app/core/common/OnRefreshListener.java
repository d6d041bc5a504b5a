package app.core.common;

/**
 * Told when the user has pulled a refresh layout far enough and let go.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
