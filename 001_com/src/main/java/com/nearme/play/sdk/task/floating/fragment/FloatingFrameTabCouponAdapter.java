/*
 * Lists CouponTicket entries in a RecyclerView, with a header row at position 0 and an 18dp spacer
 * row after the last ticket, so ticket i sits at position i + 1. onCreateViewHolder builds one
 * view for each row type, and Holder looks up only the child views that type has. onBindViewHolder
 * fills content rows only, through setCouponViewInfo, which sets the ticket's texts, sizes,
 * colours and visibility. A null list gives zero rows, and onDestroyView leaves the adapter in
 * that state.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.model.CouponTicket;
import com.nearme.play.sdk.task.floating.view.TicketBgDrawable;

import java.util.List;

public class FloatingFrameTabCouponAdapter
    extends RecyclerView.Adapter<FloatingFrameTabCouponAdapter.Holder> {

    private final String TAG = "FloatingCouponAdapter";

    /**
     * Row types returned by getItemViewType and passed on to onCreateViewHolder and Holder.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_FOOT_HEIGHT_VIEW = 3;
    private List<CouponTicket> mData;

    public FloatingFrameTabCouponAdapter(List<CouponTicket> data) {
        mData = data;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView ticketNewGrant;
        private TextView ticketValue;
        private TextView ticketUnit;
        private TextView ticketCondition1;
        private TextView ticketCondition2;
        private TextView ticketTitle;
        private TextView ticketFrom;
        private TextView ticketDeadDate;
        private COUIButton ticketUse;
        private TextView ticketDetail;
        private TextView ticketDetailInfo;
        private TextView tvHeadView;

        /**
         * A header row keeps its root only if it is a TextView, and a content row resolves every
         * ticket view; the spacer and any other type resolve nothing, so all fields stay null.
         */
        public Holder(@NonNull View itemView,int viewType) {
            super(itemView);
            if(viewType == TYPE_HEAD){
                if(itemView instanceof TextView){
                    tvHeadView = (TextView) itemView;
                }
            }else if(viewType == TYPE_CONTENT){
                this.ticketNewGrant = itemView.findViewById(R.id.ivTicketNewGrant);
                this.ticketValue = itemView.findViewById(R.id.tvTicketValue);
                this.ticketUnit = itemView.findViewById(R.id.tvTicketUnit);
                this.ticketCondition1 = itemView.findViewById(R.id.tvTicketCondition1);
                this.ticketCondition2 = itemView.findViewById(R.id.tvTicketCondition2);
                this.ticketTitle = itemView.findViewById(R.id.tvTicketTitle);
                this.ticketFrom = itemView.findViewById(R.id.tvTicketFrom);
                this.ticketDeadDate = itemView.findViewById(R.id.tvTicketDeadDate);
                this.ticketUse = itemView.findViewById(R.id.nbTicketUse);
                this.ticketDetail = itemView.findViewById(R.id.tvTicketDetail);
                this.ticketDetailInfo = itemView.findViewById(R.id.tvTicketDetailInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 tickets give 5 rows: header at 0, tickets at 1 to 3, spacer at 4. An empty
        // list still gives header plus spacer.
        return mData == null ? 0 : mData.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with an empty list position 0 is the header and position
        // 1 is the spacer.
        if(position == 0){
            return TYPE_HEAD;
        }else if(position + 1 == getItemCount()){
            return TYPE_FOOT_HEIGHT_VIEW;
        }
        return TYPE_CONTENT;
    }

    /**
     * Drops the reference to the caller's list and leaves the list itself untouched.
     */
    public void onDestroyView() {
        if (mData != null) {
            mData = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if(mData == null) return;
        int viewType = getItemViewType(position);
        CouponTicket ct;
        if(viewType == TYPE_CONTENT){
            // Subtracting one skips the header row.
            ct = mData.get(position - 1);
            setCouponViewInfo(holder,ct);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = null;
        if(viewType == TYPE_HEAD){
            // Inflated with a null parent, so the layout's root layout params are not applied.
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_ticket_floating_head,null);
        }else if(viewType == TYPE_CONTENT){
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_ticket_floating,null);
        }else if(viewType == TYPE_FOOT_HEIGHT_VIEW){
            Context context = parent.getContext();
            root = new View(context);
            // The spacer is a plain View whose only job is an 18dp minimum height below the last
            // ticket.
            root.setMinimumHeight(ConvertionUtils.dp2px(context,18));
        }else{
            // Fallback for unknown types, so the method still returns a holder.
            root = new View(parent.getContext());
        }
        return new Holder(root,viewType);
    }

    public void refreshDataAndChanged(){

    }

    /**
     * Only swaps the reference and notifies no observers, so the list shows the new data only
     * after a notify call.
     */
    public void setData(List<CouponTicket> data) {
        mData = data;
    }

    /**
     * Set view information corresponding to coupon information
     * @return
     * true : success
     * false: fail
     */
    @SuppressWarnings("all")
    private boolean setCouponViewInfo(@NonNull Holder holder, @NonNull final CouponTicket ticket) {

        // background
        View root = holder.itemView;
        if (root != null) {
            Context context = root.getContext();
            Drawable bgDrawable = root.getBackground();
            // The background is created only when the view has none, so a recycled row keeps the
            // drawable from its first bind.
            if (bgDrawable == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above, this stops the system's forced dark mode from
                    // recolouring the ticket background.
                    root.setForceDarkAllowed(false);
                }
                root.setBackground(new TicketBgDrawable(context,R.color.eg_sdk_floating_frame_bg));
            }
        }

        // new grant
        View ticketNewGrant = holder.ticketNewGrant;
        boolean isNewGrant = ticket.isNewGrant;
        if (ticketNewGrant != null) {
            if (isNewGrant) {
                // Visibility is changed only when it differs, avoiding needless layout requests on
                // rebind.
                if (ticketNewGrant.getVisibility() != View.VISIBLE) {
                    ticketNewGrant.setVisibility(View.VISIBLE);
                }
            } else {
                if (ticketNewGrant.getVisibility() != View.GONE) {
                    ticketNewGrant.setVisibility(View.GONE);
                }
            }
        }

        // immediately use
        View ticketUse = holder.ticketUse;
        if (ticketUse != null) {
            // The use button is hidden for every ticket in this list.
            if (ticketUse.getVisibility() != View.GONE) {
                ticketUse.setVisibility(View.GONE);
            }
        }

        // value
        TextView ticketValue = holder.ticketValue;
        String value = ticket.ticketValue;
        // A missing value view or empty value ends binding with false; the views after this point
        // are not updated.
        if (ticketValue == null || TextUtils.isEmpty(value)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket value is null");
            return false;
        }
        ticketValue.setText(value);
        // Example: "1000" has 4 characters and gets 20dp; "50" gets 24dp, so longer amounts still
        // fit.
        if (value.length() >= 4) {
            ticketValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        } else {
            ticketValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
        }

        // unit
        TextView ticketUnit = holder.ticketUnit;
        String unit = ticket.ticketUnit;
        if (ticketUnit == null || TextUtils.isEmpty(unit)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket unit is null");
            return false;
        }
        ticketUnit.setText(unit);

        // condition 1
        TextView ticketCondition1 = holder.ticketCondition1;
        String condition1 = ticket.ticketCondition1;
        // An empty condition1 is only logged; it is still set, clearing the text.
        if (TextUtils.isEmpty(condition1)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket condition1 is null");
        }
        if (ticketCondition1 != null) {
            ticketCondition1.setText(condition1);
        }

        // condition 2
        TextView ticketCondition2 = holder.ticketCondition2;
        String condition2 = ticket.ticketCondition2;
        // condition2 is shown only when present; otherwise its view is hidden, so no empty line is
        // left.
        if (ticketCondition2 != null && !TextUtils.isEmpty(condition2)) {
            ticketCondition2.setText(condition2);
            ticketCondition2.setVisibility(View.VISIBLE);
        } else if (ticketCondition2 != null) {
            ticketCondition2.setVisibility(View.GONE);
        }

        // title
        TextView ticketTitle = holder.ticketTitle;
        String title = ticket.ticketTitle;
        if (ticketTitle == null || TextUtils.isEmpty(title)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket title is null");
            return false;
        }
        ticketTitle.setText(title);
        boolean overflow = false;
        // overflow is true when the title's single-line text width, measured with the view's own
        // paint, is greater than the TextView's max width; it decides the layout of the source
        // text below.
        Paint paint = ticketTitle.getPaint();
        if (paint != null) {
            String tmpTitle = ticketTitle.getText().toString();
            float measureWidth = paint.measureText(tmpTitle);
            overflow = measureWidth > ticketTitle.getMaxWidth();
        }

        // where it comes from
        TextView ticketFrom = holder.ticketFrom;
        String from = ticket.ticketFrom;
        String fromLeft = ticket.ticketValueLeft;
        if (ticketFrom != null) {
            // Example: with overflow, only ticketValueLeft is shown, or ticketFrom if that is
            // empty. Without overflow, both are joined as "left\nfrom", or whichever one is
            // non-empty is shown alone.
            if (overflow) {
                if (!TextUtils.isEmpty(fromLeft)) {
                    ticketFrom.setText(fromLeft);
                } else {
                    ticketFrom.setText(from);
                }
            } else {
                String useString = "";
                if (!TextUtils.isEmpty(fromLeft)) {
                    useString = useString + fromLeft + "\n";
                }
                if (!TextUtils.isEmpty(from)) {
                    useString = useString + from;
                }
                ticketFrom.setText(useString);
            }
        }

        // dead date
        TextView ticketDeadDate = holder.ticketDeadDate;
        String deadDate = ticket.ticketDeadDate;
        if (ticketDeadDate == null || TextUtils.isEmpty(deadDate)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket dead date is null");
            return false;
        }
        ticketDeadDate.setText(deadDate);
        int textColor = ticket.ticketDeadDateTextColor;
        // ticketDeadDateTextColor is used as a colour resource id and resolved through
        // Resources.getColor.
        ticketDeadDate.setTextColor(ticketDeadDate.getResources().getColor(textColor));

        // no detail info
        View ticketDetail = holder.ticketDetail;
        View ticketDetailInfo = holder.ticketDetailInfo;
        // The detail views are dereferenced without null checks, so content rows must contain
        // both.
        if (ticketDetail.getVisibility() != View.GONE) {
            ticketDetail.setVisibility(View.GONE);
        }
        if (ticketDetailInfo.getVisibility() != View.GONE) {
            ticketDetailInfo.setVisibility(View.GONE);
        }

        // true is returned only when value, unit, title and dead date were all present and their
        // views found.
        return true;
    }
}
