/*
 * Pages the toolbar dialog's entries. Each page is a list of DialogListItem shown by its own
 * RecyclerAdapter in a grid whose column count depends on orientation and two settings. The mark
 * state is kept as a string: setMarkBtnState stores it, writes it into every MARK_GAME entry's
 * extraData across all pages and refreshes, and getMarkBtnState reads it back from those entries.
 * The page click listener is handed unchanged to each page's adapter.
 */
package com.nearme.play.sdk.game.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.play.sdk.R;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.privacyPolicy.PrivacyPolicyDialogUtil;

import java.util.ArrayList;

/**
 * ViewPager适配器
 * 注：泛型中的每一项为一个recyclerview
 */
public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerHolder> {
    /**
     * The outer list holds the pages; each inner list holds the entries of one page.
     */
    private ArrayList<ArrayList<DialogListItem>> mData;
    private Context mContext;
    /**
     * Holds only the adapter of the most recently bound page; mark-state reads and writes act on
     * the data of all pages.
     */
    private RecyclerAdapter mRecyclerAdapter;
    private View.OnClickListener mClickListener;
    /**
     * Set by setMarkBtnState and cleared once a MARK_GAME entry is written. If no page holds that
     * entry, it stays true, and every bind scans all pages again.
     */
    private boolean mNeedUpdateMarkState = false;
    private String mMarkStateStr = "mark";

    public ViewPagerAdapter(Context context, ArrayList<ArrayList<DialogListItem>> data, View.OnClickListener listener) {
        this.mContext = context;
        this.mData = data;
        this.mClickListener = listener;
    }

    private void updateMarkBtnState() {
        if (mData != null) {
            for (ArrayList<DialogListItem> page : mData) {
                for (DialogListItem listItem : page) {
                if (listItem == DialogListItem.MARK_GAME) {
                    listItem.extraData = mMarkStateStr;
                    mNeedUpdateMarkState = false;
                }
                }
            }
        }
    }


    /**
     * The new pages replace the old ones only when the adapter already had data; with null initial
     * data the call is ignored. No notify method is called here.
     */
    public void updateDataList(ArrayList<ArrayList<DialogListItem>> data) {
        if (mData == null) {
            return;
        }
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * When several MARK_GAME entries exist, the last one scanned decides the result.
     */
    public boolean getMarkBtnState() {
        boolean state = false;
        if (mData != null) {
            for (ArrayList<DialogListItem> page : mData) {
                for (DialogListItem listItem : page) {
                if (listItem == DialogListItem.MARK_GAME) {
                    // True only when extraData equals the MARK enum's string; without MARK_GAME on
                    // any page the result is false.
                    state = DialogDataWrapper.MARK_STATE.MARK.toString().equals(listItem.extraData);
                }
                }
            }
        }
        return state;
    }

    /**
     * 更新收藏按钮的状态，并写入收藏项的数据
     * @param curState 收藏状态字符串
     */
    public void setMarkBtnState(String curState) {
        // The flag and string are stored before the scan, so the scan writes the new value.
        // notifyDataSetChanged then rebinds the pages.
        mNeedUpdateMarkState = true;
        mMarkStateStr = curState;
        updateMarkBtnState();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerHolder holder, int position) {
        ArrayList<DialogListItem> item = mData.get(position);
        // Each bind makes a fresh page adapter over the same entry objects held in mData, so
        // extraData written across pages is what the page's cells read when they bind.
        mRecyclerAdapter = new RecyclerAdapter(mContext, item);
        mRecyclerAdapter.setOnClickListener(mClickListener);
        holder.mRecyclerView.setAdapter(mRecyclerAdapter);
        if (mNeedUpdateMarkState) {
            updateMarkBtnState();
        }
    }

    @NonNull
    @Override
    public ViewPagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据横竖屏决定每页列数
        int mOrientation = parent.getContext().getResources().getConfiguration().orientation;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_dialog_view_pager_item, parent, false);
        return new ViewPagerHolder(view, mOrientation);
    }

    //ViewPager中每个Item的holder
    public class ViewPagerHolder extends RecyclerView.ViewHolder {
        public RecyclerView mRecyclerView;

        public ViewPagerHolder(@NonNull View itemView, int orientation) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.more_dialog_item_recycler_view);
            int mColumn;
            //默认5列；显示隐私政策或快捷方式开关关闭时，竖屏4列，横屏6列
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait with the privacy policy shown gives 4 columns; portrait with the policy
                // hidden and the shortcut switch on gives 5; landscape with the shortcut switch
                // off gives 6.
                mColumn = PrivacyPolicyDialogUtil.isShowPrivacyPolicy(mContext)
                        || !EngineConfigManager.getInstance().isShortCutSwitchOn() ? 4 : 5;
            } else {
                mColumn = PrivacyPolicyDialogUtil.isShowPrivacyPolicy(mContext)
                        || !EngineConfigManager.getInstance().isShortCutSwitchOn() ? 6 : 5;
            }
            GridLayoutManager grid = new GridLayoutManager(mContext, mColumn);
            mRecyclerView.setLayoutManager(grid);
        }
    }
}
