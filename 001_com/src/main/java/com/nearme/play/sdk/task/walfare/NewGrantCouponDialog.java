/*
 * Shows a dialog of up to two coupon tickets and, on close, shrinks it and moves it up and to the
 * side before really dismissing it. The constructor inflates the layout and fills the slots
 * through setCouponViewInfo, and mShouldShow records whether any slot could be filled. Once shown,
 * a main-thread timer closes the dialog after MAX_SHOW_TIME, and the close icon closes it by hand,
 * both through dismissWithReport. mAnimatorIsRunning blocks further dismisses until the last exit
 * animation calls the real dismiss. Show and close events go to StatMgr, and a lifecycle listener
 * reports the show again on each game resume.
 */
package com.nearme.play.sdk.task.walfare;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.GameLifecyclePoster;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.ConvertionUtils;
import com.nearme.play.sdk.model.CouponTicket;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.FloatingViewManger;
import com.nearme.play.sdk.task.floating.view.TicketBgDrawable;
import com.nearme.play.sdk.utils.ActivityUtil;
import com.nearme.play.sdk.utils.HandlerUtil;

import java.util.List;

/**
 * 新版领券弹窗
 */
public class NewGrantCouponDialog extends Dialog {

    private final String TAG = "NewGrantCouponDialog";

    /**
     * Root of the inflated layout; performDismissAnimation looks up its containers by id from
     * here.
     */
    private View mView;
    /**
     * Set when the exit animation starts and cleared when its last set ends. While it is true,
     * dismiss and dismissWithReport return at once, so a second close can't restart or cut off the
     * animation.
     */
    private boolean mAnimatorIsRunning;
    /**
     * In milliseconds: 9 seconds after the dialog is shown, the timer posted in onShow closes it
     * as an automatic close.
     */
    private final int MAX_SHOW_TIME = 9 * 1000;
    /**
     * Created by the first show report and removed on close. It holds this dialog so that each
     * game resume can report the show again.
     */
    private GameLifecyclePoster.LifecycleListener.Adapter mListener;
    private List<CouponTicket> mCoupons;

    /**
     * True only when init filled at least one coupon slot; while it is false, show logs and
     * returns without opening.
     */
    private boolean mShouldShow;

    /**
     * All layout work happens in init during construction, and mCoupons is read only there, so the
     * list and content must be complete before the dialog is created.
     */
    public NewGrantCouponDialog(@NonNull Activity activity, List<CouponTicket> coupons, String content) {
        super(activity, R.style.dialogTips);
        mAnimatorIsRunning = false;
        mShouldShow = false;
        // show and both dismiss paths read the owner activity, and they do nothing when it is null
        // or finishing.
        setOwnerActivity(activity);
        mCoupons = coupons;
        // init reads mCoupons, so the list is assigned before the call.
        init(activity, content);
    }


    private void init(Activity activity, String content) {
        // Inflated with a null parent, so the root view gets its layout params only when
        // setContentView places it in the window.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_recommend, null);

        // With null or empty content, the text view keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            TextView couponText = mView.findViewById(R.id.tv_coupon_content);
            couponText.setText(content);
        }

        boolean showOne = false;
        boolean showTwo = false;

