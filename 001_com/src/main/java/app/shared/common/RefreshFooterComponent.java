package app.shared.common;

/** A refresh layout's load-more footer. */
public interface RefreshFooterComponent extends RefreshComponent {
    /** Tells the footer whether all data is loaded; true when it took the change. */
    boolean setNoMoreData(boolean noMoreData);
}
