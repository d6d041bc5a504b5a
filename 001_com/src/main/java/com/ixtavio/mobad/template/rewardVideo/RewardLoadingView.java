package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;

/**
 * The reward video's loading view shown until the video plays: a 50dp loading spinner in the
 * middle, in either orientation.
 */
public class RewardLoadingView extends RelativeLayout {
    private IAdTemplate.ActionListener mListener;

    private RewardLoadingView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.opos_mobad_drawable_loading));
        int size = WinMgrTool.dip2px(context, 50);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(progressBar, lp);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static RewardLoadingView createLoadingViewPortrait(Context context) {
        return new RewardLoadingView(context);
    }

    public static RewardLoadingView createLoadingViewLandscape(Context context) {
        return new RewardLoadingView(context);
    }

    public void setListener(IAdTemplate.ActionListener listener) {
        mListener = listener;
    }
}
