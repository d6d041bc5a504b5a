/*
 * Binds the received gifts to rows showing name, content and redeem code, with two actions per
 * row: tapping it opens a detail fragment, and its button copies the code. Each tap replaces the
 * activity's flFragmentContainer with a new detail fragment on the back stack and keeps it in
 * mDetailFragment, so remove() can later tear it down. The holder reads the same list as the
 * adapter to find the tapped gift for reporting, and it plays a press animation while the row is
 * touched.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.listener.COUIOnTouchListener;
import com.garberex.appcompat.pressfeedback.COUIPressFeedbackHelper;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;
import com.nearme.play.sdk.task.floating.listener.SingleClickListener;

import java.util.List;

public class FloatingFrameMyGiftAdapter extends RecyclerView.Adapter<FloatingFrameMyGiftAdapter.Holder> {
    private List<GameGiftInfo> mData;
    FragmentActivity mActivity;
    /**
     * Only the most recently opened detail fragment is kept, because each row tap overwrites it,
     * so remove() can reach only that one.
     */
    FloatingFrameGiftDetailFragment mDetailFragment;

    public FloatingFrameMyGiftAdapter(List<GameGiftInfo> mData, FragmentActivity activity) {
        this.mData = mData;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the gift's id as the row id, not the position.
        return mData.get(position).getGiftId();
    }

    /**
     * Removes the last opened detail fragment through the manager it was added to. It does nothing
     * if no row was tapped yet or if that fragment is no longer attached to a manager.
     */
    public void remove() {
        if (mDetailFragment != null && mDetailFragment.getFragmentManager() != null) {
            mDetailFragment.getFragmentManager().beginTransaction().remove(mDetailFragment).commit();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameGiftInfo gameGiftInfo = mData.get(position);
        holder.giftTitle.setText(gameGiftInfo.getGiftName());
        holder.giftContent.setText(gameGiftInfo.getGiftContent());
        holder.giftRedeemCode.setText(gameGiftInfo.getRedeemCode());
        // The listener captures this position's gift, so a later bind of the same holder swaps in
        // the new gift.
        holder.itemView.setOnClickListener(v -> {
            // A new detail fragment is built on every tap. Replacing the container and adding the
            // transaction to the back stack named fragmentDetail lets back navigation return to
            // the list.
            mDetailFragment = new FloatingFrameGiftDetailFragment(gameGiftInfo, false);
            //开启事务
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            //替换
            transaction.setCustomAnimations(R.anim.eg_sdk_fragment_default_in, R.anim.eg_sdk_fragment_default_out)
                    .replace(R.id.flFragmentContainer, mDetailFragment).addToBackStack("fragmentDetail").commit();
        });
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder gets the adapter's list so its copy button can look up the bound gift.
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floating_frame_my_gift, null);
        return new Holder(holderView, mData);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private TextView giftTitle;
        private TextView giftContent;
        private TextView giftRedeemCode;
        private COUIButton myGiftActButton;
        COUIPressFeedbackHelper pressFeedbackHelper;

        public Holder(@NonNull View itemView, List<GameGiftInfo> data) {
            super(itemView);
            giftTitle = itemView.findViewById(R.id.giftTitle);
            giftContent = itemView.findViewById(R.id.giftContent);
            giftRedeemCode = itemView.findViewById(R.id.giftRedeemCode);
            myGiftActButton = (COUIButton) itemView.findViewById(R.id.myGiftActButton);
            // The code text currently shown in the row goes to the clipboard and a short toast
            // confirms it. The click is then reported with the gift found at the holder's current
            // binding position in the shared list.
            myGiftActButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    GiftDataHelper.INSTANCE.setClipboardText(giftRedeemCode.getText().toString(), itemView.getContext());
                    Toast.makeText(itemView.getContext(),
                            itemView.getContext().getText(R.string.eg_sek_floating_frame_gift_redeem_copied), Toast.LENGTH_SHORT).show();
                    reportCopyBtnClicked(itemView.getContext(), data.get(getBindingAdapterPosition()));
                }
            });
            setPressFeedback(itemView);
        }


        private void reportCopyBtnClicked(Context context, GameGiftInfo gameGiftInfo) {
            // Sends the gift id as text with the fixed labels my_gift_list_copy and button.
            FloatingViewReporter.reportGiftCommonClick(context, String.valueOf(gameGiftInfo.getGiftId()), "my_gift_list_copy", "button");
        }


        /**
         * Plays the press feedback animation on the item while it is touched.
         *
         * @param itemView the item view
         */
        private void setPressFeedback(@NonNull View itemView) {
            // One helper per holder, driven by the listener below. ACTION_DOWN plays the pressed
            // state, ACTION_UP or ACTION_CANCEL plays it back, and moves leave it as is.
            // super.onTouch runs first for each event.
            pressFeedbackHelper = new COUIPressFeedbackHelper(itemView, 0);
            itemView.setOnTouchListener(new COUIOnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    super.onTouch(v, event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            pressFeedbackHelper.executeFeedbackAnimator(true);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            pressFeedbackHelper.executeFeedbackAnimator(false);
                            break;
                        default:
                            break;
                    }
                    // Returning false lets the row's own click handling still receive the events.
                    return false;
                }
            });
        }
    }

}
