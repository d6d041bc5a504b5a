/*
 * Binds a list of game gifts to rows that show the name, the content and an action button whose
 * label and enabled state follow each gift's status. Tapping a row replaces the container with a
 * gift detail fragment, hides the frame content and turns off self service until the detail
 * reports back. Tapping the button requests the gift through GiftDataHelper and updates both the
 * gift and the button from the result code. The last detail fragment opened is kept so that
 * removeSubFragment can take it off its fragment manager.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingViewManger;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;
import com.nearme.play.sdk.task.floating.listener.SingleClickListener;

import java.util.List;

public class FloatingFrameTabGiftAdapter extends RecyclerView.Adapter<FloatingFrameTabGiftAdapter.Holder> {

    /**
     * Status values compared with GameGiftInfo.getStatus; status 0 shows the receive label with an
     * enabled button.
     */
    public static final int RECEIVED = 1;
    public static final int NO_LEFT = 2;

    public static class Holder extends RecyclerView.ViewHolder {

        private TextView giftTitle;
        private TextView giftDesc;
        private Button giftActionButton;

        public Holder(@NonNull View itemView) {
            super(itemView);
            giftTitle = itemView.findViewById(R.id.giftTitle);
            giftDesc = itemView.findViewById(R.id.giftDesc);
            giftActionButton = itemView.findViewById(R.id.giftActionButton);
        }
    }



    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    private List<GameGiftInfo> mData;


    /**
     * Supplies colours and the fragment manager that hosts detail pages.
     */
    FragmentActivity mActivity;

    public FloatingFrameTabGiftAdapter(List<GameGiftInfo> mData, FragmentActivity activity) {
        this.mData = mData;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getGiftId();
    }

    /**
     * The detail page opened most recently, replaced on each row tap.
     */
    Fragment mDetailFragment;

    public void removeSubFragment() {
        // Does nothing if no detail page was opened or if it is no longer attached to a fragment
        // manager.
        if (mDetailFragment != null && mDetailFragment.getFragmentManager() != null) {
            mDetailFragment.getFragmentManager().beginTransaction().
                    remove(mDetailFragment).commit();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameGiftInfo data = mData.get(position);
        holder.giftTitle.setText(data.getGiftName());
        holder.giftDesc.setText(data.getGiftContent());
        // Status 0 re-enables the button and restores the orange label, because recycled holders
        // may still carry a disabled look; any other status value leaves the button as it was last
        // bound.
        if (data.getStatus() == RECEIVED) {
            holder.giftActionButton.setText(R.string.eg_sdk_floating_gift_received);
            setButtonDisabled(mActivity, holder.giftActionButton);
        } else if (data.getStatus() == NO_LEFT) {
            holder.giftActionButton.setText(R.string.eg_sdk_floating_gift_no_left);
            setButtonDisabled(mActivity, holder.giftActionButton);
        } else if (data.getStatus() == 0) {
            holder.giftActionButton.setText(R.string.eg_sdk_floating_gift_receive);
            holder.giftActionButton.setEnabled(true);
            holder.giftActionButton.setTextColor(mActivity.getResources().getColor(R.color.coui_color_label_theme_orange));
        }
        // The position is captured at bind time for the row tap, while the button handler reads it
        // again when tapped.
        int finalPos = holder.getBindingAdapterPosition();
        holder.itemView.setOnClickListener(view -> {
            GameGiftInfo giftInfo = mData.get(finalPos);
            FloatingFrameGiftDetailFragment fragment = new FloatingFrameGiftDetailFragment(giftInfo,true);
            // When the detail page reports back, the list is redrawn to show any status change,
            // and the frame content and self service return.
            fragment.setOnDetailFragmentListener(() -> {
                notifyDataSetChanged();
                FloatingViewManger.getInstance().getFloatingView().showFrameContentView();
                FloatingViewManger.getInstance().getFloatingView().setSelfServiceEnable(true);
            });
            mDetailFragment = fragment;
            // The frame content is hidden and self service turned off before the detail page
            // replaces whatever is in the container.
            FloatingViewManger.getInstance().getFloatingView().hideFrameContentView();
            FloatingViewManger.getInstance().getFloatingView().setSelfServiceEnable(false);
            mActivity.getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.eg_sdk_fragment_default_in, R.anim.eg_sdk_fragment_default_out).
                    replace(R.id.flFragmentContainer, fragment).
                    commit();
            // The row tap is reported with the gift id and the bar source.
            FloatingViewReporter.reportGiftCommonClick(view.getContext(),String.valueOf(giftInfo.getGiftId()),"gift_list_receive","bar");
        });

        holder.giftActionButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                handleButtonClick(v.getContext(), holder);
            }
        });

        // The background follows position: with 3 rows, row 0 gets the start shape, row 1 the
        // middle and row 2 the end; a single row counts as first and gets the start shape.
        boolean isFirst = (finalPos == 0);
        boolean isLast = (finalPos == (getItemCount() - 1));
        if (isFirst) {
            holder.itemView.setBackgroundResource(R.drawable.eg_sdk_floating_gift_main_list_start_selector);
        } else if (isLast) {
            holder.itemView.setBackgroundResource(R.drawable.eg_sdk_floating_gift_main_list_end_selector);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.eg_sdk_floating_gift_main_list_bg_selector);
        }
    }

    /**
     * Reads the holder's position at tap time, requests the gift, and reports the click right
     * after issuing the request, whatever the outcome.
     */
    private void  handleButtonClick(Context context, Holder holder) {
        int finalPos = holder.getBindingAdapterPosition();
        GameGiftInfo giftInfo = mData.get(finalPos);
        if(giftInfo == null) {
            return;
        }
        Long giftId = giftInfo.getGiftId();
        Long appId = giftInfo.getAppId();
        GiftDataHelper.INSTANCE.receiveGameGift(giftId, appId, context,
                new GiftDataHelper.GiftReceiveResultCallback() {
                    @Override
                    public void onResult(@NonNull String code, @NonNull String giftNo) {
                        // Codes 2000 and 4602 both mark the gift as received, store its redeem
                        // code and add it to GiftDataHelper's received list; code 6001 marks it as
                        // none left.
                        if ("2000".equals(code) || "4602".equals(code)) {
                            holder.giftActionButton.setText(R.string.eg_sdk_floating_gift_received);
                            giftInfo.setStatus(RECEIVED);
                            giftInfo.setRedeemCode(giftNo);
                            GiftDataHelper.INSTANCE.getReceivedList().add(giftInfo);
                        } else if ("6001".equals(code)) {
                            holder.giftActionButton.setText(R.string.eg_sdk_floating_gift_no_left);
                            giftInfo.setStatus(NO_LEFT);
                        }
                        // The button is disabled for every result code, including codes that
                        // change neither the label nor the status.
                        setButtonDisabled(context, holder.giftActionButton);
                    }
                });
        FloatingViewReporter.reportGiftCommonClick(context, giftId.toString(), "gift_list_receive","button");
    }

    /**
     * Inflated without a parent, so the root layout attributes of the item layout are not applied.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floating_frame_gift ,null);
        return new Holder(itemView);
    }

    /**
     * The disabled look shared by the received and none-left states.
     */
    private void setButtonDisabled(Context context, Button button) {
        button.setEnabled(false);
        button.setTextColor(context.getResources().getColor(R.color.coui_color_label_tertiary_dark));
    }
}
