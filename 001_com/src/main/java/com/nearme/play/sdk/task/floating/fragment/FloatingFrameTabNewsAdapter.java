/*
 * Binds a news list for a RecyclerView, with a spacer header at position 0 and a fixed-height
 * footer in the last slot. Content rows sit between them and map to data index position - 1. Each
 * content row loads an optional image with Glide, shows the date, and builds a title whose type
 * name can be replaced by an icon span. The row's line is hidden for the last data item. Clicks
 * report the data index and item to an optional listener. Clearing the data through onDestroyView
 * leaves the list with no rows.
 */
package com.nearme.play.sdk.task.floating.fragment;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameGameNew;

import java.util.List;

public class FloatingFrameTabNewsAdapter extends RecyclerView.Adapter<FloatingFrameTabNewsAdapter.Holder> {

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_FOOT_HEIGHT_VIEW = 3;

    /**
     * Optional; row clicks do nothing while it is null.
     */
    private onGameNewsClickListener mOnGameNewsClickListener;
    private List<FloatingFrameGameNew> mData;

    public FloatingFrameTabNewsAdapter(List<FloatingFrameGameNew> data) {
        mData = data;
    }

    /**
     * position here is the data index, not the adapter position.
     */
    private void setGameNewsView(Holder holder, FloatingFrameGameNew gameNews, int position) {
        // The old click listener is cleared first because holders are recycled.
        holder.itemView.setOnClickListener(null);

        if ((holder.gameNewsImage) != null) {
            // Rows with no image URL hide the ImageView. Otherwise Glide shows the placeholder
            // until the image loads.
            if (!TextUtils.isEmpty(gameNews.getTypeImage())) {
                holder.gameNewsImage.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.eg_sdk_shape_floating_img_default);
                Glide.with(holder.gameNewsImage.getContext()).asDrawable().apply(options).load(gameNews.getTypeImage()).into(holder.gameNewsImage);
            } else {
                holder.gameNewsImage.setVisibility(View.GONE);
            }
        }

        if ((holder.gameNewsDate) != null) {
            holder.gameNewsDate.setText(gameNews.getTypeDate());
        }

        String typeName = gameNews.getTypeName();
        String typeTitle = gameNews.getTypeTitle();
        // The title is set only when both the type name and the title are non-empty.
        if ((holder.gameNewsTitle) != null && !TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(typeTitle)) {
            // The two spaces keep the icon apart from the title text.
            SpannableString spannableString = new SpannableString(typeName + "  " + typeTitle);
            Drawable d = null;
            if ("活动".equals(typeName)) {
                d = holder.gameNewsTitle.getResources().getDrawable(R.drawable.eg_sdk_floating_news_activity);
            } else if ("公告".equals(typeName)) {
                d = holder.gameNewsTitle.getResources().getDrawable(R.drawable.eg_sdk_floating_news_announce);
            } else if ("攻略".equals(typeName)) {
                d = holder.gameNewsTitle.getResources().getDrawable(R.drawable.eg_sdk_floating_news_strategy);
            }
            // The span covers exactly the type-name characters, so the icon, 22x13 dp, replaces
            // them. Type names other than the three matched keep their plain text.
            if (d != null) {
                d.setBounds(0, 0, ConvertionUtils.dp2px(holder.gameNewsTitle.getContext(), 22), ConvertionUtils.dp2px(holder.gameNewsTitle.getContext(), 13));
                spannableString.setSpan(new ImageSpan(d), 0, typeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.gameNewsTitle.setText(spannableString);
        }

        if (holder.gameLine != null) {
            // With 5 items, index 4 hides its line. INVISIBLE keeps the space the line takes up.
            if (position == mData.size() - 1) {
                holder.gameLine.setVisibility(View.INVISIBLE);
            } else {
                holder.gameLine.setVisibility(View.VISIBLE);
            }
        }

        // The data index and item are captured for this bind; a rebind replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGameNewsClickListener != null) {
                    mOnGameNewsClickListener.onGameNewsClick(v, position, gameNews);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The header and footer add two rows. For example, 3 items give 5 rows: 0 is the header, 1
        // to 3 are content and 4 is the footer. An empty list still gives the header and the
        // footer, and null data gives no rows.
        return mData == null ? 0 : mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with an empty list position 0 is the header and
        // position 1 is the footer.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_HEIGHT_VIEW;
        }
        return TYPE_CONTENT;
    }

    /**
     * After this, getItemCount returns 0 and onBindViewHolder returns early.
     */
    public void onDestroyView() {
        if (mData != null) {
            mData = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (mData == null) {
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_HEAD) {
            View head = holder.vHead;
            if (head != null) {
                Resources resources = head.getResources();
                if (resources != null) {
                    // The header is a bare View whose height comes only from this minimum.
                    head.setMinimumHeight((int) resources.getDimension(R.dimen.eg_sdk_floating_frame_tab_head_height));
                }
            }
        } else if (type == TYPE_CONTENT) {
            // Subtracting one skips the header. For example, adapter position 1 binds data item 0.
            setGameNewsView(holder, mData.get(position - 1), position - 1);
        }
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = new View(parent.getContext());
        } else if (viewType == TYPE_CONTENT) {
            // Inflated without a parent, so the root's layout params from the XML are not applied
            // against the list.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floating_frame_news, null);
        } else if (viewType == TYPE_FOOT_HEIGHT_VIEW) {
            Context context = parent.getContext();
            view = new View(context);
            // Gives the footer a fixed 30 dp height at the bottom of the list.
            view.setMinimumHeight(ConvertionUtils.dp2px(context, 30));
        } else {
            view = new View(parent.getContext());
        }
        return new Holder(view, viewType);
    }

    public void setData(List<FloatingFrameGameNew> data) {
        // The RecyclerView is not notified here; the caller has to notify it before the new data
        // is shown.
        mData = data;
    }

    public void setOnGameNewsClickListener(onGameNewsClickListener listener) {
        mOnGameNewsClickListener = listener;
    }

    /**
     * Only the fields for its view type are set, and the rest stay null, which is why binding
     * checks each view before use.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private View vHead;
        private TextView gameNewsTitle;
        private TextView gameNewsDate;
        private ImageView gameNewsImage;
        private View gameLine;

        public Holder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == TYPE_HEAD) {
                vHead = itemView;
            } else if (type == TYPE_CONTENT) {
                gameNewsTitle = itemView.findViewById(R.id.tvSummaryTitle);
                gameNewsDate = itemView.findViewById(R.id.tvSummaryDate);
                gameNewsImage = itemView.findViewById(R.id.ivSummaryImage);
                gameLine = itemView.findViewById(R.id.vLine);
            }
        }
    }

    public interface onGameNewsClickListener {
        /**
         * pos is the data index, the same value setGameNewsView receives.
         */
        void onGameNewsClick(View view, int pos, FloatingFrameGameNew gameNews);
    }

}
