/*
 * Hosts a card made of a title, a pull refresh head, a RecyclerView of CardData items and an
 * exception panel that replaces the list for no-content and network-error states. Attach and
 * detach callbacks keep attachedPositions in step with the cards on screen. When a drag starts,
 * those positions are copied into exposedPositions; when the list comes back to idle, only cards
 * that were not in that copy are passed to dataShowListener. setShowData and showDefaultData
 * refill the shared showData list and use one-shot global-layout listeners to run work after the
 * next layout, such as the sweep animation over placeholder cards. Each card's sweep animator is
 * stored as a tag on its sweep view, so stopSweepAnimation can find and cancel it.
 */
package com.nearme.instant.quickgame.card;

import app.core.CardAnimationCallback;
import app.core.CardClickListener;
import app.core.CardData;
import app.core.CardDataShowListener;
import app.core.CardRefreshListener;
import app.core.QuickGameCardAdapter;
import app.core.SpaceItemDecoration;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.cardview.COUICardView;
import com.nearme.instant.quickgame.R;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.prompt.BoldTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class QuickGameCardV2View extends FrameLayout {
    public final String logTag = "QuickGame-CardView";
    /**
     * Sweep animation length in milliseconds, the unit that ObjectAnimator.setDuration expects.
     */
    public static final int DEFAULT_SWEEP_DURATION = 900;

    @NonNull
    public BoldTextView titleView;
    @NonNull
    public QuickGameCardV2RecyclerView recyclerView;
    @NonNull
    public QuickGameCardV2RefreshHead refreshHead;
    public View exceptionContainer;
    public LottieAnimationView exceptionAnimation;
    public TextView exceptionText;
    @NonNull
    public QuickGameCardV2LayoutManager layoutManager;
    @NonNull
    public QuickGameCardAdapter adapter;
    @NonNull
    public List<CardData> showData = new ArrayList<>();
    /**
     * Adapter positions of the children currently attached to the RecyclerView; position -1 is
     * never stored.
     */
    public HashSet<Integer> attachedPositions = new HashSet<>();
    /**
     * Copy of attachedPositions taken when a drag starts from idle; it is compared against
     * attachedPositions when scrolling returns to idle.
     */
    public HashSet<Integer> exposedPositions = new HashSet<>();
    public View containerLayout;
    public View backgroundBottom;
    /**
     * Last IDLE or DRAGGING state seen by scrollListener. SETTLING never overwrites it, so a drag
     * followed by a fling still reads DRAGGING when the list becomes idle.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * The layout listeners are kept in fields so each anonymous listener can remove itself by
     * reference on its first call.
     */
    public ViewTreeObserver.OnGlobalLayoutListener refreshLayoutListener;
    public ViewTreeObserver.OnGlobalLayoutListener showDataLayoutListener;
    public ViewTreeObserver.OnGlobalLayoutListener defaultDataLayoutListener;
    public CardDataShowListener dataShowListener;
    /**
     * Shared by every card's sweep animator, and used by startSweepAnimation to refuse a second
     * start.
     */
    public boolean sweepAnimating = false;

    /**
     * Every constructor delegates to initView, so the child views and the adapter exist whichever
     * constructor inflation uses.
     */
    public QuickGameCardV2View(Context context) {
        super(context);
        initView(context);
    }

    public QuickGameCardV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickGameCardV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public QuickGameCardV2View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        QGLog.d(logTag, "card view init");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own XML layout attributes are not applied;
        // addView at the end attaches it with this FrameLayout's default params.
        View rootView = inflater.inflate(R.layout.activity_quick_game_cardv2, null, false);
        titleView = rootView.findViewById(R.id.nToolbar);
        recyclerView = rootView.findViewById(R.id.nRecyclerView);
        refreshHead = rootView.findViewById(R.id.refreshHead);
        exceptionContainer = rootView.findViewById(R.id.rlExceptionContainer);
        exceptionAnimation = rootView.findViewById(R.id.ivException);
        exceptionText = rootView.findViewById(R.id.tvException);
        containerLayout = rootView.findViewById(R.id.flContainer);
        backgroundBottom = rootView.findViewById(R.id.flBackgroundBottom);
        int decorationDp = context.getResources().getDimensionPixelSize(R.dimen.eg_card_item_decoration);
        layoutManager = new QuickGameCardV2LayoutManager(context);
        adapter = new QuickGameCardAdapter(context, showData);
        // The attach and scroll listeners are registered before the adapter is set, so the first
        // children to attach are already recorded in attachedPositions.
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new SpaceItemDecoration(decorationDp, decorationDp));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams lp = refreshHead.getLayoutParams();
        // The custom behavior is installed only when the refresh head sits directly in a
        // CoordinatorLayout; any other parent leaves it without one.
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) lp;
            layoutParams.setBehavior(new QuickGameCardV2LayoutBehavior(context, null));
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quick_game_cardv2_bg);
        int headHeight = context.getResources().getDimensionPixelSize(R.dimen.eg_card_head_height);
        // One background image is split at headHeight: rows 0 to headHeight go behind the
        // container and the rest go behind the bottom area. For example, a 600 px image with a 200
        // px head gives slices of 200 and 400 px. headHeight must be below the image height, or
        // the second createBitmap gets a height of zero or less and throws.
        Bitmap headBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), headHeight);
        Bitmap bottomBitmap = Bitmap.createBitmap(bitmap, 0, headHeight, bitmap.getWidth(), bitmap.getHeight() - headHeight);
        containerLayout.setBackground(new BitmapDrawable(getResources(), headBitmap));
        backgroundBottom.setBackground(new BitmapDrawable(getResources(), bottomBitmap));
        bitmap.recycle();
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        addView(rootView);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            // Scrolling stops here, so the adapter is told it is no longer scrolling before
            // exposure is computed.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter != null) {
                    adapter.setScrolling(false);
                }
                // 从 DRAGGING changed to IDLE
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        && exposedPositions != null
                        && attachedPositions != null) {
                    // 剥离后，吐出数据
                    HashSet<Integer> newPosition = new HashSet<>(attachedPositions);
                    // Worked case: the drag started with {0,1,2} attached and ended with {2,3,4}
                    // attached, so {3,4} is reported.
                    HashSet<Integer> old = new HashSet<>(exposedPositions);
                    // removeAll drops the positions already in the exposed snapshot; whatever
                    // remains is newly exposed and is reported, even if the sets did not overlap.
                    boolean changed = newPosition.removeAll(old);
                    if (newPosition.size() != 0) {
                        // 真的曝光更新了
                        if (dataShowListener != null) {
                            CardDataShowListener callback = dataShowListener;
                            List<CardData> exposeData = getDataByPositions(newPosition);
                            callback.onDataShow(exposeData);
                        }
                    }
                }
                // After a fling the state sequence is DRAGGING, SETTLING, IDLE. The SETTLING
                // branch leaves scrollState alone, so the exposure diff above still runs when IDLE
                // arrives.
                if (scrollState != newState) {
                    scrollState = newState;
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (adapter != null) {
                    adapter.setScrolling(true);
                }
                // IDLE changed to 拖动状态
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && exposedPositions != null) {
                    // 剥离曝光，清空，添加屏幕中的位置信息
                    exposedPositions.clear();
                    // Only the start of a drag from idle takes the snapshot; a drag that
                    // interrupts a settle keeps the earlier snapshot, because scrollState is still
                    // DRAGGING.
                    exposedPositions.addAll(attachedPositions);
                }
                if (scrollState != newState) {
                    scrollState = newState;
                }
            } else {
                // SCROLL_STATE_SETTLING  忽略
                if (adapter != null) {
                    adapter.setScrolling(true);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (adapter != null) {
                // dy is the vertical scroll delta of this step; zero and negative values both
                // report false.
                adapter.setScrollDown(dy > 0);
            }
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (recyclerView == null) {
                return;
            }
            // getChildAdapterPosition returns -1 (NO_POSITION) for a child whose adapter position
            // is unknown, for example one being removed, so such children are not tracked.
            int position = recyclerView.getChildAdapterPosition(view);
            if (position != -1) {
                if (attachedPositions == null) {
                    return;
                }
                attachedPositions.add(position);
            }
            // record added position
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (recyclerView == null) {
                return;
            }
            int position = recyclerView.getChildAdapterPosition(view);
            if (position != -1) {
                if (attachedPositions == null) {
                    return;
                }
                // HashSet has no remove-by-index, so the int is boxed and removed as a value.
                attachedPositions.remove(position);
            }
            // record removed position
        }
    };

    /**
     * Returns the shared flag boxed as a Boolean; it is never null because the field is a
     * primitive.
     */
    public Boolean isAnimating() {
        return sweepAnimating;
    }

    /**
     * Empties the list and both position sets together, so a later idle diff cannot report
     * positions that belonged to the old data.
     */
    public void clearData() {
        if (showData != null) {
            showData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (attachedPositions != null) {
            attachedPositions.clear();
        }
        if (exposedPositions != null) {
            exposedPositions.clear();
        }
    }

    public void showRefreshResult(boolean result, CardAnimationCallback callback) {
        refreshLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so callback.run
                // runs once per call, after the refresh head has finished and the list has laid
                // out.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(refreshLayoutListener);
                refreshLayoutListener = null;
                if (callback != null) {
                    callback.run();
                }
            }
        };
        // The listener is registered before the head shows its message, so the layout pass that
        // the message and list changes trigger is the one that runs the callback.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(refreshLayoutListener);
        if (refreshHead != null) {
            String msg;
            // true shows the refresh-complete text and false shows the repeat text; the callback
            // runs in both cases.
            if (result) {
                msg = getResources().getString(R.string.eg_text_refresh_complete);
            } else {
                msg = getResources().getString(R.string.eg_text_refresh_repeat);
            }
            refreshHead.showRefreshComplete(msg);
        }
    }

    public void startSweepAnimation() {
        // 开启扫光动画
        int childCount = adapter.getItemCount();
        if (childCount <= 0) {
            QGLog.d(logTag, "count not right");
            return;
        }
        // A second call while sweepAnimating is true returns without starting new animators.
        if (sweepAnimating) {
            QGLog.d(logTag, "animator working");
            return;
        }
        int startAnimCount = 0;
        sweepAnimating = true;
        for (int i = 0; i < childCount; i++) {
            View cardView = recyclerView.getChildAt(i);
            if (!(cardView instanceof COUICardView)) {
                continue;
            }
            COUICardView card = (COUICardView) cardView;
            View imageView = card.findViewById(R.id.cardView);
            View sweepView = card.findViewById(R.id.ivSweepView);
            if (imageView == null || sweepView == null) {
                continue;
            }
            int translationFix = getResources().getDimensionPixelSize(R.dimen.size_9);
            int imageViewWidth = imageView.getMeasuredWidth();
            // A card that has not been measured yet has width 0 and is skipped, which is why
            // showDefaultData waits for a layout pass before calling this method.
            if (imageViewWidth == 0) {
                continue;
            }
            startAnimCount++;
            final View tagView = sweepView;
            // The sweep view moves from one image width left of translationFix to one width right
            // of it. With a 300 px image the range is translationFix-300 to translationFix+300
            // over 900 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(sweepView, "translationX",
                    translationFix - imageViewWidth, translationFix + imageViewWidth);
            animator.setDuration(DEFAULT_SWEEP_DURATION);
            // The cubic Bezier (0.33, 0, 0.67, 1) eases in and out, so the sweep is fastest in the
            // middle of its path.
            animator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
            final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animator) {
                    // The sweep view becomes visible only while its animator runs and is set to
                    // GONE again on end or cancel.
                    if (tagView != null && tagView.getVisibility() != View.VISIBLE) {
                        tagView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animator) {
                    if (tagView != null && tagView.getVisibility() != View.GONE) {
                        tagView.setVisibility(View.GONE);
                    }
                    // Every card's animator clears the shared flag, so whichever card's animator
                    // ends or is cancelled first resets it.
                    if (sweepAnimating) {
                        QGLog.d(logTag, "sweep animator end");
                        sweepAnimating = false;
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animator) {
                    if (tagView != null && tagView.getVisibility() != View.GONE) {
                        tagView.setVisibility(View.GONE);
                    }
                    if (sweepAnimating) {
                        QGLog.d(logTag, "sweep animator cancel");
                        sweepAnimating = false;
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animator) {
                }
            };
            animator.addListener(listener);
            // The animator is stored as the sweep view's tag, and this tag is the only way
            // stopSweepAnimation reaches it.
            sweepView.setTag(animator);
            animator.start();
        }
        QGLog.d(logTag, "sweep animator start " + startAnimCount);
    }

    public void stopSweepAnimation() {
        // 结束扫光动画
        int childCount = adapter.getItemCount();
        if (childCount <= 0) {
            return;
        }
        int stopAnimCount = 0;
        for (int i = 0; i < childCount; i++) {
            View cardView = recyclerView.getChildAt(i);
            if (!(cardView instanceof COUICardView)) {
                continue;
            }
            COUICardView card = (COUICardView) cardView;
            View sweepView = card.findViewById(R.id.ivSweepView);
            if (sweepView == null) {
                continue;
            }
            Object tag = sweepView.getTag();
            // Only ObjectAnimator tags are cancelled; a view with no tag, or a different one, is
            // counted out. Cancelling runs the listener's cancel callback, which hides the sweep
            // view.
            if (tag instanceof ObjectAnimator) {
                ObjectAnimator animator = (ObjectAnimator) tag;
                stopAnimCount++;
                animator.cancel();
            }
        }
        // The flag is forced to false even when no animator was found, so startSweepAnimation can
        // run again afterwards.
        sweepAnimating = false;
        QGLog.d(logTag, "sweep animator stop " + stopAnimCount);
    }

    public void showNoContent() {
        if (exceptionContainer == null) {
            return;
        }
        if (exceptionContainer.getVisibility() != View.VISIBLE) {
            exceptionContainer.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
        if (exceptionAnimation != null) {
            // Any Lottie animation still playing from a network-error state is stopped before the
            // static no-content image replaces it.
            exceptionAnimation.cancelAnimation();
            exceptionAnimation.setImageResource(R.drawable.eg_game_card_no_content_2);
        }
        if (exceptionText != null) {
            exceptionText.setText(R.string.eg_text_card_no_content);
        }
    }

    public void showNetworkError() {
        if (exceptionContainer == null) {
            return;
        }
        if (exceptionContainer.getVisibility() != View.VISIBLE) {
            exceptionContainer.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
        int textResId = R.string.eg_sdk_text_no_network;
        // An airplane-mode value of 1 selects the airplane text. Any other value, or a missing
        // setting (default 0), keeps the generic no-network text.
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            textResId = R.string.eg_sdk_text_no_network_airport_on;
        }
        if (exceptionAnimation != null) {
            exceptionAnimation.cancelAnimation();
            // The Lottie JSON is loaded from the app assets by path and played, unlike the static
            // image used by showNoContent.
            exceptionAnimation.setAnimation("lottie/eg_sdk_empty_net_card.json");
            exceptionAnimation.playAnimation();
        }
        if (exceptionText != null) {
            exceptionText.setText(textResId);
        }
    }

    public void showDefaultData() {
        QGLog.d(logTag, "set default data");
        List<CardData> list = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // All five placeholders use the same sweep background colour; the list keeps the
        // one-colour-per-item lookup below.
        int bgColor = getResources().getColor(R.color.eg_game_card_sweep_bg);
        colors.add(bgColor);
        colors.add(bgColor);
        colors.add(bgColor);
        colors.add(bgColor);
        colors.add(bgColor);
        // Five placeholder items with null content and data type 1. Type 1 is also the only type
        // getDataByPositions returns, so these placeholders can be reported as exposed.
        for (int i = 0; i < 5; i++) {
            CardData item = new CardData(null, null, null, null, null);
            item.setDataType(1);
            item.setBgColor(colors.get(i));
            list.add(item);
        }
        // The sweep waits for the next layout so the placeholder cards are attached and measured
        // before startSweepAnimation checks their widths.
        defaultDataLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(defaultDataLayoutListener);
                defaultDataLayoutListener = null;
                startSweepAnimation();
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(defaultDataLayoutListener);
        setShowTitle(getResources().getString(R.string.eg_text_game));
        // A null callback means no onDataShow call follows the layout of the placeholders.
        setShowData(list, null);
    }

    public void setShowData(@NonNull List<CardData> list, CardDataShowListener callback) {
        QGLog.d(logTag, "setShowData;");
        // showData is updated in place rather than reassigned, so it stays the same list instance
        // that was passed to the adapter in initView.
        showData.clear();
        showData.addAll(list);
        // Each call overwrites showDataLayoutListener; an earlier one still registered removes
        // itself through its own reference, so each callback fires once.
        showDataLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showDataLayoutListener = null;
                if (callback != null) {
                    // The callback receives null, not the new list; callers must not rely on a
                    // data argument here.
                    callback.onDataShow(null);
                }
            }
        };
        // Registered before notifyDataSetChanged, so the layout that the change triggers is the
        // pass that fires the callback.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(showDataLayoutListener);
        adapter.notifyDataSetChanged();
    }

    public List<CardData> getExposeData() {
        // Reports every attached position, not only newly exposed ones, with the same index and
        // type filtering as the scroll-idle path.
        return getDataByPositions(attachedPositions);
    }

    public List<CardData> getShowData() {
        // Returns a copy, so callers can modify the result without changing what the adapter
        // shows.
        return new ArrayList<>(showData);
    }

    public void onRecycle() {
    }

    /**
     * Maps positions to items by index into a snapshot of showData. Result order follows HashSet
     * iteration and is not sorted. The empty returns are the immutable Collections.EMPTY_LIST, so
     * callers must not add to the result.
     */
    public final List<CardData> getDataByPositions(HashSet<Integer> positionSet) {
        if (positionSet == null) {
            return Collections.EMPTY_LIST;
        }
        List<Integer> ps = new ArrayList<>(positionSet);
        if (ps.size() <= 0) {
            return Collections.EMPTY_LIST;
        }
        if (showData == null) {
            return Collections.EMPTY_LIST;
        }
        List<CardData> temp = new ArrayList<>(showData);
        List<CardData> data = new ArrayList<>();
        int dataSize = temp.size();
        for (int index : ps) {
            // Positions at or past the data size are skipped; for example, with 5 items the set
            // {3,7} only looks at index 3.
            if (index >= dataSize) {
                continue;
            }
            CardData item = temp.get(index);
            if (item != null && item.getDataType() == 1) {
                // 过滤掉无效卡片
                data.add(item);
            }
        }
        QGLog.d(logTag, "getExposeData; "+ps+"; "+data.size());
        ps.clear();
        if (dataSize > 0) {
            temp.clear();
        }
        return data;
    }

    /**
     * Unlike showContentView, this leaves the last image in exceptionAnimation and does not
     * null-check recyclerView.
     */
    public void hideExceptionView() {
        if (exceptionAnimation != null) {
            exceptionAnimation.cancelAnimation();
        }
        if (exceptionText != null) {
            exceptionText.setText("");
        }
        if (exceptionContainer != null && exceptionContainer.getVisibility() != View.GONE) {
            exceptionContainer.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void showContentView() {
        if (exceptionAnimation != null) {
            exceptionAnimation.cancelAnimation();
            // Clearing the drawable drops the no-content image or Lottie composition that the
            // exception states set.
            exceptionAnimation.setImageDrawable(null);
        }
        if (exceptionText != null) {
            exceptionText.setText("");
        }
        if (exceptionContainer != null && exceptionContainer.getVisibility() != View.GONE) {
            exceptionContainer.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnQuickGameCardClickListener(CardClickListener listener) {
        // Passed straight to the adapter, which is created in initView, so this can be called at
        // any time after construction.
        adapter.setOnCardClickListener(listener);
    }

    public void setOnQuickGameCardRefreshListener(CardRefreshListener listener) {
        if (refreshHead != null) {
            refreshHead.setOnQuickGameCardRefreshListener(listener);
        }
    }

    public void setOnQuickGameDataShowListener(CardDataShowListener listener) {
        // Read by scrollListener each time scrolling returns to idle after a drag, so a new
        // listener applies from the next such idle state.
        this.dataShowListener = listener;
    }

    public void setShowTitle(@NonNull String title) {
        String oldTitle = titleView.getText().toString();
        // setText and logging are skipped when the title is unchanged. title must not be null,
        // because equals is called on it.
        if (!title.equals(oldTitle)) {
            QGLog.d(logTag, "show title " + title + " , local " + oldTitle);
            titleView.setText(title);
        }
    }

}
