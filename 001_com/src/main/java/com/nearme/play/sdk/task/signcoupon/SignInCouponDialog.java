/*
 * Builds and runs the sign-in dialog for one activity record. The constructor lays out the window
 * and content once from that record. It picks a single-prize view when the record has exactly one
 * prize, and a horizontal prize list when its sign type is 101. Pressing the sign button sends a
 * sign-in request from a worker thread; on success the record itself is changed (today's prize
 * marked signed, the total raised, the signed-today flag set) and the views are refreshed from it.
 * The same record drives dismiss(), which reports a close event only while the record still reads
 * as unsigned.
 */
package com.nearme.play.sdk.task.signcoupon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.button.COUIButton;
import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.game.instant.platform.proto.activity.sign.PrizeDto;
import com.heytap.game.instant.platform.proto.activity.sign.SignPrizeDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.common.util.NetworkUtil;
import org.brivirel.common.utils.DisplayUtil;
import com.nearme.instant.game.util.RealTimeUtils;
import com.nearme.play.battle.sdk.utils.ClickHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.network.sign.SignInRequest;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.transaction.TransactionEndListener;

import java.util.List;

/**
 * All views are wired inside initView, which reads mSignInfoDto, so the constructor must store the
 * record before calling it.
 */
public class SignInCouponDialog extends Dialog {
    public static final String TAG = "SignInCouponDialog";
    protected Context mContext;
    /**
     * May be null. With null, both content branches are skipped and the button stays enabled with
     * the generic label. A click then stops before any request is sent.
     */
    private IeActivitySignDto mSignInfoDto;

    private View mView;
    /**
     * Created only in the list branch and stays null in the single-prize layout, which is why it
     * is null-checked before the refresh after sign-in.
     */
    private SignGridAdapter adapter;
    private String result;
    private String rela_cont_desc;

    /**
     * The switch below shows types 1 and 2 as an amount (count divided by 100) and types 5 and 7
     * as a formatted discount.
     */
    public static final int KB_XFJ_COUPON = 1;//key币消费券
    public static final int KB_DDJ_COUPON = 2;//key币抵扣券
    public static final int KB_ZKJ_COUPON = 5;//key币折扣券
    public static final int KB_HBJ_COUPON = 7;//key币红包券


    public SignInCouponDialog(@NonNull Context context, IeActivitySignDto signInfoDto) {
        super(context, R.style.dialogTips);
        this.mContext = context;
        this.mSignInfoDto = signInfoDto;
        initView();
    }

    private void initView() {
        Window dialogWindow = this.getWindow();
        // A transparent window background lets only the layout's own card show.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = mContext.getResources().getConfiguration().orientation;
        dialogWindow.getAttributes().gravity = Gravity.CENTER;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int height = outSize.y;

        WindowManager.LayoutParams windowlayoutParams = dialogWindow.getAttributes();
        windowlayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is capped at 80% of the display height, so a 2400 px display gives 1920 px. Width
        // fills the screen.
        int heightUimit = (int) (height * 0.8f);
        windowlayoutParams.height = heightUimit;

        dialogWindow.setAttributes(windowlayoutParams);

        mView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_coupon_sign_in, null);
        LinearLayout clOuterContainer = mView.findViewById(R.id.clOuterContainer);
        COUIRecyclerView rlContent = mView.findViewById(R.id.rl_content);
        TextView singleContentTxt = mView.findViewById(R.id.tv_single_content);
        TextView daysTxt = mView.findViewById(R.id.daysTxt);
        COUIButton signBtn = mView.findViewById(R.id.signBtn);