        // With a null or empty list, no slot is filled, both flags stay false, and show will
        // refuse to open the dialog.
        if (mCoupons != null && mCoupons.size() > 0) {
            // show left coupon view
            CouponTicket couponTicket = mCoupons.get(0);
            if (couponTicket != null) {
                View leftView = mView.findViewById(R.id.inCoupon1);
                showOne = setCouponViewInfo(leftView, couponTicket, 1);
            }
            QGLog.d(TAG, "init; show coupon one is " + showOne);

            // show right coupon view
            View rightView = mView.findViewById(R.id.inCoupon2);
            // The second coupon is tried only when the list has at least two entries and the
            // layout has the right slot.
            if (rightView != null && mCoupons.size() > 1) {
                CouponTicket rightCoupon = mCoupons.get(1);
                if (rightCoupon != null) {
                    showTwo = setCouponViewInfo(rightView, rightCoupon, 2);
                }
            }
            QGLog.d(TAG, "init; show  coupon two is " + showTwo);

            // 调整 layout 布局：修改底部 marginBottom
            if (showOne && !showTwo) {
                View middle = mView.findViewById(R.id.clMiddle);
                // Both instanceof checks guard the cast, so if the layout's type changes, the
                // margin step is skipped instead of throwing.
                if (middle instanceof ConstraintLayout) {
                    ViewGroup.LayoutParams params = middle.getLayoutParams();
                    if (params instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
                        layoutParams.bottomMargin = ConvertionUtils.dp2px(getContext(), 55);
                        middle.setLayoutParams(layoutParams);
                    }
                }
            } else if (showOne && showTwo) {
                View middle = mView.findViewById(R.id.clMiddle);
                if (middle instanceof ConstraintLayout) {
                    ViewGroup.LayoutParams params = middle.getLayoutParams();
                    if (params instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
                        layoutParams.bottomMargin = ConvertionUtils.dp2px(getContext(), 45);
                        middle.setLayoutParams(layoutParams);
                    }
                }
            } else if (!showOne && showTwo) {
                //只有第二张券可显示时，改放到第一个位置
                View leftView = mView.findViewById(R.id.inCoupon1);
                // Example: two coupons where the first has no title and the second is complete.
                // showOne is false and showTwo is true, so the second coupon is drawn again into
                // the left slot with num 1, showTwo is reset, and the right slot is hidden below.
                if (leftView != null && mCoupons.size() > 1) {
                    CouponTicket rightCoupon = mCoupons.get(1);
                    if (rightCoupon != null) {
                        showOne = setCouponViewInfo(leftView, rightCoupon, 1);
                    }
                    if (showOne) {
                        showTwo = false;
                    }
                }
            }

            // The right slot is hidden whenever it holds no valid coupon, including after its
            // coupon moved to the left slot.
            if (!showTwo && rightView != null) {
                rightView.setVisibility(View.GONE);
            }
        }

        // Either flag is enough to show. If moving the second coupon to the left slot failed,
        // showOne is false and showTwo stays true, so the dialog still shows.
        if (showOne || showTwo) {
            mShouldShow = true;
        } else {
            mShouldShow = false;
        }

