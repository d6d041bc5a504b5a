/*
 * Defines the contract between a game ad template view and the presenter that drives it through
 * setListener and render.
 */
package com.ixtavio.mobad.cmn;

import android.view.View;

import java.util.Map;

public interface IGameAdTemplate {

    void render(GameShowData data);
    View getAdView();
    void destroy();

    void setListener(IGameActionListener listener);
    int getTemplateId();

    /**
     * GameUniversalPresenter reads each index as the item's position in its per-item presenter
     * map.
     */
    interface IGameActionListener{
        void onBackClick(boolean isBackKeyDown,View view, int[] ints);
        void onBtnClick(View view, int[] ints, int index);
        void onDecodeBitmapFailed(int errorCode, int index);
        void onItemShow(View view, int index, Map<String,String> expoInfo);
        void onMockEventIntercepted(View view, int intercepterType, boolean viewBind2Ad);
    }
}
