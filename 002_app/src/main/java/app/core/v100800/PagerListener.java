/*
 * Callbacks for a pager's scroll start, its scroll stop and the newly selected page position.
 */
package app.core.v100800;

public interface PagerListener {
    void onPageScrollStarted();
    void onPageScrollStopped();
    void onPageSelected(int position);
}
