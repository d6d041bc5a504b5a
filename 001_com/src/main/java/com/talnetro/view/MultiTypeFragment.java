package com.talnetro.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belviza.infinitemovies.hot.HotFragmentFactory;
import com.talnetro.api.TalnetroM;
import com.talnetro.base.view.IntentParams;
import com.talnetro.base.view.IntentParamsHolder;
import com.talnetro.dreader.bookcity.view.fragment.BookCityFragment;
import com.talnetro.widget.TabIndicator;

/**
 * The home screen of several content types: a tab row over a pager with one page per type, made
 * as TalnetroM.getFragment makes a single type (recommended and games: the hot feeds "1" and "2";
 * novel: the book city). The novel tab's title is chosen here.
 */
public class MultiTypeFragment extends Fragment implements IntentParamsHolder {
    public static MultiTypeFragment newInstance(int[] types, IntentParams params) {
        final MultiTypeFragment fragment = new MultiTypeFragment();
        final Bundle args = new Bundle();
        args.putIntArray("types", types);
        args.putSerializable("key_intent_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IntentParams getParams() {
        return (IntentParams) requireArguments().getSerializable("key_intent_params");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int[] types = requireArguments().getIntArray("types");
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TabIndicator tabs = new TabIndicator(inflater.getContext());
        final ViewPager pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                final int type = types[position];
                if (type == TalnetroM.REC) {
                    return HotFragmentFactory.create("1", "推荐", getParams());
                } else if (type == TalnetroM.GAMES) {
                    return HotFragmentFactory.create("2", "游戏", getParams());
                }
                return BookCityFragment.newInstance(getParams());
            }

            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                final int type = types[position];
                return type == TalnetroM.REC ? "推荐" : type == TalnetroM.GAMES ? "游戏" : "小说";
            }
        });
        tabs.setViewPager(pager);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * getResources().getDisplayMetrics().density)));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