        // The one-prize check comes first, so a one-prize record uses this layout even when its
        // type is 101. Records that match neither branch (null, empty list, or several prizes with
        // another type) keep the layout's default visibility.
        if (mSignInfoDto != null && mSignInfoDto.getSignPrizes() != null && mSignInfoDto.getSignPrizes().size() == 1) {
            //单日
            rlContent.setVisibility(View.GONE);
            singleContentTxt.setVisibility(View.VISIBLE);
            TextView headTitleTxt = mView.findViewById(R.id.headTitleTxt);

            ImageView headIcon = mView.findViewById(R.id.signImgHead);
            headIcon.setImageResource(R.drawable.sign_head_one_day);
            headTitleTxt.setText(R.string.eg_sdk_txt_fl_single_str);
            daysTxt.setText(R.string.eg_sdk_txt_sign_single_str);

            if (mSignInfoDto != null) {
                List<SignPrizeDto> signPrizeDtoList = mSignInfoDto.getSignPrizes();
                if (signPrizeDtoList != null && signPrizeDtoList.size() > 0) {
                    List<PrizeDto> prizeDtos = signPrizeDtoList.get(0).getPrizes();
                    // Only the first prize of the first day is shown. Coupon types outside the
                    // switch leave the text as the layout set it.
                    if (prizeDtos != null && prizeDtos.size() > 0 && prizeDtos.get(0).getKeBiConfigDto() != null) {
                        int type = prizeDtos.get(0).getKeBiConfigDto().getType();
                        switch (type) {
                            case KB_XFJ_COUPON:
                            case KB_DDJ_COUPON:
                                int count = prizeDtos.get(0).getKeBiConfigDto().getCount();
                                // Count is in hundredths: 150 shows as 1.50 and 500 as 5, through
                                // divideBy100.
                                singleContentTxt.setText(mContext.getResources().getString(R.string.eg_sdk_txt_item_fl_kbj_str, SignInDialogManager.divideBy100(count)));
                                break;
                            case KB_HBJ_COUPON:
                            case KB_ZKJ_COUPON:
                                float vouDiscount = prizeDtos.get(0).getKeBiConfigDto().getVouDiscount();
                                // Discount goes through formatVoucherDiscount, so 0.85 shows as
                                // 8.5 and 0.8 as 8.0.
                                singleContentTxt.setText(mContext.getResources().getString(R.string.eg_sdk_txt_item_fl_kbj_str2, SignInDialogManager.formatVoucherDiscount(vouDiscount)));
                                break;
                        }

                    }
                }
            }

        } else if (mSignInfoDto != null && mSignInfoDto.getSignType() == 101) {
            //多日
            rlContent.setVisibility(View.VISIBLE);
            singleContentTxt.setVisibility(View.GONE);
            daysTxt.setText(mContext.getString(R.string.eg_sdk_txt_fl_day_str, mSignInfoDto.getTotalTimes()));
            QGLog.d(TAG, "getTotalTimes() , 累计签到天数 = " + mSignInfoDto.getTotalTimes());
            // The scroll below is requested before the list is laid out. LinearLayoutManager keeps
            // it pending and applies it on the first layout, putting the first day flagged as
            // today at the start edge.
            rlContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new SignGridAdapter(getContext(), mSignInfoDto.getSignPrizes());
            rlContent.setAdapter(adapter);
            for (int i = 0; mSignInfoDto.getSignPrizes() != null && i < mSignInfoDto.getSignPrizes().size(); i++) {
                if (mSignInfoDto.getSignPrizes().get(i).isToday()) {
                    scrollToPositionWithOffset(rlContent, i);
                    break;
                }
            }

            // Margins are added only for more than one item. The decoration keeps the count
            // captured here, so its last-item rule would not follow later changes to the list
            // size.
            if (mSignInfoDto.getSignPrizes() != null && mSignInfoDto.getSignPrizes().size() > 1) {
                // 首尾 item 加左右边距
                rlContent.addItemDecoration(new SignInCouponDialog.FirstAndLastItemMarginDecoration(DisplayUtil.dip2Pixel(getContext(), 8), DisplayUtil.dip2Pixel(getContext(), 16), mSignInfoDto.getSignPrizes().size()));
            }
        }


        TextView signGzTxt = mView.findViewById(R.id.signGzTxt);
        signGzTxt.setOnClickListener(v -> {
            if (mSignInfoDto != null) {
                // The rule text is rebuilt from the current record on each tap: a fixed header
                // line, the start and end dates joined by a dash, then the record's rule content.
                String signInRule = "活动日期：\n" + RealTimeUtils.convertTimestampToDate(mSignInfoDto.getSignInStartTime()) + " - " + RealTimeUtils.convertTimestampToDate(mSignInfoDto.getSignInEndTime()) + "\n" + mSignInfoDto.getSignInContent();
                SignInRuleDialog signInRuleDialog = new SignInRuleDialog(mContext, signInRule);
                signInRuleDialog.show();
            }
        });

