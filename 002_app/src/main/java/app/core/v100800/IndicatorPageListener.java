/*
 * Page listener that moves an indicator to the selected page and then tells the pager the page
 * changed; page start and page end are ignored.
 */
package app.core.v100800;

public final class IndicatorPageListener implements PagerListener {
    public final PagerFragment pager;
    public final IndicatorView indicator;

    public IndicatorPageListener(PagerFragment pagerFragment, IndicatorView indicatorView) {
        this.pager = pagerFragment;
        this.indicator = indicatorView;
    }

    public final void onPageStart() {
    }

    public final void onPageEnd() {
    }

    public final void onPageSelected(int i) {
        this.indicator.setSelectedIndicator(i);
        this.pager.onPageChanged();
    }
}
