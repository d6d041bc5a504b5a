/*
 * Shows a full-size image pager with a row of dot indicators inside the host's page container, and
 * tears it down on back press or destroy. show checks the page list and posts showPages to the
 * main thread. showPages replaces any earlier pager and dots, adds new ones, and registers this
 * object with the host as lifecycle and page listener. Page changes move the selected dot through
 * updateSelectedDot. close runs release on the main thread, which drops pending posts, removes the
 * views and unregisters from the host. Once release has cleared the container, this instance shows
 * nothing again.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.core.v100800.ColorCircleView;

import java.util.ArrayList;

import org.brivirel.bridge.LifecycleListener;
import org.brivirel.common.utils.ColorUtil;

public class BannerPagerController extends LifecycleListener implements HybridNativeInterface.PageListener {
    /**
     * Default dot colours, parsed once through ColorUtil when the class loads and shared by every
     * dot.
     */
    public static final String DEFAULT_UNSELECTED_COLOR_STR = "#7f000000";
    public static final int unselectedColor = ColorUtil.getColor(DEFAULT_UNSELECTED_COLOR_STR);
    public static final String DEFAULT_SELECTED_COLOR_STR = "#ff33b4ff";
    public static final int selectedColor = ColorUtil.getColor(DEFAULT_SELECTED_COLOR_STR);
    public static final String DEFAULT_DOT_SIZE = "20px";
    public ViewGroup pageContainer;
    public ViewPager viewPager;
    public LinearLayout dotContainer;
    public HybridNativeInterface host;
    public Activity activity;
    public Handler handler;

    /**
     * The activity and page container are read from the host once, here. The Handler is bound to
     * the main looper, so posts from show and close run on the UI thread.
     */
    public BannerPagerController(HybridNativeInterface host) {
        this.host = host;
        activity = host.getActivity();
        handler = new Handler(Looper.getMainLooper());
        pageContainer = host.getPageContainer();
    }

    /**
     * Depth-first search for the first ViewGroup that is also a ConfigError. It tests root itself,
     * then each child in order, descending into a child before moving to the next. Returns null
     * when root is null or nothing matches.
     */
    public final ViewGroup findPagerContainer(ViewGroup root) {
        if (root == null) return null;
        if (root instanceof ConfigError) {
            return root;
        } else {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof ConfigError) {
                    return (ViewGroup) child;
                } else if (child instanceof ViewGroup) {
                    ViewGroup targetView = findPagerContainer((ViewGroup) child);
                    if (targetView != null) return targetView;
                }
            }
            return null;
        }
    }

    /**
     * Starts the search from the activity's android.R.id.content view, and returns null when there
     * is no activity.
     */
    public final ViewGroup findContentContainer() {
        if (activity == null) return null;
        ViewGroup root = activity.findViewById(android.R.id.content);
        return findPagerContainer(root);
    }

    /**
     * Needs viewPager to be set already, because each dot's selected state comes from
     * getCurrentItem. Each call adds a fresh container at the bottom centre of pageContainer. With
     * count 3 and current item 1, only the second dot starts selected.
     */
    public final void addDots(int count) {
        dotContainer = new LinearLayout(activity);
        dotContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
        pageContainer.addView(dotContainer, containerLayoutParams);
        for (int i = 0; i < count; i++) {
            ColorCircleView dotIndicator = new ColorCircleView(activity);
            dotIndicator.normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotIndicator.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotIndicator.setSize(20.0F);
            dotIndicator.setColor(unselectedColor);
            dotIndicator.setSelectedColor(selectedColor);
            dotContainer.addView(dotIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (dotContainer.indexOfChild(dotIndicator) == viewPager.getCurrentItem()) {
                dotIndicator.setSelected(true);
            } else {
                dotIndicator.setSelected(false);
            }
        }
    }

    /**
     * Assumes every child of dotContainer is a ColorCircleView. A position past the last dot
     * leaves all dots unselected.
     */
    public final void updateSelectedDot(int position) {
        if (dotContainer == null) return;
        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            ColorCircleView dot = (ColorCircleView) dotContainer.getChildAt(i);
            if (i == position) {
                dot.setSelected(true);
            } else {
                dot.setSelected(false);
            }
        }
    }

    /**
     * Null or empty lists return at once. Otherwise the build is posted to the main thread, so
     * show can be called from any thread.
     */
    public void show(ArrayList<String> pages,int pos){
        if (pages == null || pages.size() <= 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPages(pages, pos);
            }
        });
    }

    public final void showPages(ArrayList<String> pages,int pos) {
        // A finishing or destroyed activity, or a container already cleared by release, stops the
        // build.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (pageContainer == null) {
            return;
        }
        // Removing the previous pager and dots first makes a repeated show replace the banner
        // instead of stacking a second one.
        pageContainer.removeView(viewPager);
        pageContainer.removeView(dotContainer);
        viewPager = new ViewPager(activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSelectedDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.setItems(pages);
        viewPager.setAdapter(adapter);
        // The adapter is set before the current item, and the pager exists before addDots, which
        // reads the current item to choose the first selected dot.
        viewPager.setCurrentItem(pos);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageContainer.addView(viewPager, params);
        addDots(pages.size());
        // Registration happens only after the views are in place, so that onBackPressed and
        // onDestroy can reach close.
        host.addLifecycleListener(this);
        host.setPageListener(this);
    }

    public void close() {
        // release changes views, so it runs inline only on the main thread and is posted from any
        // other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            release();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        }
    }

    public final void release() {
        // Clears every post on this handler, so a showPages still queued from show is cancelled
        // rather than run after teardown.
        handler.removeCallbacksAndMessages(null);
        if (pageContainer != null) {
            pageContainer.removeView(viewPager);
            pageContainer.removeView(dotContainer);
            // Nulling the container makes any later showPages on this instance return early.
            pageContainer = null;
        }
        viewPager = null;
        dotContainer = null;
        host.removeLifecycleListener(this);
        host.clearPageListener();
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        close();
    }
}