        ImageView mIvSignClose = mView.findViewById(R.id.ivSignClose);
        mIvSignClose.setOnClickListener(v -> {
            dismiss();
        });

        // Evaluates as (record non-null and signed today) or all signed. isSignedAll returns false
        // for null, so the second half is null-safe. The disabled look matches what the success
        // handler applies later.
        if (mSignInfoDto != null && mSignInfoDto.isSignedToday() || isSignedAll(mSignInfoDto)) {
            signBtn.setEnabled(false);
            signBtn.setDisabledColor(mContext.getResources().getColor(R.color.sign_btn_enable));
            signBtn.setTextColor(mContext.getResources().getColor(R.color.sign_btn_txt_not_enable));
            signBtn.setText(R.string.eg_sdk_btn_signed_str);
        } else {
            signBtn.setEnabled(true);
            // A one-prize record gets its own button label.
            if (mSignInfoDto != null && mSignInfoDto.getSignPrizes() != null && mSignInfoDto.getSignPrizes().size() == 1) {
                signBtn.setText(R.string.eg_sdk_btn_sign_str2);
            } else {
                signBtn.setText(R.string.eg_sdk_btn_sign_str);
            }
        }

        signBtn.setOnClickListener(v -> {
            // The debounce and network checks run before any request is built; no network shows a
            // toast and stops.
            if (ClickHelper.isFastDoubleClick()) {
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.showToast(mContext.getResources().getString(R.string.eg_sdk_toast_sign_no_net_str));
                return;
            }
            String pkgName = InstantGameSDK.getGameInfo().getPkgName();
            String appId = InstantGameSDK.getGameInfo().getAppId();
            String token = QuickLoginManager.getInstance().getPlatToken();

            // A non-numeric app id ends the click after printing the stack trace, with no toast.
            long l = 0L;
            try {
                l = Long.parseLong(appId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            final long appId_long = l;
            // The record is checked only after parsing; a null record sends nothing.
            if (mSignInfoDto == null) {
                return;
            }
            // The request is started from a worker thread. Its callbacks show toasts and report
            // stats directly, and only the list refresh is posted to the main thread.
            ThreadUtil.runOnSubThread(() -> {
                SignInRequest signInRequest = new SignInRequest(pkgName, token, appId_long, mSignInfoDto.getActId(), mSignInfoDto.getSignInId());
                signInRequest.request(new TransactionEndListener<Response<Boolean>>() {
                    @Override
                    public void onTransactionFailed(int i, int i1, int code, Object reason) {
                        QGLog.d(TAG, "sign in; onTransactionFailed code=" + code + ", reason is " + reason);
                        ToastUtil.showToast(mContext.getResources().getString(R.string.eg_sdk_toast_sign_failed_str));
                        SignInDialogManager.rePortStatSignInClick(mContext, "fail", "sign_in");
                    }

                    @Override
                    public void onTransactionSuccess(int i, int i1, int code, Response<Boolean> response) {
                        // Only a non-null response whose isSuccess() is true counts as success.
                        // Any other delivered response is reported as "fail", the same as a
                        // transport failure.
                        if (response != null && response.isSuccess()) {
                            SignInDialogManager.rePortStatSignInClick(mContext, "success", "sign_in");
                            if (mSignInfoDto.getSignType() == 101) {
                                // View changes are posted to the main thread. The runnable marks
                                // every prize flagged today as signed, adds one to the total,
                                // refreshes the adapter and day label, and locks the button. A
                                // total of 3 becomes 4 and the label is redrawn with 4.
                                ThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; mSignInfoDto.getSignPrizes() != null && i < mSignInfoDto.getSignPrizes().size(); i++) {
                                            if (mSignInfoDto.getSignPrizes().get(i).isToday()) {
                                                mSignInfoDto.getSignPrizes().get(i).setSigned(true);
                                            }
                                        }
                                        mSignInfoDto.setTotalTimes(mSignInfoDto.getTotalTimes() + 1);
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();
                                        daysTxt.setText(mContext.getString(R.string.eg_sdk_txt_fl_day_str, mSignInfoDto.getTotalTimes()));

                                        signBtn.setEnabled(false);
                                        signBtn.setDisabledColor(mContext.getResources().getColor(R.color.sign_btn_enable));
                                        signBtn.setTextColor(mContext.getResources().getColor(R.color.sign_btn_txt_not_enable));
                                        signBtn.setText(R.string.eg_sdk_btn_signed_str);
                                    }
                                });
                            }
                            // This is set before the dismiss below, so dismiss() sees the record
                            // as signed and sends no close stat. It runs on the callback thread,
                            // possibly before the posted runnable.
                            mSignInfoDto.setSignedToday(true);
                            // A one-prize dialog closes itself after success. The list dialog
                            // stays open and shows its updated state.
                            if (mSignInfoDto.getSignPrizes() != null && mSignInfoDto.getSignPrizes().size() == 1) {
                                SignInCouponDialog.this.dismiss();
                            }
                            ToastUtil.showToast(mContext.getResources().getString(R.string.eg_sdk_toast_sign_success_str));
                        } else {
                            ToastUtil.showToast(mContext.getResources().getString(R.string.eg_sdk_toast_sign_failed_str));
                            SignInDialogManager.rePortStatSignInClick(mContext, "fail", "sign_in");
                        }


                    }
                });
            });
        });


        // A touch outside cancels the dialog, which goes through dismiss() and its close-stat
        // check.
        this.setContentView(mView);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns false for a null record or a null list and true for an empty list. Otherwise it
     * returns true only when every prize reports signed.
     */
    private boolean isSignedAll(IeActivitySignDto ieActivitySignDto) {
        if (ieActivitySignDto == null || ieActivitySignDto.getSignPrizes() == null) return false;
        List<SignPrizeDto> signPrizeDtos = ieActivitySignDto.getSignPrizes();
        if (signPrizeDtos != null && signPrizeDtos.size() > 0) {
            for (SignPrizeDto signPrize : signPrizeDtos) {
                if (!signPrize.isSigned()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scrolls to a specific position with an offset.
     *
     * @param position The position to scroll to.
     */
    private void scrollToPositionWithOffset(RecyclerView recyclerView, int position) {
        // The cast assumes the LinearLayoutManager that initView sets before calling; a null
        // manager makes this a no-op.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Use scrollToPositionWithOffset to scroll with an offset
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Every item gets leftSpace on all four sides, except the last item, whose right side gets
     * rightSpace. With 8 dp and 16 dp, neighbours sit 16 dp apart (8 + 8) and the list ends with
     * 16 dp.
     */
    public class FirstAndLastItemMarginDecoration extends RecyclerView.ItemDecoration {

        private int leftSpace;
        private int rightSpace;
        private int totalItemCount;

        public FirstAndLastItemMarginDecoration(int leftSpace, int rightSpace, int totalItemCount) {
            this.leftSpace = leftSpace;
            this.rightSpace = rightSpace;
            this.totalItemCount = totalItemCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // NO_POSITION (-1), returned for views being removed, falls to the default branch,
            // since the count passed in is always above 1.
            int itemPosition = parent.getChildAdapterPosition(view);

            // 如果是第一个item，设置左边距
            if (itemPosition == 0) {
                // These values equal the default branch, so the first item is in effect spaced
                // like a middle one.
                outRect.left = leftSpace;
                outRect.top = leftSpace;
                outRect.right = leftSpace;
                outRect.bottom = leftSpace;
            }
            // 如果是最后一个item，设置右边距
            else if (itemPosition == totalItemCount - 1) {
                outRect.right = rightSpace;
                outRect.top = leftSpace;
                outRect.left = leftSpace;
                outRect.bottom = leftSpace;
            } else {
                outRect.left = leftSpace;
                outRect.top = leftSpace;
                outRect.right = leftSpace;
                outRect.bottom = leftSpace;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The close stat is sent only while the record is neither signed today nor fully signed. A
        // null record sends nothing, and a successful single-prize sign-in sets signedToday first,
        // so it sends nothing either.
        if (mSignInfoDto != null && !mSignInfoDto.isSignedToday() && !isSignedAll(mSignInfoDto)) {
            SignInDialogManager.rePortStatSignInClick(mContext, "others", "close");
        }


    }

    @Override
    public void show() {
        super.show();
    }


}
