/*
 * Shows a country picker inside a bottom sheet: a list with pinned group headers, a letter index
 * bar and a text search. initView inflates a themed layout and wires the views. initData then
 * subscribes an InfoObserver to the activity-scoped CountryViewModel and requests the list after a
 * delay; each delivery attaches a new PinnedRecycleViewAdapter, and notifyUpData caches its rows
 * and letter index. Typing filters the cached rows into a temporary adapter, and clearing the
 * query puts the full adapter back. Picking a row hands the Country to the caller's callback once
 * and dismisses the sheet, and destroying the panel finishes the host activity.
 */
package com.platform.usercenter.country.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.panel.COUIPanelFragment;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.touchsearchview.COUITouchSearchView;
import com.oplus.anim.EffectiveAnimationView;
import com.platform.usercenter.country.adapter.PinnedRecycleViewAdapter;
import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.country.observer.InfoObserver;
import com.platform.usercenter.country.viewmodel.CountryViewModel;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;
import com.platform.usercenter.tools.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The panel is its own index-bar listener, registered in initViews, so onKey, onNameClick and
 * onLongKey receive the letter touches.
 */
public class SelectCountryPanelFragment extends COUIPanelFragment implements COUITouchSearchView.TouchSearchActionListener {
    private static final String TAG = "Select Country:SelectCountryPanelFragment";
    /**
     * Milliseconds initData waits before asking the view model for the country list.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Duration in milliseconds of the fade-in of the no-result text.
     */
    private static final Long ANIMATION_TIME = 250L;
    private PinnedRecycleViewAdapter mAdapter;
    private RecyclerView mRecycleView;
    private TextView mEmptyText;
    private TextView mNoResultText;
    private LinearLayoutManager layoutManager;
    private InfoObserver mObserver;
    /**
     * Starts empty in initViews and is filled from the attached adapter the first time
     * notifyUpData runs while it is still empty; search filters this list, so it must hold the
     * full rows, not a filtered set.
     */
    private List<CountryHeader> mCountryList;
    private CountryViewModel model;
    /**
     * Maps an index letter to an adapter position; taken from the observer together with
     * mCountryList and read by onKey.
     */
    private Map<CharSequence, Integer> indexMap;
    /**
     * True while the no-result view is showing, so that further keystrokes that still match
     * nothing do not restart the animation.
     */
    private boolean isVisibility = false;
    /**
     * Together with mIsOnlyShowAreaName this picks the mode: the index bar shows when
     * mIsOnlyShowAreaName is set or mIsExp is not; mIsExp without mIsOnlyShowAreaName enables
     * prefix search, the alternate search hint and favourite label, and the flag passed to
     * getCountryList.
     */
    private boolean mIsExp;
    private boolean mIsOnlyShowAreaName;
    /**
     * Set to null after its first use so a second tap cannot deliver another country.
     */
    private CallBack<Country> activityCallBack;
    private static final int FADE_TIME = 250;
    private static final String PROGRESS_JSON_DARK_PATH = "ac_no_search_result_dark.json";
    private static final String PROGRESS_JSON_LIGHT_PATH = "ac_no_search_result_light.json";


    /**
     * With this constructor both flags are false and there is no caller callback, so the index bar
     * shows and choosing a row only dismisses the sheet.
     */
    public SelectCountryPanelFragment(){}

    public SelectCountryPanelFragment(boolean mIsExp, boolean isOnlyShowAreaName, CallBack<Country> activityCallBack) {
        this.mIsExp = mIsExp;
        this.mIsOnlyShowAreaName = isOnlyShowAreaName;
        this.activityCallBack = activityCallBack;
    }


    /**
     * Passed to every adapter this panel creates. It forwards the chosen country at most once,
     * then dismisses the parent sheet if there is one.
     */
    private final CallBack<Country> callBack = (country) -> {
        UCLogUtil.e(TAG, "CallBack of item click");
        if (activityCallBack != null) {
            activityCallBack.callback(country);
            activityCallBack = null;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof COUIBottomSheetDialogFragment) {
            ((COUIBottomSheetDialogFragment) parentFragment).dismiss();
        }
    };

    private EffectiveAnimationView mLoadingView;

    private LinearLayout mNoSearchProgress;

    /**
     * Define the SpellBar control for fast index to the corresponding English letter   生明一条列表。可以快速索引到相对应的英文字母
     */
    private COUITouchSearchView mSpellBar;

    ObjectAnimator mAnimator;

    /**
     * Add or remove the list bottom dividing line
     */
    private ImageView mBottomLine;

    /**
     * Outer container for searchView and label buttons
     */
    private CountrySearchView mCountrySearchView;

