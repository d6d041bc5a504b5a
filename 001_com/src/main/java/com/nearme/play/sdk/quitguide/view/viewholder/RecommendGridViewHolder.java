/*
 * Shows a page of recommended games from a grid card and rotates to the next page on request. bind
 * stores the card's resources, sets up the columns and spacing, takes the first page and builds a
 * GridAdapter for it. performSwitch takes the next page with wrap-around from the cursor in
 * mShowResourceLastIndex, or shows a toast when there is nothing more to show. performShow hands
 * the exposure report to the adapter.
 */
package com.nearme.play.sdk.quitguide.view.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.card.GridGameCardDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.quitguide.view.WrapGridView;
import com.nearme.play.sdk.quitguide.view.viewholder.grid.GridAdapter;
import com.nearme.play.sdk.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendGridViewHolder extends RecyclerView.ViewHolder
{
    private List<ResourceDto> mResourceDtos;
    private WrapGridView mGridView;
    /**
     * Cursor for the next page's start index. bind resets it to 0 and getShowResourceList advances
     * it.
     */
    private int mShowResourceLastIndex;
    private GridAdapter mGridAdapter;
    private int mGameSizeOnePage;
    private int mGameColumnOnePage;
    private AdapterView.OnItemClickListener mItemClickListener;
    private int mScene;

    /**
     * Scene value that adds the adapter's find-more entry and makes each page start one item
     * before the end of the previous page.
     */
    public static int SCENE_LAST_TO_HALL = 1;


    public RecommendGridViewHolder(final Context context, final AdapterView.OnItemClickListener itemClickListener, ViewGroup parent) {
        // Inflates the row without attaching it; RecyclerView attaches item views itself.
        super(LayoutInflater.from(context).inflate(R.layout.xgam_quit_recommend_item_gridview, parent, false));
        mGridView = itemView.findViewById(R.id.grid_view);
        mItemClickListener = itemClickListener;
    }




    /**
     * Returns up to gameSizeOnePage items, starting at the cursor and wrapping to the front. With
     * 5 resources, a page of 3 and a cursor of 3, it returns items 3, 4, 0 and sets the cursor to
     * 1. A zero page size, or a null or empty list, returns an empty list and leaves the cursor
     * unchanged.
     */
    private List<ResourceDto> getShowResourceList(int gameSizeOnePage)
    {
        if(gameSizeOnePage <= 0) // no card show
        {
            return Collections.emptyList();
        }
        if(mResourceDtos == null)
        {
            return Collections.emptyList();
        }
        int resourceSize = mResourceDtos.size();
        if(resourceSize <= 0)
        {
            return Collections.emptyList();
        }

        // The page size is capped at the list size, so no item appears twice on one page.
        if(gameSizeOnePage > resourceSize)
        {
            gameSizeOnePage = resourceSize;
        }

        int startPosIndex = mShowResourceLastIndex;
        // A cursor at or past the end restarts at 0. This also covers a list that has shrunk.
        if(startPosIndex >= resourceSize)  //重新返回第一项
        {
            startPosIndex = 0;
        }

        int endPosIndex = startPosIndex + gameSizeOnePage;
        int extraPosIndex = 0;

        if(endPosIndex > resourceSize)
        {
            extraPosIndex = endPosIndex - resourceSize;
        }


        List<ResourceDto> resultList = new ArrayList<>();

        // When the page runs past the end, the tail and then the head are taken, and the cursor
        // becomes the number of head items used.
        if(extraPosIndex > 0) //多一个区间
        {
            resultList.addAll(mResourceDtos.subList(startPosIndex, resourceSize));
            resultList.addAll(mResourceDtos.subList(0, extraPosIndex));
            mShowResourceLastIndex = extraPosIndex;

        }
        else //在中间
        {
            resultList.addAll(mResourceDtos.subList(startPosIndex, endPosIndex));
            mShowResourceLastIndex = endPosIndex;
        }

        // In the hall scene the cursor steps back one, so the next page repeats the last item. The
        // cursor is at least 1 before this step, so it stays at 0 or above.
        if(mScene == SCENE_LAST_TO_HALL) //跳转大厅场景下起始位置回退一项
        {
            mShowResourceLastIndex -= 1;
        }

        return resultList;

    }





    /**
     * Each bind restarts at the first resource and replaces the adapter. Switch state from an
     * earlier bind is not kept.
     */
    public void bind(GridGameCardDto cardDto, int cardDtoPos, int gameSizeOnePage, int column, int scene)
    {
        mGameSizeOnePage = gameSizeOnePage;
        mGameColumnOnePage = column;
        mResourceDtos = cardDto.getResourceDtoList();
        mShowResourceLastIndex = 0;
        mScene = scene;


        Context context = mGridView.getContext();
        mGridView.setNumColumns(mGameColumnOnePage);
        Resources res = context.getResources();
        int spaceV = res.getDimensionPixelSize(R.dimen.eg_sdk_quit_grid_v);
        int spaceH = res.getDimensionPixelSize(R.dimen.eg_sdk_quit_grid_h);
        mGridView.setHorizontalSpacing(spaceH);
        mGridView.setVerticalSpacing(spaceV);
        List<ResourceDto> resourceDtos = getShowResourceList(mGameSizeOnePage);
        mGridAdapter = new GridAdapter(cardDto, cardDtoPos, resourceDtos, false);
        mGridAdapter.setOnItemClickListener(mItemClickListener);
        // Only the hall scene enables the adapter's find-more entry.
        if(scene == SCENE_LAST_TO_HALL)
        {
            mGridAdapter.setShowFindMore();
        }
        mGridView.setAdapter(mGridAdapter);

    }


    public void performShow()
    {

        // Exposure is reported only once bind has created an adapter.
        if(mGridView != null)
        {
            if(mGridAdapter != null)
            {
                mGridAdapter.reportResourceExposure(mGridView);
            }
        }

    }


    /**
     * Pages only when the list is longer than a page. Otherwise the same items would return, so a
     * no-more-games toast is shown instead.
     */
    public void performSwitch()
    {
        if (mGridAdapter != null)
        {
            int gameSizeOnePage = mGameSizeOnePage;
            if(mResourceDtos != null && mResourceDtos.size() > gameSizeOnePage)
            {
                List<ResourceDto> resourceDtos = getShowResourceList(mGameSizeOnePage);
                // Reuses the existing adapter and only swaps its data, so the grid keeps its
                // listener and column settings.
                mGridAdapter.setShowData(resourceDtos, true);
            }
            else
            {
                Context context = AppUtil.getAppContext();
                if (context != null)
                {
                    ToastUtil.showToast(context.getString(R.string.eg_sdk_text_no_more_games));
                }
            }


        }

    }
}
