/*
 * Shows a welcome banner over the activity's decor view after a login, with a button that opens
 * the account switch dialog. initView inflates the banner and reads its sizes, and updateUserInfo
 * fills in the text. show attaches the banner, slides it down by targetTranslationY and schedules
 * hide 3 seconds later; hide slides it back and sets it GONE. Every view change is posted to the
 * main looper, and show first waits 6 seconds if a splash ad is showing. hideWelcomeTemp and
 * showWelcomeAfterAdDismiss toggle a flag that show checks after that wait.
 */
package com.nearme.play.sdk.task.subaccount;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.utils.HandlerUtil;

public class LoginWelcomeManager {
    private static final String TAG = "LoginWelcomeManager";
    /**
     * Every view update is posted through this main-looper handler, so callers on other threads
     * can use updateUserInfo, show and hide.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as a single instance so that show can cancel a pending auto-hide before scheduling a
     * new one.
     */
    private final Runnable autoHideRunnable = () -> hide();
    private static LoginWelcomeManager instance;
    private Context mContext;
    private TextView welcomeTxt;
    private TextView roleNameTxt;
    private TextView switchBtn;
    private ProgressBar loginProgress;
    private LinearLayout idInfoRl;
    private LinearLayout outerContainer;
    private View rootView;
    /**
     * showLoginDialog forces this width and the height below onto outerContainer; initView reads
     * both from dimension resources.
     */
    private int maxIDLayoutWidth;
    private int maxIDLayoutHeight;
    private int targetTranslationY; // y平移的距离
    /**
     * Set by hideWelcomeTemp; if it is true when a delayed show runs, the banner stays hidden.
     */
    private boolean isTempHide = false;

    private LoginWelcomeManager() {

    }

    public static LoginWelcomeManager getInstance() {
        if (instance == null) {
            instance = new LoginWelcomeManager();
        }

        return instance;
    }

    /**
     * Posts the runnable on the main handler, delayed by 6000 ms if a splash ad is showing at call
     * time and with no delay otherwise. The ad state is not checked again after the wait.
     */
    private void avoidAdRun(Runnable runnable) {
        if (GameLoadPageProxy.isSplashAdShowing()) {
            HandlerUtil.getInstance().getMainHandler().postDelayed(runnable, 6 * 1000);
        } else {
            HandlerUtil.getInstance().getMainHandler().postDelayed(runnable, 0);
        }
    }

    private void attachToContainerInternal() {
        if (rootView == null) {
            QGLog.e(TAG, "attachToContainerInternal: rootView is NULL!");
            return;
        }

        // Treats mContext as an Activity; adding the view to the decor view places the banner over
        // the game's content.
        ViewGroup mDecorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        mDecorView.addView(rootView);

    }

