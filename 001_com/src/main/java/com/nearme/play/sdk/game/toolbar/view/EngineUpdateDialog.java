/*
 * Offers an engine update in a dialog: a bottom sheet in portrait, or a centered box in landscape.
 * It shows the version and size from EngineUpdateController's ApkUpdateInfo, or fills them in
 * later through the controller's listener if that info is not there yet. The constructor records
 * the current configuration orientation and network type before setupView, because the layout
 * choice and the visibility of the "later" button depend on them. Each button dismisses the dialog
 * and passes the choice on to the controller. The dialog is set to non-cancelable, so the back key
 * does not close it.
 */
package com.nearme.play.sdk.game.toolbar.view;

import app.base.util.DeviceScreenHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.LineHeightSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.heytap.game.instant.platform.proto.common.ApkUpdateInfo;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.game.toolbar.EngineUpdateController;

import java.text.DecimalFormat;

/**
 * 更新弹窗
 */
public class EngineUpdateDialog extends Dialog implements View.OnClickListener {
    /**
     * These match the values Configuration.orientation uses for portrait (1) and landscape (2),
     * which is what the constructor stores.
     */
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    /**
     * Passed as the key argument when the cancel click is reported.
     */
    public static final String CANCEL_REPORT_KEY = "cancel";

    /**
     * NULL also covers a network that is not connected, or that is connected over a type other
     * than Wi-Fi or mobile.
     */
    public enum NETWORK {
        NULL, WIFI, DATA
    }

    public ImageView descIconIv;
    public TextView pkgInfoTv;
    public TextView updateDescTv;
    public Button updateNowBtn;
    public Button updateLaterBtn;
    public TextView cancelUpdateTv;

    public int orientation;
    public Window window;
    public View contentView;
    public Context context;
    public NETWORK networkType;


    public EngineUpdateDialog(@NonNull Context context, int orientation) {
        super(context, R.style.engine_update_dialog_styles);
        this.context = context;
        this.window = getWindow();
        // The orientation comes from the current Configuration; the constructor argument of the
        // same name is not read.
        this.orientation = this.context.getResources().getConfiguration().orientation;
        refreshNetworkType();
        setCancelable(false);
        setupView();
    }

