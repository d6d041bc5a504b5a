/*
 * Binds a list of toolbar dialog entries to icon-and-title cells and forwards cell clicks to one
 * listener set from outside. onBindViewHolder tags each cell's root view with its DialogListItem,
 * and the internal click listener passes a click on only when that tag is present, so the receiver
 * can read the entry back with v.getTag(). The MARK_GAME entry takes its icon and title from the
 * mark state stored in its extraData rather than from its own fields. The ENGINE_UPDATE entry can
 * show a red dot when EngineUpdateController reports an upgrade.
 */
package com.nearme.play.sdk.game.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.pressfeedback.COUIPressFeedbackHelper;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.utils.RemapCardHelper;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Never null after construction, so getItemCount can call size() without a check.
     */
    public ArrayList<DialogListItem> mList;
    private Context mContext;
    private View.OnClickListener mListener;
    public static final String DO_MARK = "添加至收藏";
    public static final String DO_UNMARK = "取消收藏";
    public static final String GAME_OFF_SHELF = "游戏已下架";
    /**
     * One instance is shared by every cell. A click is dropped when the view has no DialogListItem
     * tag, which is the case before its first bind, or when no outer listener has been set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() instanceof DialogListItem){
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        }
    };

    public RecyclerAdapter(Context context, ArrayList<DialogListItem> list) {
        this.mContext = context;
        // A null list becomes an empty one, so the grid shows zero cells instead of failing.
        this.mList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DialogListItem item = mList.get(position);
        // The click filter in mOnClickListener depends on this tag, and the outer listener reads
        // the entry from it.
        holder.mRoot.setTag(item);
        holder.mTitle.setText(item.mainText);
        holder.mImg.setImageResource(item.iconResId);
        // Entries are compared by reference. For MARK_GAME the icon and title set just above are
        // replaced according to the state parsed from extraData.
        if (item == DialogListItem.MARK_GAME) {
            switch (DialogDataWrapper.MARK_STATE.stringToEnum(item.extraData)) {
                case MARK:
                    holder.mImg.setImageResource(R.drawable.game_toolbar_dialog_unmark);
                    holder.mTitle.setText(DO_UNMARK);
                    break;
                case UNMARK:
                    holder.mImg.setImageResource(R.drawable.game_toolbar_dialog_mark);
                    holder.mTitle.setText(DO_MARK);
                    break;
                // Both off-shelf states show the GAME_OFF_SHELF title and differ only in their
                // icon.
                case OFF_MARK:
                    holder.mImg.setImageResource(R.drawable.game_toolbar_dialog_off_unmark);
                    holder.mTitle.setText(GAME_OFF_SHELF);
                    break;
                case OFF_UNMARK:
                    holder.mImg.setImageResource(R.drawable.game_toolbar_dialog_off_mark);
                    holder.mTitle.setText(GAME_OFF_SHELF);
                    break;
            }
            holder.mRedDot.setVisibility(View.GONE);
        } else if (item == DialogListItem.ENGINE_UPDATE) {
            // This branch only makes the dot visible, and only when an upgrade is reported. The
            // null check covers an item view where the dot id is not found.
            if(holder.mRedDot != null && holder.mRedDot.getVisibility() != View.VISIBLE) {
                if (EngineUpdateController.INSTANCE.hasUpgrade()) {
                    holder.mRedDot.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.mRedDot.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_tool_bar_dialog_layout_item_vertical, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The listener is attached once per holder. Rebinding changes only the tag, which is why
        // the shared listener reads the entry from the view at click time.
        itemView.setOnClickListener(mOnClickListener);
        return holder;
    }

    /**
     * May be called after holders exist, because mOnClickListener reads mListener on each click.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mRoot;
        TextView mTitle;
        ImageView mImg;
        View mRedDot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView;
            mTitle = itemView.findViewById(R.id.title);
            mImg = itemView.findViewById(R.id.img);
            mRedDot = itemView.findViewById(R.id.engine_update_item_red_dot);
            // Rounds the image corners with an 8dp radius, computed from the view's current size
            // each time the outline is requested. Clipping takes effect only together with
            // setClipToOutline below.
            mImg.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(),
                            view.getHeight(), ConvertionUtils.dp2px(view.getContext(), 8));
                }

            });
            mImg.setClipToOutline(true);
            // Press animation runs on the image group with mode 2, and its touches are handed to
            // the whole item view.
            initPressFeedbackHelper(itemView.findViewById(R.id.img_group),itemView,2);
            // In landscape, when not remapped and fold status is 1, the title width becomes
            // wrap_content.
            if (itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !RemapCardHelper.getInstance().isRemapDisplay() && RemapCardHelper.getInstance().queryFoldStatus() == 1){
                ViewGroup.LayoutParams lay = mTitle.getLayoutParams();
                lay.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTitle.setLayoutParams(lay);
            }
        }

        /**
         * Plays the press animation on ACTION_DOWN and reverses it on ACTION_UP or ACTION_CANCEL.
         * It then returns targetView2.onTouchEvent(event), so a tap on the image group reaches the
         * item view's own click handling and mOnClickListener.
         */
        private void initPressFeedbackHelper(View targetView1, View targetView2, int pressMode) {
            COUIPressFeedbackHelper mPressFeedBackHelper = new COUIPressFeedbackHelper(targetView1, pressMode);
            targetView1.setOnTouchListener((view, event) -> {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mPressFeedBackHelper.executeFeedbackAnimator(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPressFeedBackHelper.executeFeedbackAnimator(false);
                        break;
                }
                return targetView2.onTouchEvent(event);
            });
        }
    }
}
