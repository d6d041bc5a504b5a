// Stand-in for com.baidu.swan.game.ad.interfaces.AdCallBackManager of Baidu's swan game ad library
// (no registry serves it): the listener types the ad views call back, called members only.
package com.baidu.swan.game.ad.interfaces;

import android.view.View;

import com.baidu.swan.game.ad.jsbridge.CommandType;

public final class AdCallBackManager {
    private AdCallBackManager() {
    }

    public interface IADClickListener {
        void onClickAd(CommandType type, Object extra);
    }

    public interface IDialogEventListener {
        void onClickCloseBtn(View view);
    }

    public interface IGdtDownloadListener {
        void onClickAd(View view);
    }
}
