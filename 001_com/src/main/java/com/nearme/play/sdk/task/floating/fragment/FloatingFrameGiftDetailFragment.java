/*
 * Shows one game gift, given to the constructor, and lets the user claim it. onViewCreated runs
 * initData, which styles the title bar and then fills the views according to the gift's status.
 * Status 1 shows the redeem code with a copy button, status 2 disables the action button, and any
 * other status makes the button send a receive request through GiftDataHelper. The result callback
 * of that request updates the same GameGiftInfo object and the views in place. Show events are
 * reported from onStart on each start and from showRedeemArea only while resumed. With no gift,
 * showEmpty hides the content and shows an empty panel or a no-network panel.
 */
package com.nearme.play.sdk.task.floating.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.instant.game.web.proto.gamegift.GameGiftInfo;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.task.floating.FloatingView;
import com.nearme.play.sdk.task.floating.FloatingViewReporter;
import com.nearme.play.sdk.task.floating.dialog.GiftDataHelper;
import com.nearme.play.sdk.task.floating.listener.SingleClickListener;
import com.nearme.play.sdk.utils.NetInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FloatingFrameGiftDetailFragment extends Fragment {
    private COUIToolbar mCOUITitleBar;
    private GameGiftInfo mGiftInfo;
    /**
     * Decides how the back arrow leaves: remove this fragment directly, or pop the back stack.
     */
    private boolean isFromMain;

    private View mDetailContent;
    private View mView;
    private COUIButton giftDetailActButton;
    private final String TAG = "DetailGameNews";
    private FloatingView.onDetailFragmentListener mOnDetailFragmentListener;

    /**
     * Action names sent to FloatingViewReporter: one for the copy button and one for each state of
     * the action button.
     */
    private static final String DETAILS_COPY = "gift_details_copy";
    private static final String DETAILS_RECEIVE = "gift_details_receive";
    private static final String DETAILS_RECEIVE_REALREADY = "gift_details_receive_already";
    private static final String DETAILS_RECEIVE_NO_LEFT = "gift_details_all_gone";

    /**
     * No-argument constructor needed by the framework; a fragment made this way has no gift, and
     * onViewCreated shows the empty state for it.
     */
    public FloatingFrameGiftDetailFragment() {

    }

    /**
     * The gift may be null, which gives the empty state. A successful receive changes this same
     * object, so the caller sees the new status and redeem code.
     */
    public FloatingFrameGiftDetailFragment(GameGiftInfo giftInfo, boolean isFromMain) {
        mGiftInfo = giftInfo;
        this.isFromMain = isFromMain;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_floating_frame_gift_detail, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mView = view;
        // initData needs mView to be set first, because every view lookup goes through it.
        initData();
    }


    /**
     * Called from initData when the status is 1, and from the receive callback after a success. It
     * reads the redeem code from mGiftInfo, so the gift must be updated first.
     */
    private void showRedeemArea(View redeemGroup) {
        redeemGroup.setVisibility(View.VISIBLE);
        ((TextView) mView.findViewById(R.id.detailRedeemCode)).setText(mGiftInfo.getRedeemCode());
        TextView redeemCopy = ((TextView) mView.findViewById(R.id.redeemCopy));
        final String giftStrId = String.valueOf(mGiftInfo.getGiftId());
        redeemCopy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(@Nullable View v) {
                GiftDataHelper.INSTANCE.setClipboardText(mGiftInfo.getRedeemCode(), getContext());
                Toast.makeText(getContext(), getContext().getText(R.string.eg_sek_floating_frame_gift_redeem_copied), Toast.LENGTH_SHORT).show();
                FloatingViewReporter.reportGiftCommonClick(getContext(), giftStrId, DETAILS_COPY, "button");
            }
        });

        // During onViewCreated the fragment is not yet resumed, so the first copy-area report for
        // status 1 comes from onStart through getAction. This branch fires only when the callback
        // shows the area while the fragment is on screen.
        if (isResumed()) {
            reportCopy(giftStrId);
        }
    }

    private void reportCopy(String giftStrId) {
        FloatingViewReporter.reportGiftCommonShow(getContext(), giftStrId, DETAILS_COPY);
    }

    private void initData() {
        mDetailContent = mView.findViewById(R.id.main_content);
        mCOUITitleBar = mView.findViewById(R.id.couiTitleBar);
        if (mCOUITitleBar != null) {
            int titleColor = getResources().getColor(R.color.coui_color_white);
            mCOUITitleBar.setTitleTextAppearance(getContext(), R.style.couiTextAppearanceHeadline5);
            mCOUITitleBar.setTitleTextColor(titleColor);
            mCOUITitleBar.setTitleTextSize(14);
            mCOUITitleBar.setNavigationIcon(R.drawable.coui_back_arrow);
            mCOUITitleBar.tintNavigationIconDrawable(titleColor);
            mCOUITitleBar.setNavigationOnClickListener(v -> {
                FragmentManager fragManager = getFragmentManager();
                if (fragManager != null) {
                    // From the main view, the listener is told first and then this fragment is
                    // removed without using the back stack. Otherwise the back stack entry is
                    // popped.
                    if (isFromMain) {
                        if (mOnDetailFragmentListener != null) {
                            mOnDetailFragmentListener.onFragmentClose();
                        }
                        fragManager.beginTransaction().remove(FloatingFrameGiftDetailFragment.this).commit();
                    } else {
                        fragManager.popBackStack();
                    }
                }
            });

            // Only the first TextView child of the toolbar is realigned; the loop stops there.
            int childCount = mCOUITitleBar.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCOUITitleBar.getChildAt(index);
                if (child instanceof TextView) {
                    ((TextView) child).setGravity(Gravity.CENTER_VERTICAL);
                    child.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                }
            }
        }
        // The title bar is set up before this check, so the back arrow still works in the empty
        // state.
        if (mGiftInfo == null) {
            this.showEmpty(true);
            return;
        }
        View redeemGroup = mView.findViewById(R.id.redeemGroup);
        if (mGiftInfo.getStatus() == 1) {
            showRedeemArea(redeemGroup);
        }
        giftDetailActButton = (COUIButton) mView.findViewById(R.id.giftDetailActButton);
        if (mGiftInfo.getStatus() == 1) {
            changeButtonText(R.string.eg_sdk_floating_gift_received);
        } else if (mGiftInfo.getStatus() == 2) {
            changeButtonText(R.string.eg_sdk_floating_gift_no_left);
        } else {
            // The button stays active. Any return code other than the three handled below leaves
            // it enabled, so the user can try again. The click is reported on every tap, right
            // after the request starts and before any result arrives.
            giftDetailActButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(@Nullable View v) {
                    GiftDataHelper.INSTANCE.receiveGameGift(mGiftInfo.getGiftId(), mGiftInfo.getAppId(), getContext(), new GiftDataHelper.GiftReceiveResultCallback() {
                        @Override
                        public void onResult(@NonNull String retCode, @NonNull String redeemCode) {
                            //领取成功
                            if ("2000".equals(retCode) || "4602".equals(retCode)) {
                                // The status and code are stored before showRedeemArea, which
                                // reads both. The gift is also added to the helper's received
                                // list.
                                mGiftInfo.setStatus(1);
                                mGiftInfo.setRedeemCode(redeemCode);
                                showRedeemArea(redeemGroup);
                                changeButtonText(R.string.eg_sdk_floating_gift_received);
                                GiftDataHelper.INSTANCE.getReceivedList().add(mGiftInfo);
                            } else if ("6001".equals(retCode)) {
                                //没有可领取礼包
                                changeButtonText(R.string.eg_sdk_floating_gift_no_left);
                                // The button is disabled, but the redeem area stays hidden.
                                mGiftInfo.setStatus(2);
                            }
                        }
                    });
                    FloatingViewReporter.reportGiftCommonClick(getContext(), String.valueOf(mGiftInfo.getGiftId()), DETAILS_RECEIVE, "button");
                }
            });
        }
        ((TextView) mView.findViewById(R.id.giftDetailTitle)).setText(mGiftInfo.getGiftName());
        TextView validTime = (TextView) mView.findViewById(R.id.validTime);

        // The end date is read as epoch milliseconds and formatted with a fixed pattern in the
        // Chinese locale, whatever the device locale is. The valid-date string must hold one
        // string placeholder for the String.format call below.
        long endDate = mGiftInfo.getEndDate();
        Date date = new Date(endDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String endDateTxt = simpleDateFormat.format(date);
        String validDate = getContext().getString(R.string.eg_sek_floating_frame_gift_valid_date);

        validTime.setText(String.format(validDate, endDateTxt));
        ((TextView) mView.findViewById(R.id.giftDetailContent)).setText(mGiftInfo.getGiftContent());
        ((TextView) mView.findViewById(R.id.giftUseWay)).setText(mGiftInfo.getReceiveWay());

        // A missing gift is already handled above, once the title bar is set up.
        if (mGiftInfo == null) {
            this.showEmpty(true);
        }
    }

    /**
     * Used for both final states. It disables the button, so further taps send no request.
     */
    private void changeButtonText(int strId) {
        giftDetailActButton.setText(strId);
        giftDetailActButton.setEnabled(false);
        giftDetailActButton.setTextColor(getContext().getResources().getColor(R.color.coui_color_label_tertiary_dark));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the show report is
        // repeated each time.
        if (mGiftInfo == null) {
            return;
        }
        String giftStrId = String.valueOf(mGiftInfo.getGiftId());
        String action = getAction(giftStrId);
        FloatingViewReporter.reportGiftCommonShow(getContext(), giftStrId, action);
    }

    /**
     * Maps the status to a report action, with receive as the default; for example, status 2 gives
     * DETAILS_RECEIVE_NO_LEFT. For status 1 it also reports the copy area as shown.
     */
    private String getAction(String giftStrId) {
        int status = mGiftInfo.getStatus();
        String action = DETAILS_RECEIVE;
        switch (status) {
            case 1:
                action = DETAILS_RECEIVE_REALREADY;
                reportCopy(giftStrId);
                break;
            case 2:
                action = DETAILS_RECEIVE_NO_LEFT;
                break;
            default:
                break;
        }
        return action;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnDetailFragmentListener(FloatingView.onDetailFragmentListener listener) {
        mOnDetailFragmentListener = listener;
    }

    /**
     * Work is posted with runOnUiThread, which runs at once if already on the UI thread. Nothing
     * happens when the fragment is detached or the views are missing. When connected, it shows the
     * data-error text and the empty image; when offline, it hands off to showNoNetwork.
     */
    private void showEmpty(final boolean isShow) {
        Activity activity = this.getActivity();
        if (activity == null) return;
        Runnable runnable = new Runnable() {
            public void run() {
                if (FloatingFrameGiftDetailFragment.this.mView == null) {
                    return;
                } else if (FloatingFrameGiftDetailFragment.this.mDetailContent == null) {
                    return;
                } else {
                    RelativeLayout rlVGNoNetwork = (RelativeLayout) FloatingFrameGiftDetailFragment.this.mView.findViewById(R.id.rlNoNetwork);
                    FloatingFrameGiftDetailFragment.this.mDetailContent.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    if (rlVGNoNetwork != null) {
                        rlVGNoNetwork.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        if (isShow) {
                            if (NetInfoUtil.isConnectNet(FloatingFrameGiftDetailFragment.this.getContext())) {
                                TextView tvTips = (TextView) rlVGNoNetwork.findViewById(R.id.tvNoNetWorkText);
                                if (tvTips != null) {
                                    String msg = FloatingFrameGiftDetailFragment.this.getResources().getString(R.string.eg_sdk_floating_gift_data_error);
                                    // If the panel already shows this message, the rest of the
                                    // update, including the image, is skipped.
                                    if (tvTips.getText().toString().equals(msg))
                                        return;
                                    tvTips.setText(msg);
                                }
                                ImageView imageView = rlVGNoNetwork.findViewById(R.id.ivNoNetwork);
                                imageView.setImageResource(R.drawable.eg_sdk_floating_gift_empty);
                            } else {
                                FloatingFrameGiftDetailFragment.this.showNoNetwork(true);
                            }
                        }
                    }

                }
            }
        };
        activity.runOnUiThread(runnable);
    }

    /**
     * Uses the same panel as showEmpty but shows the no-network text, and plays a Lottie animation
     * when the image view is a LottieAnimationView.
     */
    private void showNoNetwork(final boolean isShow) {
        Activity activity = this.getActivity();
        if (activity == null) return;
        Runnable runnable = new Runnable() {
            public void run() {
                if (FloatingFrameGiftDetailFragment.this.mView == null) {
                    return;
                } else if (FloatingFrameGiftDetailFragment.this.mDetailContent == null) {
                    return;
                } else {
                    RelativeLayout rlVGNoNetwork = (RelativeLayout) FloatingFrameGiftDetailFragment.this.mView.findViewById(R.id.rlNoNetwork);
                    FloatingFrameGiftDetailFragment.this.mDetailContent.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    if (rlVGNoNetwork != null) {
                        rlVGNoNetwork.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        if (isShow) {
                            ImageView imageView = rlVGNoNetwork.findViewById(R.id.ivNoNetwork);
                            TextView tvTips = (TextView) rlVGNoNetwork.findViewById(R.id.tvNoNetWorkText);
                            if (tvTips != null) {
                                String msg = FloatingFrameGiftDetailFragment.this.getResources().getString(R.string.eg_sdk_text_no_network);
                                // As in showEmpty, text that is already set skips the animation
                                // restart below.
                                if (tvTips.getText().toString().equals(msg))
                                    return;
                                tvTips.setText(msg);
                            }
                            if (imageView instanceof LottieAnimationView) {
                                LottieAnimationView lottieAnimationView = (LottieAnimationView) imageView;
                                // Cancelling first makes the animation start again from the
                                // beginning instead of carrying on.
                                lottieAnimationView.cancelAnimation();
                                lottieAnimationView.setAnimation("lottie/eg_sdk_empty_net.json");
                                lottieAnimationView.playAnimation();
                            }
                        }
                    }
                }
            }
        };
        activity.runOnUiThread(runnable);
    }

}