    public final void refreshNetworkType() {

        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No active network gives NULL. A connected Wi-Fi network gives WIFI, a connected mobile
        // network gives DATA, and every other case gives NULL.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            networkType = NETWORK.NULL;
        } else {
            int networkTypeId = networkInfo.getType();
            boolean isConnected = networkInfo.isConnected();
            if (isConnected && networkTypeId == ConnectivityManager.TYPE_WIFI) {
                networkType = NETWORK.WIFI;
            } else if (isConnected && networkTypeId == ConnectivityManager.TYPE_MOBILE) {
                networkType = NETWORK.DATA;
            } else {
                networkType = NETWORK.NULL;
            }
        }
    }

    public final String formatSize(long size) {
        // Converts bytes to MiB, shown with at most two decimals in the default locale. For
        // example, 1,572,864 bytes becomes "1.5 MB" and 15,728,640 bytes becomes "15 MB".
        double sizeM = size * 1.0 / (1024 * 1024);
        DecimalFormat format = new DecimalFormat("#.##");
        StringBuilder sb = new StringBuilder();
        sb.append(format.format(sizeM)).append(" MB");
        return sb.toString();
    }

    public final void setupView() {
        // Nothing is built for a finishing Activity, so the view fields stay null in that case.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

        if (orientation == PORTRAIT) {
            contentView = LayoutInflater.from(context).inflate(R.layout.engine_update_layout, null);
        } else if (orientation == LANDSCAPE) {
            contentView = LayoutInflater.from(context).inflate(R.layout.engine_update_layout_land, null);
        }
        window.setContentView(contentView);
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (orientation == PORTRAIT) {
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (orientation == LANDSCAPE) {
            layoutParams.gravity = Gravity.CENTER;

            // Landscape width is 360 dp when the helper reports a screen that is not large and has
            // screen type 1; otherwise it is 486 dp.
            boolean useNarrowWidth = !DeviceScreenHelper.getInstance().isLargeScreen()
                    && DeviceScreenHelper.getInstance().getScreenType() == 1;
            if (useNarrowWidth) {
                layoutParams.width = dpToPx(context, 360.0F);
            }else{
                layoutParams.width = dpToPx(context, 486.0F);
            }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(layoutParams);
        hideSystemUi();
        // Dialog.findViewById searches the window content, so these lookups must come after
        // setContentView.
        descIconIv = findViewById(R.id.desc_icon_iv);
        pkgInfoTv = findViewById(R.id.pkg_info_tv);
        updateDescTv = findViewById(R.id.update_desc_tv);
        updateNowBtn = findViewById(R.id.update_now);
        updateLaterBtn = findViewById(R.id.update_later);
        cancelUpdateTv = findViewById(R.id.cancel_update);

        updateNowBtn.setOnClickListener(this);
        updateLaterBtn.setOnClickListener(this);
        cancelUpdateTv.setOnClickListener(this);

        String updateDescFormat = context.getResources().getString(R.string.eg_update_update_desc);
        String pkgInfoFormat = context.getResources().getString(R.string.eg_update_package_version);
        // The "later" button is made visible only on mobile data or with no network; on Wi-Fi it
        // keeps the visibility the layout gives it.
        if (networkType == NETWORK.DATA || networkType == NETWORK.NULL) {
            updateLaterBtn.setVisibility(View.VISIBLE);
        }


        EngineUpdateController engineUpdateController = EngineUpdateController.INSTANCE;
        ApkUpdateInfo apkUpdateInfo = engineUpdateController.getApkUpdateInfo();
        /**
         * 在弹出时立刻就应该有值，这里判断一下是否为空，如果为空就监听获取值的回调。
         */
        if (apkUpdateInfo != null) {
            String sizeM = formatSize(apkUpdateInfo.getSize());
            String versionName = apkUpdateInfo.getVersionName();
            String pkgInfo = String.format(pkgInfoFormat, versionName, sizeM);
            pkgInfoTv.setText(pkgInfo);

            String updateDesc = apkUpdateInfo.getUpdateDesc();
            if (updateDesc != null && !updateDesc.isEmpty()) {
                String descText = String.format(updateDescFormat, updateDesc);
                SpannableString spannableString = new SpannableString(descText);
                // chooseHeight is called for each line of the text; start == 0 holds only for the
                // first line, which gains 20 px below it.
                spannableString.setSpan(new LineHeightSpan() {
                    @Override
                    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                        if (start == 0) {
                            fm.descent += 20; // 添加额外的间距
                            fm.bottom += 20; // 添加额外的间距
                        }
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                updateDescTv.setVisibility(View.VISIBLE);
                updateDescTv.setText(spannableString);

                // Lets a long description scroll inside the TextView.
                updateDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } else {
            // The strings are built in the callback, and the view updates are posted to pkgInfoTv
            // so they run on its UI thread. Unlike the branch above, the description is shown here
            // without checking whether it is empty.
            engineUpdateController.setUpdateInfoListener((versionName, size, updateDesc) -> {
                String sizeM = formatSize(size);
                String pkgInfo = String.format(pkgInfoFormat, versionName, sizeM);
                String descText = String.format(updateDescFormat, updateDesc);

                SpannableString spannableString = new SpannableString(descText);
                spannableString.setSpan(new LineHeightSpan() {
                    @Override
                    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                        if (start == 0) {
                            fm.descent += 20; // 添加额外的间距
                            fm.bottom += 20; // 添加额外的间距
                        }
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pkgInfoTv.post(() -> {
                    pkgInfoTv.setText(pkgInfo);
                    updateDescTv.setVisibility(View.VISIBLE);
                    updateDescTv.setText(spannableString);
                    updateDescTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                });
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog first. Cancel is only reported, "update now" calls
        // upgrade(false) with the background-download toast, and "later" calls upgrade(true) with
        // the WLAN toast.
        if (v.getId() == R.id.cancel_update) {
            dismiss();
            EngineUpdateController.INSTANCE.reportUpdateDialogClicked(context,CANCEL_REPORT_KEY, "cancel");
        } else if (v.getId() == R.id.update_now) {
            dismiss();
            EngineUpdateController.INSTANCE.upgrade(false);
            String downloadTips = context.getString(R.string.eg_update_add_to_background_toast);
            Toast.makeText(context, downloadTips, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.update_later) {
            dismiss();
            EngineUpdateController.INSTANCE.upgrade(true);
            String downloadTips = context.getString(R.string.eg_update_by_wlan_toast);
            Toast.makeText(context, downloadTips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Truncates toward zero; at a density of 2.0, 360 dp gives 720 px.
     */
    public final int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Sets flags on the dialog's own decor view to hide the status and navigation bars; the sticky
     * immersive flag lets the bars show briefly after a swipe and then hide again.
     */
    public final void hideSystemUi() {
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE // 沉浸模式
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
