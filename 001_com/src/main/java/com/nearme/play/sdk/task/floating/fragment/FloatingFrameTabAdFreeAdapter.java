package com.nearme.play.sdk.task.floating.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFree;
import com.nearme.play.sdk.task.floating.bean.FloatingFrameAdFreePlatform;
import com.nearme.play.sdk.task.floating.listener.FloatingFramePlatformAdFreeListener;

import java.util.List;

/**
 * Rows of the floating frame's ad-free tab, one per ticket, drawn with the coupon ticket row. A
 * platform ticket that is not in use has a use button, which hands the ticket to the listener;
 * once consumed (addPlatformAdFreeTime) its time joins the total and the row shows it in use.
 */
public class FloatingFrameTabAdFreeAdapter extends RecyclerView.Adapter<FloatingFrameTabAdFreeAdapter.Holder> {

    private List<FloatingFrameAdFree> mData;
    private long mPlatformAdFreeTotalTime;
    private FloatingFramePlatformAdFreeListener mListener;

    public FloatingFrameTabAdFreeAdapter(List<FloatingFrameAdFree> data) {
        mData = data;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private final TextView value;
        private final TextView unit;
        private final TextView condition;
        private final TextView title;
        private final TextView deadDate;
        private final View use;

        public Holder(@NonNull View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tvTicketValue);
            unit = itemView.findViewById(R.id.tvTicketUnit);
            condition = itemView.findViewById(R.id.tvTicketCondition1);
            title = itemView.findViewById(R.id.tvTicketTitle);
            deadDate = itemView.findViewById(R.id.tvTicketDeadDate);
            use = itemView.findViewById(R.id.nbTicketUse);
        }
    }

    public void setData(List<FloatingFrameAdFree> data) {
        mData = data;
    }

    public void setPlatformAdFreeTotalTime(long totalTime) {
        mPlatformAdFreeTotalTime = totalTime;
    }

    public void setPlatformAdFreeListener(FloatingFramePlatformAdFreeListener listener) {
        mListener = listener;
    }

    /**
     * The consumed ticket's time joins the total and the ticket shows as in use.
     */
    public void addPlatformAdFreeTime(int position, FloatingFrameAdFreePlatform ticket) {
        mPlatformAdFreeTotalTime += ticket.getPlatformTotalTimeLong();
        ticket.setPlatformIsUsing(true);
        notifyItemChanged(position);
    }

    public void refreshDataAndChanged() {
        notifyDataSetChanged();
    }

    public void onDestroyView() {
        mListener = null;
        mData = null;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_ticket_floating, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FloatingFrameAdFree item = mData.get(position);
        holder.title.setText(item.getName());
        holder.deadDate.setText(item.getExpireTime());
        holder.use.setVisibility(View.GONE);
        if (!(item instanceof FloatingFrameAdFreePlatform)) {
            holder.value.setText(String.valueOf(item.getRemainCount()));
            holder.unit.setText("");
            holder.condition.setText(item.getDescription());
            return;
        }
        FloatingFrameAdFreePlatform ticket = (FloatingFrameAdFreePlatform) item;
        holder.value.setText(ticket.getPlatformTotalTime());
        holder.unit.setText(ticket.getPlatformTotalTimeUnit());
        if (Boolean.TRUE.equals(ticket.getPlatformIsUsing())) {
            holder.condition.setText(R.string.eg_sdk_coupon_platform_ad_free_in_use);
            return;
        }
        holder.condition.setText(ticket.getPlatformCondition1());
        holder.use.setVisibility(View.VISIBLE);
        holder.use.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTicketUse(holder.getAdapterPosition(), ticket);
            }
        });
    }
}