    /**
     * Must run before updateUserInfo and show, which use the views found here. Each call inflates
     * a fresh rootView with no parent, so the next show attaches it.
     */
    public void initView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.welcome_view_main, null, false);

        //内容区域容器
        outerContainer = rootView.findViewById(R.id.outer_container);

        idInfoRl = rootView.findViewById(R.id.id_info_rl);
        welcomeTxt = rootView.findViewById(R.id.welcome_txt);
        roleNameTxt = rootView.findViewById(R.id.role_name_txt);

        switchBtn = rootView.findViewById(R.id.switch_btn);
        loginProgress = rootView.findViewById(R.id.login_progress);

        roleNameTxt.setVisibility(View.INVISIBLE);

        // The button hands control back to AccountSwitchManager, which hides this banner and opens
        // the account list dialog.
        switchBtn.setOnClickListener(v -> {
            QGLog.d(TAG, "Switch account button clicked");
            AccountSwitchManager.getInstance().displaySwitchPopupPrompt();
            SubAccountViewReporter.reportClick(mContext, "popup", "login_prompt", "button",
                    "accounts_switch");
        });

        maxIDLayoutWidth = mContext.getResources().getDimensionPixelSize(R.dimen.eg_sdk_310_dp);
        maxIDLayoutHeight = mContext.getResources().getDimensionPixelSize(R.dimen.eg_sdk_70_dp);
        targetTranslationY = mContext.getResources().getDimensionPixelSize(R.dimen.eg_sdk_142_dp);
    }

    /**
     * The second argument is shown as the role line, and AccountSwitchManager passes the account
     * nickname there. An empty or null value hides the line with GONE instead of leaving blank
     * space.
     */
    public void updateUserInfo(String account, String roleName) {
        handler.post(() -> {
            welcomeTxt.setText(mContext.getString(R.string.welcome_you, account));
            if (!TextUtils.isEmpty(roleName)) {
                roleNameTxt.setText(mContext.getString(R.string.role_account, roleName));
                roleNameTxt.setVisibility(View.VISIBLE);
            } else {
                roleNameTxt.setVisibility(View.GONE);
            }
        });
    }

    public void show() {
        avoidAdRun(() -> handler.post(() -> {
            // Attach to container if not already attached
            if (rootView == null || rootView.getParent() == null) {
                attachToContainerInternal();
            }

            if (!isTempHide) {
                rootView.setVisibility(View.VISIBLE);
                if (outerContainer != null) {
                    outerContainer.setVisibility(View.VISIBLE);
                }
                showLoginDialog();
                // 3秒后自动隐藏
                handler.removeCallbacks(autoHideRunnable);
                handler.postDelayed(autoHideRunnable, 3000);
            } else {
                QGLog.e(TAG, "after waiting for splash ad to end, but hide is true, should not reach here!");
            }
        }));
    }

    private void hideLoginDialog() {
        outerContainer.setVisibility(View.VISIBLE);
        // Animates from the current offset back to 0 over 450 ms, so hiding mid-slide starts from
        // wherever the banner is; both end and cancel set the root to GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(outerContainer, "translationY", outerContainer.getTranslationY(), 0);
        animator.setDuration(450);
        animator.setInterpolator(new PathInterpolator(0.3f, 0f, 0.1f, 1f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                QGLog.d(TAG, "hideLoginDialog start");
                outerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                QGLog.d(TAG, "hideLoginDialog end y = " + outerContainer.getY());
                outerContainer.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                QGLog.d(TAG, "hideLoginDialog cancel");
                outerContainer.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                QGLog.d(TAG, "hideLoginDialog repeat");
            }
        });
        animator.start();
    }

    public void hide() {
        handler.post(() -> {
            QGLog.d(TAG, "Hiding welcome view");
            hideLoginDialog();
        });
    }

    /**
     * 临时隐藏登录弹窗
     */
    public void hideWelcomeTemp() {
        isTempHide = true;
    }

    public void showWelcomeAfterAdDismiss() {
        isTempHide = false;
    }

    /**
     * Resets the size and the translation to 0 before animating, so each show slides the full
     * targetTranslationY distance over 450 ms.
     */
    private void showLoginDialog() {
        outerContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = outerContainer.getLayoutParams();
        layoutParams.width = maxIDLayoutWidth;
        layoutParams.height = maxIDLayoutHeight;
        outerContainer.setLayoutParams(layoutParams);
        outerContainer.setTranslationY(0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(outerContainer, "translationY", 0, targetTranslationY);
        animator.setDuration(450);
        animator.setInterpolator(new PathInterpolator(0.3f, 0f, 0.1f, 1f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                QGLog.d(TAG, "showLoginDialog start");
                outerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pinning the final offset on both end and cancel leaves the banner at its resting
                // position even if the animation is interrupted.
                outerContainer.setTranslationY(targetTranslationY);
                QGLog.d(TAG, "showLoginDialog end y = " + outerContainer.getY());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                outerContainer.setTranslationY(targetTranslationY);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                QGLog.d(TAG, "showLoginDialog repeat");
            }
        });
        animator.start();
    }

}
