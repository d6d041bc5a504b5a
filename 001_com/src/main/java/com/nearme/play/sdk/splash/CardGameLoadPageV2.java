/*
 * Card-game variant of the V2 loading splash that reuses the parent page but inflates its own card
 * layout and shows a white brand image.
 */
package com.nearme.play.sdk.splash;

import android.view.ViewGroup;

import com.nearme.play.sdk.R;

public class CardGameLoadPageV2 extends SGameLoadPageV2{

    public CardGameLoadPageV2(ViewGroup parent, GameLoaderV2.Event event, String gamePkg) {
        super(parent, event, gamePkg);
    }

    @Override
    public int createInflateRes() {
        return R.layout.layout_splash_game_load_card;
    }

    @Override
    public void initSelf() {
        super.initSelf();
        // Set after super.initSelf() so this image replaces any that the parent's setup put on
        // mBrandCloud.
        mBrandCloud.setImageResource(R.drawable.eg_brand_ads_white);
    }
}
