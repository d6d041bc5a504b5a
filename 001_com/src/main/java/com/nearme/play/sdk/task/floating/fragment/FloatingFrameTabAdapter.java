/*
 * Feeds a ViewPager with the tab fragments and the matching title list given by the caller, stored
 * as given, so later removals and inserts also change the caller's lists. A tab can be hidden and
 * later restored. setTabHide removes a fragment and its title and records them under the string
 * form of the index they left, with the class name mapped to that key. setTabShow uses that record
 * to put them back at the same index. Show, hide, selection and scroll events go to the fragment
 * at the given position, after a check that the position is below the list size.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.nearme.play.sdk.task.floating.bean.FloatingFrameTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingFrameTabAdapter extends FragmentPagerAdapter {
    /**
     * Maps a hidden fragment's class name to its former index as a string; created lazily by
     * setTabHide.
     */
    private Map<String, String> mRecordClazz;
    /**
     * Hidden fragments keyed by the same index string used in mRecordClazz.
     */
    private Map<String, FloatingFrameTabFragment> mRecordFragment;
    /**
     * Titles of hidden tabs keyed by the same index string, so fragment, title and class stay
     * linked.
     */
    private Map<String, String> mRecordTitle;
    /**
     * Parallel to mFragmentTitles: title i belongs to fragment i, and setTabHide and setTabShow
     * remove and insert in both lists at the same index.
     */
    private List<FloatingFrameTabFragment> mFragments;
    private List<String> mFragmentTitles;

    /**
     * Constructor.
     *
     * @param fm The FragmentManager that will interact with this adapter.
     */
    public FloatingFrameTabAdapter(@NonNull FragmentManager fm, List<FloatingFrameTabFragment> fragments, List<String> fragmentTitles) {
        super(fm);
        mFragments = fragments;
        mFragmentTitles = fragmentTitles;
    }

    /**
     * Walks the pages in order and returns the first ad-free fragment, or null when there is none
     * or the list is empty.
     */
    public FloatingFrameTabAdFreeFragment getAdFreeFragment() {
        FloatingFrameTabAdFreeFragment fragment = null;

        int count = getCount();
        for (int i = 0; i < count; i++) {
            Fragment tmp = getItem(i);
            if (tmp instanceof FloatingFrameTabAdFreeFragment) {
                fragment = (FloatingFrameTabAdFreeFragment) tmp;
                break;
            }
        }

        return fragment;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        if (mFragments == null || mFragments.size() == 0) {
            return 0;
        }
        return mFragments.size();
    }

    /**
     * Same first-match scan as getAdFreeFragment, but for the coupon tab.
     */
    public FloatingFrameTabCouponFragment getCouponFragment() {
        FloatingFrameTabCouponFragment fragment = null;

        int count = getCount();
        for (int i = 0; i < count; i++) {
            Fragment tmp = getItem(i);
            if (tmp instanceof FloatingFrameTabCouponFragment) {
                fragment = (FloatingFrameTabCouponFragment) tmp;
                break;
            }
        }

        return fragment;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // The empty case returns null; any other position is passed straight to List.get, so a
        // position past the end throws IndexOutOfBoundsException.
        if (mFragments == null || mFragments.size() == 0) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (mFragments == null || mFragments.size() == 0) {
            return 0;
        }
        // The id comes from the fragment's hashCode, not its position, so a fragment keeps the
        // same id when hiding or showing another tab shifts its index.
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the ViewPager rebuild its pages on each
        // notifyDataSetChanged, so removed or reinserted tabs appear at their new indices.
        return PagerAdapter.POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mFragments == null || mFragmentTitles == null) {
            return null;
        }
        if (mFragments.size() < position + 1 && mFragmentTitles.size() < position + 1) {
            return null;
        }
        return mFragmentTitles.get(position);
    }

    /**
     * Returns the index of the last fragment whose current data has exactly targetClazz as its
     * class, or -1. The match is by class name, so subclasses don't count, and the loop has no
     * break.
     */
    public int getTabPosition(Class targetClazz) {
        int next = -1;

        if (mFragments == null || mFragments.size() == 0) {
            return next;
        }

        int len = mFragments.size();
        for (int i = 0; i < len; i++) {
            FloatingFrameTabFragment fragment = mFragments.get(i);
            FloatingFrameTab data = fragment.getCurrentData();
            if (data == null) {
                continue;
            }
            if (!targetClazz.getName().equals(data.getClass().getName())) {
                continue;
            }
            next = i;
        }

        return next;
    }

    /**
     * The exception guard covers the whole sequence; the first two clears also empty the caller's
     * lists, because they are the same objects.
     */
    public void onClear() {
        try {
            if (mFragments != null) {
                mFragments.clear();
            }
            if (mFragmentTitles != null) {
                mFragmentTitles.clear();
            }
            if (mRecordClazz != null) {
                mRecordClazz.clear();
            }
            if (mRecordFragment != null) {
                mRecordFragment.clear();
            }
            if (mRecordTitle != null) {
                mRecordTitle.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFrameHide(int currentPosition) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }

        // Positions at or past the end are ignored rather than throwing.
        if (currentPosition >= mFragments.size()) {
            return;
        }

        mFragments.get(currentPosition).onPagerHide();
    }

    public void onFrameShow(int currentPosition) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }

        if (currentPosition >= mFragments.size()) {
            return;
        }

        mFragments.get(currentPosition).onPagerShow();
    }

    public void onViewPagerSelected(int position, boolean show) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }

        int len = mFragments.size();
        if (position >= len) {
            return;
        }

        // Every page is told: the selected one gets show, every other page gets the opposite
        // value.
        for (int i = 0; i < len; i++) {
            FloatingFrameTabFragment fragment = mFragments.get(i);
            if (i == position) {
                fragment.onViewPagerSelected(show);
            } else {
                // 务必取反值
                fragment.onViewPagerSelected(!show);
            }
        }
    }

    public void scrollContent(int currentItem, int scrollContentToType) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }

        if (currentItem >= mFragments.size()) {
            return;
        }

        mFragments.get(currentItem).scrollContent(scrollContentToType);
    }

    public void setTabHide(@NonNull Class<FloatingFrameTabFragment> cls) {
        if (mFragments == null || mFragments.size() == 0) {
            return;
        }
        String tag = cls.getName();
        int next = -1;

        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            FloatingFrameTabFragment aFragment = mFragments.get(i);
            // Exact class-name match; if several fragments match, the last index wins.
            if (!tag.equals(aFragment.getClass().getName())) {
                continue;
            }
            next = i;
        }

        if (next == -1) {
            return;
        }

        FloatingFrameTabFragment aFragment = mFragments.remove(next);
        String aTitle = null;
        if (mFragmentTitles != null && mFragmentTitles.size() > next) {
            aTitle = mFragmentTitles.remove(next);
        }
        if (aFragment == null || aTitle == null) {
            return;
        }
        notifyDataSetChanged();

        if (mRecordFragment == null) {
            mRecordFragment = new HashMap<>();
        }
        // Example: hiding the tab at index 1 stores its fragment and title under "1" and maps the
        // class name to "1"; setTabShow for that class puts them back at index 1.
        mRecordFragment.put(String.valueOf(next), aFragment);

        if (mRecordTitle == null) {
            mRecordTitle = new HashMap<>();
        }
        mRecordTitle.put(String.valueOf(next), aTitle);

        if (mRecordClazz == null) {
            mRecordClazz = new HashMap<>();
        }
        mRecordClazz.put(tag, String.valueOf(next));
    }

    public void setTabShow(@NonNull Class<FloatingFrameTabFragment> cls) {
        if (mRecordClazz == null || mRecordFragment == null || mRecordTitle == null) {
            return;
        }

        String className = cls.getName();
        // A class with no record, or one already restored, stops here.
        String aTag = mRecordClazz.get(className);
        if (TextUtils.isEmpty(aTag)) {
            return;
        }
        String aTitle = mRecordTitle.get(aTag);
        if (TextUtils.isEmpty(aTitle)) {
            return;
        }
        FloatingFrameTabFragment aFragment = mRecordFragment.get(aTag);
        if (aFragment == null) {
            return;
        }

        // The key was written by String.valueOf in setTabHide, so it parses back to the original
        // index.
        int id = Integer.parseInt(aTag);
        if (mFragments == null || mFragmentTitles == null) {
            return;
        }
        // Records are dropped before the insert, so a second setTabShow for the same class returns
        // at the key check.
        mRecordClazz.remove(className);
        mRecordTitle.remove(aTag);
        mRecordFragment.remove(aTag);

        // List.add at id needs id to be at most the current size, or it throws
        // IndexOutOfBoundsException.
        mFragmentTitles.add(id, aTitle);
        mFragments.add(id, aFragment);
        notifyDataSetChanged();
    }
}
