/*
 * Binds sign-in reward days to a RecyclerView, one cell per SignPrizeDto in the given list.
 * getItemViewType picks the two-prize layout when a day has more than one prize and the
 * single-prize layout otherwise; onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then sets the background from whether the day is today, the icons from the signed state and
 * prizes, the day label, up to two prize texts formatted by SignInDialogManager, and finally the
 * cell width. The width and the view type use the same prize-count test, so each layout gets its
 * own width.
 */
package com.nearme.play.sdk.task.signcoupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.game.instant.platform.proto.activity.sign.KeBiConfigDto;
import com.heytap.game.instant.platform.proto.activity.sign.SignPrizeDto;
import org.brivirel.common.utils.DisplayUtil;
import com.nearme.play.sdk.R;

import java.util.List;

public class SignGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder; any value other
     * than TYPE_SINGLE_AWARD inflates the two-prize layout.
     */
    private static final int TYPE_SINGLE_AWARD = 1;
    private static final int TYPE_MORE_AWARD = 2;

    /**
     * Used to load the background drawables and format strings and to convert the cell widths from
     * dp.
     */
    private final Context mContext;

    private final List<SignPrizeDto> items;

    /**
     * Holds the views of the two-prize layout item_sign_in_extra, with a second prize text and
     * icon.
     */
    public static class ViewHolderMoreAward extends RecyclerView.ViewHolder {
        TextView mKbTxt;
        TextView mKbTxt2;
        TextView mDayTxt;
        ImageView mImgIconWl;
        ImageView mImgIconWl2;

        public ViewHolderMoreAward(@NonNull View itemView) {
            super(itemView);
            mKbTxt = itemView.findViewById(R.id.kbTxt);
            mKbTxt2 = itemView.findViewById(R.id.kbTxt2);
            mDayTxt = itemView.findViewById(R.id.dayTxt);
            mImgIconWl = itemView.findViewById(R.id.imgIconWl);
            mImgIconWl2 = itemView.findViewById(R.id.imgIconWl2);
        }
    }

    /**
     * Holds the views of the single-prize layout item_sign_in.
     */
    public static class ViewHolderSingleAward extends RecyclerView.ViewHolder {
        TextView mKbTxt;
        TextView mDayTxt;
        ImageView mImgIconWl;

        public ViewHolderSingleAward(@NonNull View itemView) {
            super(itemView);
            mKbTxt = itemView.findViewById(R.id.kbTxt);
            mDayTxt = itemView.findViewById(R.id.dayTxt);
            mImgIconWl = itemView.findViewById(R.id.imgIconWl);
        }
    }

    /**
     * Keeps the list reference without copying it. A null list counts as empty.
     */
    public SignGridAdapter(Context mContext, List<SignPrizeDto> threeDayRewardDtoList) {
        super();
        this.mContext = mContext;
        items = threeDayRewardDtoList;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A day whose prize list has 2 or more entries gets TYPE_MORE_AWARD; a list of 1 or 0 entries,
     * or no list, gets TYPE_SINGLE_AWARD.
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null && items.get(position).getPrizes() != null &&
                items.get(position).getPrizes().size() > 1) {
            return TYPE_MORE_AWARD;
        } else {
            return TYPE_SINGLE_AWARD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        SignPrizeDto dto = items.get(position);

        // The holder class follows the view type, so this instanceof check picks the branch that
        // matches the inflated layout.
        if (holder instanceof ViewHolderSingleAward) {
            ViewHolderSingleAward holder2 = (ViewHolderSingleAward) holder;
            if (dto != null) {
                // A signed day shows the signed icon whatever its date; only the background tells
                // today apart from the other days.
                if (dto.isSigned()) {
                    if(dto.isToday()){
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_signing_item_bg_circle));
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_signed_today);
                    } else {
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_sign_item_default_circle));
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_signed_today);
                    }
                } else {
                    // An unsigned day shows the default icon when it has at least one prize and
                    // the no-prize icon when it has none.
                    if (dto.getPrizes() != null && dto.getPrizes().size() > 0) {
                        //今日没签到，有福利
                        if(dto.isToday()) {
                            holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_signing_item_bg_circle));
                        } else {
                            holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_sign_item_default_circle));
                        }
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_sign_default);
                    } else {
                        //今日没签到，没有福利
                        if (dto.isToday()) {
                            holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_signing_item_bg_circle));
                        } else {
                            holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_sign_item_default_circle));
                        }
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_sign_no_fl);
                    }

                }
                // The day label is the eg_sdk_txt_item_fl_day_str format filled with the DTO's day
                // count.
                holder2.mDayTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_day_str, dto.getDayTimes()));
                // Holders are recycled, so the prize text is cleared first; otherwise a day with
                // no prize or an unmatched type would keep the previous cell's text.
                holder2.mKbTxt.setText("");
                // Only the first prize is shown in the single-prize layout.
                if (dto.getPrizes() != null && dto.getPrizes().size() > 0) {
                    KeBiConfigDto dto1 = dto.getPrizes().get(0).getKeBiConfigDto();
                    // Types 1 and 2 show a count divided by 100, and types 5 and 7 show a voucher
                    // discount. For any other type the text stays empty.
                    if (dto1 != null && (dto1.getType() == 1 || dto1.getType() == 2)) {
                        holder2.mKbTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str, SignInDialogManager.divideBy100(dto1.getCount())));
                    } else if (dto1 != null && (dto1.getType() == 5 || dto1.getType() == 7)) {
                        holder2.mKbTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str2, SignInDialogManager.formatVoucherDiscount(dto1.getVouDiscount())));
                    }
                }
            }
        }else if (holder instanceof ViewHolderMoreAward) {
            ViewHolderMoreAward holder2 = (ViewHolderMoreAward) holder;
            if (dto != null) {
                // In the two-prize layout both icons always match, chosen from the signed state
                // and whether the day is today.
                if (dto.isSigned()) {
                    if (dto.isToday()) {
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_signing_item_bg_circle));
                    } else {
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_sign_item_default_circle));
                    }
                    holder2.mImgIconWl.setImageResource(R.drawable.icon_signed_today);
                    holder2.mImgIconWl2.setImageResource(R.drawable.icon_signed_today);
                } else {
                    if (dto.isToday()) {
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_signing_item_bg_circle));
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_sign_today_more);
                        holder2.mImgIconWl2.setImageResource(R.drawable.icon_sign_today_more);
                    } else {
                        holder2.itemView.setBackground(mContext.getDrawable(R.drawable.alert_dialog_sign_item_default_circle));
                        holder2.mImgIconWl.setImageResource(R.drawable.icon_sign_default);
                        holder2.mImgIconWl2.setImageResource(R.drawable.icon_sign_default);
                    }
                }
                holder2.mDayTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_day_str, dto.getDayTimes()));
                // Both texts are reset before binding for the same recycling reason as in the
                // single-prize branch.
                holder2.mKbTxt.setText("");
                holder2.mKbTxt2.setText("");
                // The size check keeps get(0) and get(1) within range; each of the two prizes is
                // then formatted on its own, and a null config leaves its text empty.
                if (dto.getPrizes() != null && dto.getPrizes().size() > 1) {
                    KeBiConfigDto dto1 = dto.getPrizes().get(0).getKeBiConfigDto();
                    KeBiConfigDto dto2 = dto.getPrizes().get(1).getKeBiConfigDto();
                    if (dto1 != null) {
                        if (dto1.getType() == 1 || dto1.getType() == 2) {
                            holder2.mKbTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str, SignInDialogManager.divideBy100(dto1.getCount())));
                        } else if (dto1.getType() == 5 || dto1.getType() == 7) {
                            holder2.mKbTxt.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str2, SignInDialogManager.formatVoucherDiscount(dto1.getVouDiscount())));
                        }
                    }

                    if (dto2 != null) {
                        if (dto2.getType() == 1 || dto2.getType() == 2) {
                            holder2.mKbTxt2.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str, SignInDialogManager.divideBy100(dto2.getCount())));
                        } else if (dto2.getType() == 5 || dto2.getType() == 7) {
                            holder2.mKbTxt2.setText(mContext.getString(R.string.eg_sdk_txt_item_fl_kbj_str2, SignInDialogManager.formatVoucherDiscount(dto2.getVouDiscount())));
                        }
                    }

                }
            }
        }

        // Width is set on every bind because recycled holders keep their old layout params; for
        // example, a day with 2 prizes gets 118 dp and a day with 1 prize gets 76 dp.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (this.items.get(position).getPrizes() != null &&
                this.items.get(position).getPrizes().size() > 1) {
            layoutParams.width = DisplayUtil.dip2Pixel(mContext, 118);
        } else {
            layoutParams.width = DisplayUtil.dip2Pixel(mContext, 76);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Single-prize type inflates item_sign_in; every other type inflates item_sign_in_extra,
        // attached to the parent only when RecyclerView adds it.
        if (viewType == TYPE_SINGLE_AWARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in, parent, false);
            return new ViewHolderSingleAward(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in_extra, parent, false);
            return new ViewHolderMoreAward(view);
        }
    }

}
