/*
 * RecyclerView adapter for the quit dialog's recommendation cards, shown as grid or banner
 * layouts. Each card's code is mapped to a view type; onCreateViewHolder builds the matching
 * holder with the shared context and click listener, and onBindViewHolder casts the card to its
 * concrete DTO and binds it. performGridScene stores a scene value that reaches grid holders only
 * at bind time. setData swaps the list only when the new one is non-empty.
 */
package com.nearme.play.sdk.quitguide.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.card.GridGameCardDto;
import com.nearme.play.sdk.card.SingleBannerCardDto;
import com.nearme.play.sdk.quitguide.view.viewholder.RecommendBannerViewHolder;
import com.nearme.play.sdk.quitguide.view.viewholder.RecommendGridViewHolder;

import java.util.List;

public class XGameQuitRecommendAdapter extends RecyclerView.Adapter {

    public static final int XGAME_RECOMMEND_ITEM_GRID_VIEW_CARD = 0;
    public static final int XGAME_RECOMMEND_ITEM_BANNER_CARD = 1;

    private List<CardDto> mCardDtoList;
    private Context mContext;

    private AdapterView.OnItemClickListener mItemClickListener;

    private int mGridScene;

    public XGameQuitRecommendAdapter(Context context, List<CardDto> cardDtoList, AdapterView.OnItemClickListener itemClickListener) {
        mContext = context;
        mCardDtoList = cardDtoList;
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The constructor list is used as given, so it must be non-null here.
        return mCardDtoList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The type comes from the card code, not from the DTO class; the bind step checks the
        // class separately.
        return mapCardCodeToViewType(mCardDtoList.get(position).getCode());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        CardDto cardDto = mCardDtoList.get(position);
        switch (viewType){
            case XGAME_RECOMMEND_ITEM_GRID_VIEW_CARD:
                // A grid code whose DTO is not a GridGameCardDto is skipped, leaving the holder
                // unbound for this position.
                if(cardDto instanceof GridGameCardDto){
                    GridGameCardDto mGridGameCardDto = (GridGameCardDto)cardDto;
                    ((RecommendGridViewHolder)viewHolder).bind(mGridGameCardDto,position,mGridGameCardDto.getShowCountOnePage(),mGridGameCardDto.getShowColumnOnePage(),mGridScene);
                }
                break;
            case XGAME_RECOMMEND_ITEM_BANNER_CARD:
                if(cardDto instanceof SingleBannerCardDto){
                    SingleBannerCardDto mSingleBannerCardDto = (SingleBannerCardDto)cardDto;
                    ((RecommendBannerViewHolder)viewHolder).bind(mSingleBannerCardDto,position);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType only ever comes from mapCardCodeToViewType, which returns 0 or 1, so the null
        // default is not reached.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case XGAME_RECOMMEND_ITEM_GRID_VIEW_CARD:
                viewHolder = new RecommendGridViewHolder(mContext,mItemClickListener,viewGroup);
                break;
            case XGAME_RECOMMEND_ITEM_BANNER_CARD:
                viewHolder = new RecommendBannerViewHolder(mContext,mItemClickListener,viewGroup);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    public void setData(List<CardDto> cardDto) {
        // A null or empty list is ignored and the current cards stay; a valid list is kept by
        // reference, not copied.
        if (cardDto == null || cardDto.size() <= 0) {
            return;
        }
        mCardDtoList = cardDto;
        notifyDataSetChanged();
    }


    // 1001: grid game card, 1002: single banner card; anything else falls back to grid
    private int mapCardCodeToViewType(int code){
        int resultCard = XGAME_RECOMMEND_ITEM_GRID_VIEW_CARD;
        switch (code){
            case 1001:
                resultCard = XGAME_RECOMMEND_ITEM_GRID_VIEW_CARD;
                break;
            case 1002:
                resultCard = XGAME_RECOMMEND_ITEM_BANNER_CARD;
                break;
        }
        return resultCard;
    }


    /**
     * Defaults to 0; no refresh is triggered, so already bound grid rows keep the old scene until
     * they are bound again.
     */
    public void performGridScene(int gridScene){
        this.mGridScene = gridScene;
    }
}
