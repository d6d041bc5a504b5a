/*
 * Shows a swipeable, looping carousel of images, each loaded by ImageLoader from a pair of
 * strings, with optional dot indicators and timed auto-advance. setItems builds one ImageView per
 * pair and then pads the page list with a copy of the last item at the front and a copy of the
 * first at the end. The pager's listener maps a selection of either padding page to the real page
 * it copies, then jumps there without animation once scrolling settles, so swiping seems endless.
 * The dots follow the same currentPosition, and a main-thread Handler moves one page forward every
 * loopInterval ms while autoPlay is on and the view is attached.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.mob.template.dynamic.engine.util.DisplayUtils;
import com.ixtavio.mob.template.dynamic.engine.util.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ImageListView extends RelativeLayout {
    // ViewPager视图，用于显示图片列表
    private ViewPager viewPager;
    /**
     * A single adapter, created in the constructor before the first pager, and attached again to
     * every pager that setupViewPager builds.
     */
    private ImagePagerAdapter pagerAdapter;
    /**
     * Index into the padded pageViews list; after a selection it is mapped into
     * 1..pageViews.size()-2, and the real item index is currentPosition - 1.
     */
    private int currentPosition = 0;

    // 指示器位置常量
    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorPosition {}

    // 方向常量
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {}

    /**
     * Read only while setItems builds the per-item views, so a change reaches existing pages only
     * on the next setItems call.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * In setupIndicator, 0 means start or top, 2 means end or bottom, and any other value centers
     * the dots.
     */
    private int indicatorPosition;

    /**
     * 自动轮播处理器
     */
    private final Handler autoPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 100 is the only message code that is sent, and it is cleared in all three places
            // that remove messages. The step can land on a padding page: with 3 items there are 5
            // pages, so moving from 3 to 4 shows the copy of the first item, and the listener then
            // resets the pager to 1.
            if (msg.what == 100) {
                // 更新当前位置为ViewPager当前显示项目的位置
                currentPosition = viewPager.getCurrentItem();
                currentPosition++;
                viewPager.setCurrentItem(currentPosition);
                // 每隔一个间隔发送一个消息，实现自动轮播
                autoPlayHandler.sendEmptyMessageDelayed(100, loopInterval);
            }
        }
    };

    /**
     * The page objects are the prebuilt ImageViews themselves, so the count includes the two
     * padding pages and isViewFromObject is an identity check.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view on destroy lets the same ImageView be added again later, because a
            // View can have only one parent at a time.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the prebuilt view rather than creating one, so position must be below
            // pageViews.size().
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * 1 selects the vertical pager and vertical dots; the dot margins check for 0 as horizontal.
     */
    private int direction;
    private boolean hasIndicator;
    private boolean autoPlay;
    /**
     * Delay between auto-advance steps, in milliseconds.
     */
    private int loopInterval = 2000;

    List<Pair<String, String>> items = new ArrayList<>();
    /**
     * Padded page list: index 0 copies the last item, the last index copies the first, and real
     * item i sits at index i + 1.
     */
    private final List<ImageView> pageViews = new ArrayList<>();
    private LinearLayout indicatorLayout = null;
    /**
     * One dot per real item, in item order, filled only when hasIndicator is true during setItems.
     */
    private final List<View> indicatorDots = new ArrayList<>();

    private final Context context;

    public ImageListView(Context context) {
        this(context, null);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Defaults when the attribute is absent: horizontal, no indicator, centered dots, no
        // auto-play, 2000 ms. The TypedArray must be recycled once it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageListView);
        direction = typedArray.getInt(R.styleable.ImageListView_direction, 0);
        hasIndicator = typedArray.getBoolean(R.styleable.ImageListView_hasIndicator, false);
        indicatorPosition = typedArray.getInt(R.styleable.ImageListView_indicatorPosition, 1);
        autoPlay = typedArray.getBoolean(R.styleable.ImageListView_autoPlay, false);
        loopInterval = typedArray.getInt(R.styleable.ImageListView_loopInterval, 2000);
        typedArray.recycle();

        // The order matters: the adapter must exist before setupViewPager attaches it, and the
        // indicator is added after the pager so it draws on top.
        pagerAdapter = new ImagePagerAdapter();
        setupViewPager();
        setupIndicator();
        updateAutoPlay();
    }

    private void setupViewPager() {
        // A previous pager is detached from the adapter and removed before the replacement is
        // added, so only one pager ever holds the adapter.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            removeView(viewPager);
            viewPager = null;
        }

        viewPager = (direction == 1) ? new VerticalViewPager(context) : new ViewPager(context);

        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Worked example with 3 items (5 pages): selecting 4 gives 1, selecting 0 gives 3,
                // and 1..3 stay as they are. This keeps the dot on a padding page the same as the
                // dot of the real page it copies.
                if (position == pageViews.size() - 1) {
                    currentPosition = 1;
                } else if (position == 0) {
                    currentPosition = pageViews.size() - 2;
                } else {
                    currentPosition = position;
                }

                if (hasIndicator) {
                    // Converts the padded index to the real item index used by indicatorDots.
                    int changedPositon = currentPosition - 1;
                    for (int i = 0; i < indicatorDots.size(); i++) {
                        indicatorDots.get(i).
                                setBackground(getResources().
                                        getDrawable(changedPositon == i ? R.drawable.white_dot : R.drawable.white_ring_dot, getContext().getTheme()));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for the idle state so the swipe onto a padding page finishes its
                // animation before the instant switch to the real page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.setCurrentItem(currentPosition, false);
                }
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 keeps the pager below the indicator layout in drawing order.
        addView(viewPager, 0, layoutParams);
    }

    /**
     * The existing LinearLayout is reused, and its dots with it. It is removed before being added
     * again because addView fails on a view that already has a parent.
     */
    private void setupIndicator() {
        if (hasIndicator) {
            if (indicatorLayout == null) {
                indicatorLayout = new LinearLayout(context);
            } else {
                removeView(indicatorLayout);
            }
            LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Vertical dots sit along the end edge, with indicatorPosition choosing top, center or
            // bottom. Horizontal dots sit along the bottom edge, with indicatorPosition choosing
            // start, center or end.
            if (direction == 1) { // 垂直方向指示器
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                indicatorLayout.setOrientation(LinearLayout.VERTICAL);

                switch (indicatorPosition) {
                    case 0:
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 2:
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    default:
                        indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                }
                indicatorParams.setMarginEnd(DisplayUtils.dpToPx(context,8f));

            } else { // 水平方向指示器
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);

                switch (indicatorPosition) {
                    case 0:
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                        break;
                    case 2:
                        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        break;
                    default:
                        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                }
                indicatorParams.bottomMargin = DisplayUtils.dpToPx(context,12f); // 添加一些下边距
            }

            addView(indicatorLayout, indicatorParams);
        } else if (indicatorLayout != null) {
            removeView(indicatorLayout);
            indicatorLayout = null;
        }
    }
    private void updateAutoPlay() {
        if (autoPlay) {
            // Only schedules a tick and does not clear pending ones, so callers that may already
            // have a tick queued remove message 100 first.
            autoPlayHandler.sendEmptyMessageDelayed(100, loopInterval);
        } else if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(100);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the tick that the constructor queued before queuing a new one, so only one chain
        // of messages runs.
        autoPlayHandler.removeMessages(100);
        updateAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while detached; onAttachedToWindow restarts it.
        autoPlayHandler.removeMessages(100);
        super.onDetachedFromWindow();
    }

    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            // Only the pager is rebuilt here; the indicator keeps the orientation and rules from
            // the last setupIndicator call.
            setupViewPager();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setItems(List<Pair<String, String>> items) {
        // A null or empty list is ignored and the current pages are kept.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            pageViews.clear();
            indicatorDots.clear();
            if (indicatorLayout != null) {
                indicatorLayout.removeAllViews();
            }

            // Notifying with the emptied list makes the pager drop its old pages before the new
            // ones are built.
            pagerAdapter.notifyDataSetChanged();

            int margin = DisplayUtils.dpToPx(getContext(), 6f);

            for (int i = 0; i < this.items.size(); i++) {
                Pair<String, String> item = this.items.get(i);
                ImageView view = new ImageView(getContext());
                view.setScaleType(this.scaleType);
                ImageLoader.getInstance().loadImage(item.first, item.second, view);
                pageViews.add(view);

                if (hasIndicator) {
                    View dot = new View(getContext());
                    indicatorDots.add(dot);
                    indicatorDots.get(i).setBackground(getResources().getDrawable(i == 0 ? R.drawable.white_dot : R.drawable.white_ring_dot, getContext().getTheme()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DisplayUtils.dpToPx(getContext(), 6f),
                            DisplayUtils.dpToPx(getContext(), 6f)
                    );
                    // Horizontal dots get a 6 dp left margin each, and the last one also gets a 6
                    // dp right margin. Vertical dots use top and bottom margins the same way.
                    // Example for 3 horizontal dots: 6 dp before each dot and 6 dp after the
                    // third.
                    params.setMargins(
                            direction == 0 ? margin : 0,
                            direction == 1 ? margin : 0,
                            direction == 0 && i == items.size() - 1 ? margin : 0,
                            direction == 1 && i == items.size() - 1 ? margin : 0
                    );
                    indicatorLayout.addView(dot, params);
                }
            }

            // 首尾各补一页，用于循环滑动
            Pair<String, String> pageCount1 = this.items.get(0);
            ImageView view1 = new ImageView(getContext());
            ImageLoader.getInstance().loadImage(pageCount1.first, pageCount1.second, view1);

            Pair<String, String> pageCount2 = this.items.get(this.items.size() - 1);
            ImageView view2 = new ImageView(getContext());
            ImageLoader.getInstance().loadImage(pageCount2.first, pageCount2.second, view2);

            // Example: items A, B, C give pages [C, A, B, C, A].
            pageViews.add(0, view2);
            pageViews.add(view1);

            if (hasIndicator) {
                indicatorLayout.invalidate();
            }

            // This second notify lets the pager pick up the padded list.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        if (this.hasIndicator != hasIndicator) {
            this.hasIndicator = hasIndicator;
            setupIndicator();
        }
    }

    public void setIndicatorPosition(int indicatorPosition) {
        if (this.indicatorPosition != indicatorPosition) {
            this.indicatorPosition = indicatorPosition;
            setupIndicator();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (this.autoPlay != autoPlay) {
            this.autoPlay = autoPlay;
            updateAutoPlay();
        }
    }

    public void setLoopInterval(int loopInterval) {
        // Takes effect at the next scheduled tick, because the handler reads this field each time
        // it reschedules.
        this.loopInterval = loopInterval;
    }
}
