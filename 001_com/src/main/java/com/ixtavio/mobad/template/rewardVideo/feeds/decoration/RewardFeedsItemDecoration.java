/*
 * Adds a fixed gap under every row of the feed list.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class RewardFeedsItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RewardFeedsItemDecoration(Context context, int spacingDp) {
        // The dp value is turned into pixels once, using the context given here.
        this.spacing = WinMgrTool.dip2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is offset, and the footer row gets the gap too.
        outRect.set(0, 0, 0, spacing);
    }
}