        View closeView = mView.findViewById(R.id.ivCouponClose);
        if (closeView != null) {
            // A tap on the close icon is reported as a manual close, click_off.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithReport(false);
                }
            });
        }

        setContentView(mView);
        // Outside taps don't close the dialog; a back-press cancel still goes through the
        // overridden dismiss.
        setCanceledOnTouchOutside(false);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A new timer is posted on every show and fires after MAX_SHOW_TIME. If the dialog
                // is already closed or animating by then, dismissWithReport returns without
                // sending a report.
                HandlerUtil.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWithReport(true);
                    }
                }, MAX_SHOW_TIME);
            }
        });
    }

    /**
     * Fills one coupon view from a ticket. It returns true only when the value, unit, title and
     * deadline are all present and their TextViews exist. It returns false at the first missing
     * one, so fields before it stay set. The two conditions and the source text are optional, and
     * num is used only in the log.
     */
    private boolean setCouponViewInfo(@NonNull View view, @NonNull CouponTicket couponTicket, int num) {
        QGLog.e(TAG, "setCouponViewInfo; ticket num is " + num);

        // Every call gives the view a new ticket-shaped background in a fixed color resource.
        TicketBgDrawable ticketBgDrawable = new TicketBgDrawable(view.getContext(), R.color.eg_sdk_coupon_tickle_dialog);
        view.setBackground(ticketBgDrawable);
        //配色固定，避免暗黑模式影响 (>=Android 10(API 29) 避免系统平台开发者模式下强制暗黑模式影响)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(false);
        }

        //隐藏新人领右上角图标
        View newGrantImg = view.findViewById(R.id.ivTicketNewGrant);
        if (newGrantImg != null) {
            newGrantImg.setVisibility(View.GONE);
        }

        //1.设置券面额
        TextView tvTicketValue = view.findViewById(R.id.tvTicketValue);
        String ticketValue = couponTicket.ticketValue;
        // A missing value fails the coupon before any text is written; only the background and the
        // hidden icon have been changed by then.
        if (tvTicketValue == null || TextUtils.isEmpty(ticketValue)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket value is null");
            return false;
        } else {
            tvTicketValue.setText(ticketValue);
            // Example: the value "1000" has four characters and gets 20dp text, while "50" gets
            // 24dp.
            if (ticketValue.length() >= 4) {
                tvTicketValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);//券值数字长度大于等于4，数字大小要缩小一点
            } else {
                tvTicketValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }
        }

        //2.设置单位
        TextView tvTicketUnit = view.findViewById(R.id.tvTicketUnit);
        String ticketUnit = couponTicket.ticketUnit;
        if (tvTicketUnit == null || TextUtils.isEmpty(ticketUnit)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket unit is null");
            return false;
        } else {
            tvTicketUnit.setText(ticketUnit);
        }


        //3.第一个使用条件
        TextView tvTicketCondition1 = view.findViewById(R.id.tvTicketCondition1);
        String ticketCondition1 = couponTicket.ticketCondition1;
        // An empty first condition is only logged; it is still written to the view and does not
        // fail the coupon.
        if (TextUtils.isEmpty(ticketCondition1)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket condition1 is null,could show");
        }
        if (tvTicketCondition1 != null) {
            tvTicketCondition1.setText(ticketCondition1);
        }

        //4.第二个使用条件
        TextView tvTicketCondition2 = view.findViewById(R.id.tvTicketCondition2);
        String ticketCondition2 = couponTicket.ticketCondition2;
        if (TextUtils.isEmpty(ticketCondition2)) {
            QGLog.w(TAG, "setCouponViewInfo; ticket condition2 is null,could show");
            // A missing second condition hides its line instead of leaving a blank one. The else
            // branch sets VISIBLE again because the left slot can be filled a second time when the
            // second coupon moves into it.
            if (tvTicketCondition2 != null) tvTicketCondition2.setVisibility(View.GONE);
        } else {
            if (tvTicketCondition2 != null) {
                tvTicketCondition2.setVisibility(View.VISIBLE);
                tvTicketCondition2.setText(ticketCondition2);
            }
        }

        //5.券标题(主标题)
        TextView tvTicketTitle = view.findViewById(R.id.tvTicketTitle);
        String ticketTitle = couponTicket.ticketTitle;
        if (tvTicketTitle == null || TextUtils.isEmpty(ticketTitle)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket title is null");
            return false;
        } else {
            tvTicketTitle.setText(ticketTitle);
        }

        boolean shouldSpecialWrap = false;
        // The title view is non-null here, because a null view already returned false above.
        if (tvTicketTitle != null) {
            Paint paint = tvTicketTitle.getPaint();
            if (paint != null) {
                // The paint's size is taken from the view before measuring, so the width matches
                // the drawn text even before layout has run.
                paint.setTextSize(tvTicketTitle.getTextSize());
                float textLength = paint.measureText(tvTicketTitle.getText().toString());//使用 measureText()，确保在 title 未显示时也能获取文本宽度
                // A title measured wider than the view's max width sets shouldSpecialWrap, which
                // limits the subtitle to a single item below.
                shouldSpecialWrap = textLength > tvTicketTitle.getMaxWidth();
            }
        }

        //6.券来源（子标题）和左侧券值文案
        TextView tvTicketFrom = view.findViewById(R.id.tvTicketFrom);
        String ticketFrom = couponTicket.ticketFrom;
        String ticketValueLeft = couponTicket.ticketValueLeft;
        if (tvTicketFrom != null) {
            // Example: with ticketValueLeft "A" and ticketFrom "B", a long title shows only "A"
            // and a short one shows "A" and "B" on two lines. If ticketValueLeft is empty, both
            // cases show just "B".
            if (shouldSpecialWrap) {//标题过长，只显示一项
                if (!TextUtils.isEmpty(ticketValueLeft)) {
                    tvTicketFrom.setText(ticketValueLeft);
                } else {
                    tvTicketFrom.setText(ticketFrom);
                }
            } else {//左侧券值文案与来源分两行显示
                String value = TextUtils.isEmpty(ticketValueLeft) ? "" : ticketValueLeft + '\n';
                String source = TextUtils.isEmpty(ticketFrom) ? "" : ticketFrom;
                tvTicketFrom.setText(value + source);
            }
        }

        //7.券有效期
        TextView tvTicketDeadDate = view.findViewById(R.id.tvTicketDeadDate);
        String ticketDeadDate = couponTicket.ticketDeadDate;
        if (tvTicketDeadDate == null || TextUtils.isEmpty(ticketDeadDate)) {
            QGLog.e(TAG, "setCouponViewInfo; ticket dead date is null");
            return false;
        } else {
            tvTicketDeadDate.setText(ticketDeadDate);
            // ticketDeadDateTextColor is used as a color resource id, so it must name an existing
            // color resource or getColor throws.
            tvTicketDeadDate.setTextColor(getContext().getResources().getColor(couponTicket.ticketDeadDateTextColor));
        }

        return true;
    }

    private void hideWindowBar() {
        Window window = getWindow();
        ActivityUtil.hideSystemBar(window, true);
    }


    /**
     * Ignored while the owner activity is gone or finishing, or while the exit animation runs;
     * this keeps the animation from being cut short. Unlike dismissWithReport, this does not
     * report, but it does unregister the lifecycle listener.
     */
    @Override
    public void dismiss() {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing() || mAnimatorIsRunning) {
            return;
        }
        // The isShowing check keeps a second call from removing the listener or starting the
        // animation again.
        if (!isShowing()) return;
        if (mListener != null) {
            InstantGameSDK.getLifecyclePoster().removeLifecycleListener(mListener);
            mListener = null;
        }
        // The animation runs only when FloatingManager has been initialised, because it wakes and
        // sleeps that manager's bar; otherwise the dialog closes at once.
        if (FloatingManager.getInstance().hasInit()) {
            performDismissAnimation();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // mShouldShow is fixed in init, so a dialog whose coupons all failed never opens and sends
        // no show report.
        if (!mShouldShow) {
            QGLog.e(TAG, "show; no view could show, please check ticket info,maybe something is null");
            return;
        }
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            QGLog.d(TAG, "show; no activity");
            return;
        }

        FloatingViewManger floatingViewManger = FloatingViewManger.getInstance();
        // A floating tips view that has been added is dismissed before this dialog appears.
        if (floatingViewManger.hasAdded()) {
            floatingViewManger.dismissTipsView();
        }
        super.show();
        hideWindowBar();
        // The show report also registers the resume listener, but only while mListener is still
        // null.
        reportDialogShow();
    }

    /**
     * Closes the dialog like dismiss and then sends the close report: auto_off when isAuto is
     * true, click_off otherwise. The same guards apply, so a timer that fires after a manual close
     * sends nothing.
     */
    private void dismissWithReport(boolean isAuto) {
        Activity activity = getOwnerActivity();
        if (activity == null || activity.isFinishing() || mAnimatorIsRunning) {
            return;
        }
        if (!isShowing()) return;
        if (FloatingManager.getInstance().hasInit()) {
            performDismissAnimation();
        } else {
            super.dismiss();
        }
        // The report is sent right away, while the exit animation, if any, is still running.
        reportDialogClick(isAuto);
        InstantGameSDK.getLifecyclePoster().removeLifecycleListener(mListener);
    }


    /**
     * Runs the exit as three AnimatorSets that start together and are staggered by start delay. At
     * 0ms the white middle slides down, the coupon shrinks to 80% and the close icon fades, all
     * over 320ms. At 320ms the coupon shrinks to 20% while the outer container moves left and up
     * over 500ms. At 720ms the coupon fades over 100ms, and that set's end calls the real dismiss.
     */
    private void performDismissAnimation() {
        if (mView == null) return;

        final View middleContainer = mView.findViewById(R.id.clMiddle);
        final View bottomLightContainer = mView.findViewById(R.id.rlWalletMiddle);
        final View couponContainer = mView.findViewById(R.id.clCoupon);
        final View closeImageView = mView.findViewById(R.id.ivCouponClose);
        final View outerContainer = mView.findViewById(R.id.clOuterContainer);
        if (middleContainer != null) {
            // The flag is set only when the animation actually starts, here in the branch where
            // the middle container exists.
            mAnimatorIsRunning = true;
            // animator 1:
            PathInterpolator pixelInterpolator = new PathInterpolator(0.3f, 0f, 1f, 1f);
            // 中间白色容器 top 修改，top 初始值为居中的值
            int h = bottomLightContainer.getHeight() - ConvertionUtils.dp2px(getContext(), 40);
            // getY is used as the starting top; it equals the view's top when the view has no
            // translation.
            int parentPadding = (int) middleContainer.getY();
            // The "top" property is animated through setTop, which moves the view's top edge
            // without a new layout pass.
            ObjectAnimator whiteContainerAnimator = ObjectAnimator.ofInt(middleContainer, "top", parentPadding, h + parentPadding);
            whiteContainerAnimator.setDuration(167);
            whiteContainerAnimator.setInterpolator(pixelInterpolator);
            whiteContainerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the slide ends, the middle is hidden and the wallet close icon takes
                    // the place of the down arrow.
                    if (mView == null) return;
                    if (middleContainer != null) middleContainer.setVisibility(View.INVISIBLE);
                    View closeView = mView.findViewById(R.id.ivWalletClose);
                    View downView = mView.findViewById(R.id.ivWalletDown);
                    if (downView != null) downView.setVisibility(View.INVISIBLE);
                    if (closeView != null) closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            //缩小弹窗容器
            PathInterpolator interpolatorOne = new PathInterpolator(0.3f, 0.0f, 0.1f, 1f);
            ObjectAnimator narrowContainerWAnimator = ObjectAnimator.ofFloat(couponContainer, "scaleX", 1.0f, 0.8f);
            narrowContainerWAnimator.setDuration(320);
            narrowContainerWAnimator.setInterpolator(interpolatorOne);
            ObjectAnimator narrowContainerHAnimator = ObjectAnimator.ofFloat(couponContainer, "scaleY", 1.0f, 0.8f);
            narrowContainerHAnimator.setDuration(320);
            narrowContainerHAnimator.setInterpolator(interpolatorOne);
            // With the pivot at the bottom center, the coupon shrinks toward its bottom edge
            // rather than its middle.
            couponContainer.setPivotX(couponContainer.getWidth() / 2);
            couponContainer.setPivotY(couponContainer.getHeight());
            //关闭按钮隐藏
            ObjectAnimator closeHideAnimator = ObjectAnimator.ofFloat(closeImageView, "alpha", 1.0f, 0.0f);
            closeHideAnimator.setDuration(320);
            closeHideAnimator.setInterpolator(interpolatorOne);

            AnimatorSet setOne = new AnimatorSet();
            setOne.playTogether(whiteContainerAnimator, narrowContainerWAnimator, narrowContainerHAnimator, closeHideAnimator);
            setOne.start();

            //animator 2:
            PathInterpolator interpolatorTwo = new PathInterpolator(0.17f, 0f, 0.1f, 1f);
            // 缩小中间容器
            ObjectAnimator middleContainerWAnimator = ObjectAnimator.ofFloat(couponContainer, "scaleX", 0.8f, 0.2f);
            middleContainerWAnimator.setDuration(500);
            middleContainerWAnimator.setInterpolator(interpolatorTwo);
            ObjectAnimator middleContainerHAnimator = ObjectAnimator.ofFloat(couponContainer, "scaleY", 0.8f, 0.2f);
            middleContainerHAnimator.setDuration(500);
            middleContainerHAnimator.setInterpolator(interpolatorTwo);

            // 外层父容器平移:
            //X轴：
            PathInterpolator interpolatorThree = new PathInterpolator(0.4f, 0f, 1f, 1f);
            // 获取外层容器原始 left
            float originLeft = outerContainer.getX();
            // The X target lies a fixed dimension to the left of the container's starting x.
            float targetLeft = originLeft - getContext().getResources().getDimension(R.dimen.eg_sdk_dialog_new_grant_target_x);
            ObjectAnimator mainContainerXAnimator = ObjectAnimator.ofFloat(outerContainer, "x", originLeft, targetLeft);
            mainContainerXAnimator.setDuration(500);
            mainContainerXAnimator.setInterpolator(interpolatorThree);
            //Y轴：
            PathInterpolator interpolatorFour = new PathInterpolator(0.46f, 1.03f, 0.66f, 1.12f);
            float originTop = outerContainer.getY();
            // Example: a container 400px tall at y 300 has its center 500px from the top. With a
            // target of 100px, difference is 400 and dispersed is 160, so the container moves to y
            // = 300 - 560 = -260.
            float upDistance = outerContainer.getHeight() / 2 + originTop;//容器的中心点到顶部的距离
            float targetTopOriginLocation = getContext().getResources().getDimension(R.dimen.eg_sdk_dialog_new_grant_target_y);//悬浮球中心点到顶部的距离
            float difference = upDistance - targetTopOriginLocation;//容器中心点到悬浮球中心点的距离
            //校准 Y 轴参数，该参数为补偿值，用于校准最终效果
            float dispersed = outerContainer.getHeight() * 0.4f;
            float targetTop = originTop - (difference + dispersed);
            ObjectAnimator mainContainerYAnimator = ObjectAnimator.ofFloat(outerContainer, "y", originTop, targetTop);
            mainContainerYAnimator.setDuration(500);
            mainContainerYAnimator.setInterpolator(interpolatorFour);

            PathInterpolator interpolator = new PathInterpolator(0.3f, 0.0f, 0.1f, 1f);
            ObjectAnimator mBackgroundContainerAnimator = ObjectAnimator.ofFloat(couponContainer, "alpha", 1.0f, 0.0f);
            mBackgroundContainerAnimator.setDuration(100);
            mBackgroundContainerAnimator.setInterpolator(interpolator);
            AnimatorSet setFour = new AnimatorSet();
            // The 320ms delay matches the 320ms length of set one, so the second shrink starts as
            // the first one ends.
            setFour.setStartDelay(320);
            setFour.playTogether(middleContainerWAnimator, middleContainerHAnimator, mainContainerXAnimator, mainContainerYAnimator);
            setFour.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The floating bar is woken as the move begins and put to sleep again when set
                    // five ends.
                    FloatingManager.getInstance().wakeBar();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            setFour.start();

            AnimatorSet setFive = new AnimatorSet();//透明度渐变后调用"dismiss()"关闭弹窗
            // 720ms is 320 + 400, so the fade starts 100ms before set four's 500ms run ends, and
            // both finish at 820ms.
            setFive.setStartDelay(720);
            setFive.playTogether(mBackgroundContainerAnimator);
            setFive.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This calls Dialog.dismiss directly, because the overridden dismiss would
                    // return early while mAnimatorIsRunning is still true.
                    NewGrantCouponDialog.super.dismiss();
                    FloatingManager.getInstance().sleepBar();
                    mAnimatorIsRunning = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            setFive.start();
        }
    }

    /**
     * Sends the close event and unregisters the resume listener, so no further show reports follow
     * a close.
     */
    private void reportDialogClick(boolean isAuto) {
        // 福利弹窗关闭点击上报
        StatMgr.getInstance().begin(getContext(), "10_1002", "10_1002_001")
                .add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "welfare")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", isAuto ? "auto_off" : "click_off")
                .send();

        if (mListener != null) {
            InstantGameSDK.getLifecyclePoster().removeLifecycleListener(mListener);
            mListener = null;
        }
    }

    /**
     * Sends a show event each time the dialog appears, and again on each game resume while it is
     * still showing. The listener is created once; resume calls find it set and skip registering
     * it again.
     */
    private void reportDialogShow() {
        // 福利弹窗曝光上报
        StatMgr.getInstance().begin(getContext(), "10_1001", "10_1001_001")
                .add("mod_id", "40")
                .add("page_id", "401")
                .add("cont_type", "popup")
                .add("cont_desc", "welfare")
                .send();

        if (mListener == null) {
            mListener = new GameLifecyclePoster.LifecycleListener.Adapter() {
                @Override
                public void onGameResume() {
                    if (NewGrantCouponDialog.this.isShowing()) {
                        reportDialogShow();
                    }
                }
            };
            InstantGameSDK.getLifecyclePoster().addLifecycleListener(mListener);
        }
    }
}
