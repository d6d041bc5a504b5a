package com.ixtavio.mobad.factory.params;

import android.content.Context;

import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;

/**
 * RewardVideo ad params
 *
 */
public class RewardVideoParams extends RenderAdParams<Context, IRewardVideoAdListener> {

    /**
     * Constructor
     *
     * @param context  context
     * @param posId    ad position ID
     * @param timeout  timeout
     * @param listener ad event listener
     */
    public RewardVideoParams(final Context context, final String posId, final int timeout, final IRewardVideoAdListener listener) {
        // Unlike the other render ads here, reward video accepts any Context rather than an
        // Activity.
        super(context, posId, timeout, listener);
    }
}