    private COUIToolbar mToolbar;

    /**
     * mBackGround The mask of the search box when it returns to focus
     */
    private ImageView mBackGround;
    private boolean isHasQueryText = false;
    private boolean mHasFocus = false;

    /**
     * Returns true only in light mode (UI_MODE_NIGHT_NO); an undefined night mode returns false,
     * so the dark animation is used.
     */
    private boolean getDarkLightStatus(Context context) {
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_NO;
    }

    @SuppressLint("ClickableViewAccessibility")
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The mask covering the list consumes every touch so nothing reaches the rows beneath
            // it. A press restores the index bar according to the mode flags, clears the search
            // focus to hide the keyboard, and removes the mask.
            if (v.getId() == R.id.frag_foreground) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSpellBar.setVisibility(mIsOnlyShowAreaName || !mIsExp ? View.VISIBLE : View.GONE);
                    mSpellBar.closing();
                    //hide softInput
                    mCountrySearchView.clearSearchFocus(requireContext());
                    mBackGround.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }
    };

    private final TextWatcher mWarcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty query restores the full adapter kept in the mAdapter field. notifyUpData
            // then re-applies the list state and the index bar.
            if (s.length() == 0) {
                //When the search used to clear has query content
                if (mHasFocus) {
                    //If search has focus, show background
                    mBackGround.setVisibility(View.VISIBLE);
                }
                isHasQueryText = false;
                //state to search
                mRecycleView.setAdapter(mAdapter);
                notifyUpData();
            } else {
                //state to break up
                isHasQueryText = true;
                //mask
                mBackGround.setVisibility(View.GONE);
                // Only non-empty text reaches search.
                search(s.toString());
            }
        }
    };

    /**
     * onFocusChange listener
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Stored for afterTextChanged and notifyUpData, which must not show the index bar or
            // mask against the current focus state.
            mHasFocus = hasFocus;
            if (hasFocus && !isHasQueryText) {
                //If search gains focus without query content, show the mask and hide the index bar
                mBackGround.setVisibility(View.VISIBLE);
                mSpellBar.setVisibility(View.GONE);
            }
            // The index bar is restored only when the view losing focus is a SearchView and the
            // box is empty; with query text, search controls visibility instead.
            if (!hasFocus && !isHasQueryText && v instanceof SearchView) {
                //If search loses focus without query content, restore the index bar and hide the mask
                mSpellBar.setVisibility(!mIsOnlyShowAreaName && mIsExp ? View.GONE : View.VISIBLE);
                mBackGround.setVisibility(View.GONE);
                mSpellBar.closing();
            }
        }
    };

    /**
     * Theme is chosen by runtime flags, red checked before orange, with green as the default.
     * initViews must run before initData, because the observer and the delayed request both use
     * mRecycleView.
     */
    @Override
    public void initView(View contentView) {
        contentView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.country_color_panel_bg));
        Context themeWrapper;
        if (UCRuntimeEnvironment.isRed) {
            themeWrapper = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryRedTheme);
        } else if (UCRuntimeEnvironment.isOrange) {
            themeWrapper = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryOrangeTheme);
        } else {
            themeWrapper = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryGreenTheme);
        }
        LayoutInflater inflate = LayoutInflater.from(themeWrapper);
        View mContentView = inflate.inflate(R.layout.fragment_select_country_panel, null, false);
        initViews(mContentView);
        hideDragView();
        initData();
        ((ViewGroup) getContentView()).addView(mContentView);
    }

    /**
     * The view model is scoped to the activity while the observer is tied to the view lifecycle,
     * so deliveries stop once the panel's view is gone.
     */
    private void initData() {
        UCLogUtil.e(TAG, "Init Data");
        model = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);
        mObserver = new InfoObserver(requireContext(), mIsExp, mIsOnlyShowAreaName, (item) -> {
            mAdapter = new PinnedRecycleViewAdapter(mIsExp, mIsOnlyShowAreaName, item, requireContext(), false, callBack);
            mRecycleView.setAdapter(mAdapter);
            notifyUpData();
        });
        model.getCountryLiveData().observe(getViewLifecycleOwner(), mObserver);

        // The isAdded check skips the request if the panel was removed during the delay. The flag
        // argument is true only when mIsExp is set and mIsOnlyShowAreaName is not.
        mRecycleView.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            model.getCountryList(requireContext(), (mIsExp && !mIsOnlyShowAreaName));
        }, DELAY_TIME);
    }

    /**
     * Leaves the panel in its empty state, with the empty text shown and the list and index bar
     * hidden, until notifyUpData sees an adapter.
     */
    private void initViews(View mContentView) {
        UCLogUtil.e(TAG, "Init View");
        initToolbar(mContentView);

        mBackGround = mContentView.findViewById(R.id.frag_foreground);
        mBackGround.setOnTouchListener(mOnTouchListener);

        mCountrySearchView = mContentView.findViewById(R.id.country_search_view);
        mCountrySearchView.setSearchHint(mIsExp && !mIsOnlyShowAreaName);

        mNoResultText = mContentView.findViewById(R.id.no_result_text);
        // Fades the no-result text from transparent to opaque; search starts it and resets alpha
        // to 0 when results return.
        mAnimator = ObjectAnimator.ofFloat(mNoResultText, "alpha", 0f, 1f);
        mAnimator.setDuration(ANIMATION_TIME);

        mBottomLine = mContentView.findViewById(R.id.country_bottom_line);
        mRecycleView = mContentView.findViewById(R.id.frag_country_account_pinned_recycleview);
        mRecycleView.addOnScrollListener(mOnScrollListener);
        mSpellBar = mContentView.findViewById(R.id.frag_country_ht_spell_bar);

        mNoSearchProgress = mContentView.findViewById(R.id.ll_no_search_progress);
        mLoadingView = mContentView.findViewById(R.id.no_search_result_progress);

        if (getDarkLightStatus(getActivity())) {
            mLoadingView.setAnimation(PROGRESS_JSON_LIGHT_PATH);
        } else {
            mLoadingView.setAnimation(PROGRESS_JSON_DARK_PATH);
        }

        // Dragging the list closes the index-bar popup; returning false lets the RecyclerView
        // still scroll.
        mRecycleView.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                mSpellBar.closing();
            }
            return false;
        });


        layoutManager = new LinearLayoutManager(requireContext());
        mCountryList = new ArrayList<>();
        mRecycleView.setLayoutManager(layoutManager);
        mEmptyText = mContentView.findViewById(R.id.frag_country_empty_layout);
        mEmptyText.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        mSpellBar.setVisibility(View.GONE);
        mSpellBar.setTouchSearchActionListener(this);
        mCountrySearchView.addTextWatcher(mWarcher);
        mCountrySearchView.addFoucsListener(mOnFocusChangeListener);
    }

    private void initToolbar(View mContentView) {
        mToolbar = mContentView.findViewById(R.id.country_panel_toolbar);
        mToolbar.setTitle(R.string.ac_sdk_select_country_search_hint);
        mToolbar.setIsTitleCenterStyle(true);
        mToolbar.inflateMenu(R.menu.account_country_cancel);
        // Cancel dismisses the sheet, drops the caller callback and finishes the activity, but
        // only when the parent is a bottom sheet; the click is always consumed.
        mToolbar.getMenu().findItem(R.id.cancel_button).setOnMenuItemClickListener(item -> {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof COUIBottomSheetDialogFragment) {
                ((COUIBottomSheetDialogFragment) parentFragment).dismiss();
                if (activityCallBack != null) {
                    activityCallBack = null;
                }
                requireActivity().finish();
            }
            return true;
        });
    }

    /**
     * Tries a case-sensitive substring first, then a lower-cased comparison, so "chi" matches
     * "China" through the second check.
     */
    private boolean hasQuery(String query, CountryHeader header) {
        return header.name.contains(query) || (!TextUtils.isEmpty(query) && header.name.toLowerCase().contains(query.toLowerCase()));
    }

    /**
     * Prefix matching applies only when mIsExp is set and mIsOnlyShowAreaName is not; for example,
     * the query "4" matches every row whose prefix contains the digit 4.
     */
    private boolean isShowSortByNumber(String query, CountryHeader header) {
        return !mIsOnlyShowAreaName && mIsExp && !TextUtils.isEmpty(header.mobilePrefix) && header.mobilePrefix.contains(query);
    }

    /**
     * Despite its name, returns true only for rows that are not headers and not in the favourite
     * group, so favourite entries do not appear twice in the results.
     */
    private boolean isHeader(CountryHeader header) {
        return !header.isHeader && !getString(mIsExp && !mIsOnlyShowAreaName ? R.string.ac_sdk_search_country_group_favor : R.string.select_country_code_group_favor).equals(header.header);
    }

    private void search(String query) {
        if (!TextUtils.isEmpty(query) && mAdapter != null) {
            // A LinkedHashSet stops a row from being added twice and keeps the source list order.
            Set<CountryHeader> hasQueryList = new LinkedHashSet<>();
            for (CountryHeader h : mCountryList) {
                // && binds tighter than ||, so a row needs isHeader to be true plus either a
                // non-empty name that matches or a matching prefix.
                if (isHeader(h) && (!TextUtils.isEmpty(h.name) && hasQuery(query, h) || isShowSortByNumber(query, h))) {
                    hasQueryList.add(h);
                }
            }
            // No match hides the list and index bar; the no-result animation starts only on the
            // first such keystroke.
            if (hasQueryList.isEmpty()) {
                //隐藏索引列表
                mSpellBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.GONE);
                if (!isVisibility) {
                    mNoSearchProgress.setVisibility(View.VISIBLE);
                    mNoResultText.setVisibility(View.VISIBLE);
                    mLoadingView.playAnimation();
                    mLoadingView.resumeAnimation();
                    mAnimator.start();
                    isVisibility = true;
                }
            } else {
                List<CountryHeader> sourceDateList = new ArrayList<>(hasQueryList);
                // This local variable shadows the field, so the field keeps the full-list adapter
                // for afterTextChanged to restore when the query is cleared.
                PinnedRecycleViewAdapter mAdapter = new PinnedRecycleViewAdapter(mIsExp, mIsOnlyShowAreaName, sourceDateList, getContext(), isHasQueryText, callBack);
                mRecycleView.setAdapter(mAdapter);
                mNoSearchProgress.setVisibility(View.GONE);
                mNoResultText.setAlpha(0f);
                mNoResultText.setVisibility(View.GONE);
                isVisibility = false;
                mSpellBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Syncs state from whatever adapter is attached, either the observer's new one or the restored
     * full one, and resets the no-result view. The index bar stays hidden while search has focus.
     */
    public void notifyUpData() {
        mAdapter = (PinnedRecycleViewAdapter) mRecycleView.getAdapter();
        mNoSearchProgress.setVisibility(View.GONE);
        mNoResultText.setAlpha(0f);
        mNoResultText.setVisibility(View.GONE);
        isVisibility = false;
        if (mAdapter != null) {
            if (mCountryList == null || mCountryList.isEmpty()) {
                mCountryList = mAdapter.getCountryList();
                indexMap = mObserver.getIndexMap();
            }
            mRecycleView.setVisibility(View.VISIBLE);
            if (!mHasFocus) {
                mSpellBar.setVisibility(mIsOnlyShowAreaName || !mIsExp ? View.VISIBLE : View.GONE);
            }
            mEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the panel in a non-draggable bottom sheet. Screens taller than 800 dp get a fixed
     * height: display height minus twelve times the country_uc_40_dp dimension, so a 2400 px
     * display with a 100 px dimension gets 1200 px. Smaller screens use the maximum height.
     */
    public static void showPanelFragment(Context context,
                                         COUIPanelFragment fragment,
                                         FragmentManager fragmentManager) {
        COUIBottomSheetDialogFragment bottomSheetDialogFragment = new COUIBottomSheetDialogFragment();
        bottomSheetDialogFragment.setMainPanelFragment(fragment);
        bottomSheetDialogFragment.setDraggable(false);
        bottomSheetDialogFragment.show(fragmentManager, "bottom sheet");
        int controlHeight = DisplayUtil.getScreenHeightDp(context);
        int screenAvailableHeight = (int) (DisplayUtil.getScreenDisplayHeight(context) - 2 * 6 * context.getResources().getDimension(R.dimen.country_uc_40_dp));
        if (controlHeight > 800) {
            bottomSheetDialogFragment.setHeight(screenAvailableHeight);
        } else {
            bottomSheetDialogFragment.setIsShowInMaxHeight(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host activity is finished whenever the panel is destroyed, including after a selection
     * dismisses it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityCallBack != null) {
            activityCallBack = null;
        }
        requireActivity().finish();
    }


    @Override
    public void onLongKey(CharSequence key) {

    }

    /**
     * Tapping the popup name only closes the index bar popup.
     */
    @Override
    public void onNameClick(CharSequence key) {
        mSpellBar.closing();
    }

    /**
     * Scrolls so the letter's row sits at the top edge; letters missing from the map, or a map not
     * yet loaded, are ignored.
     */
    @Override
    public void onKey(@NotNull CharSequence key) {
        if (indexMap != null && indexMap.containsKey(key)) {
            Integer positin = indexMap.get(key);
            if (positin != null) {
                layoutManager.scrollToPositionWithOffset(positin, 0);
            }
        }
    }


    /**
     * The bottom line is hidden only while the first row is at position 0. An empty list reports
     * -1, so the line shows.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            if (firstVisible == 0) {
                mBottomLine.setVisibility(View.GONE);
            } else {
                mBottomLine.setVisibility(View.VISIBLE);
            }
        }
    };
}
