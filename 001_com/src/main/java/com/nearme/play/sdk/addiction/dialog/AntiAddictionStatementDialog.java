/*
 * Shows the non-cancelable anti-addiction statement dialog, whose body text contains one tappable
 * phrase that opens the linked page in H5WebActivity. The constructor runs init once to build the
 * styled text and the reject and agree buttons. show then displays the dialog through
 * QGDialogBuilder and hides the system bars. Each button forwards to the optional Listener and
 * then sends a statistics event with the same ids and its own action value. Showing sends a
 * separate exposure event. dismiss and isShowing delegate to the builder.
 */
package com.nearme.play.sdk.addiction.dialog;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.ActivityUtil;
import com.nearme.play.sdk.webview.H5WebActivity;

/**
 * Description:防沉迷二期声明对话框
 */
public class AntiAddictionStatementDialog {

    private AlertDialog mDialog;
    private TextView mDesc;
    private Context mContext;
    private String mUrl;
    private final QGDialogBuilder mBuilder;
    private Listener mListener;

    public AntiAddictionStatementDialog(Context context, String url) {
        this.mContext = context;
        mBuilder = new QGDialogBuilder(context);
        this.mUrl = url;
        init();
    }

    private void init() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_anti_addiction_statement_dialog, null, false);
        mDesc = (TextView) root.findViewById(R.id.desc);

        String content = mContext.getResources().getString(R.string.anti_addiction_dialog_statement_content);
        String specStr = mContext.getResources().getString(R.string.anti_addiction_dialog_statement_content_click);
        // The clickable phrase must occur in the content string, because its index and length set
        // the range of both spans below.
        int start = content.indexOf(specStr);

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no URL the tap is only logged; no page opens and no event is sent.
                if (TextUtils.isEmpty(mUrl)) {
                    QGLog.e("EngineAntiII", "statementDialog url is empty!");
                    return;
                }
                // The phrase text is passed to the web page along with the URL.
                H5WebActivity.start(mContext, mUrl, specStr, false, false);
                StatMgr.getInstance().begin(mContext, "5000", "862").
                        add("type", "7").
                        add("action", "4").
                        add("button_content", "用户隐私协议").
                        add("content_type", "app").
                        add("content_id", InstantGameSDK.getRunningGameVid()).
                        send();
            }
        }, start, start + specStr.length(), 0);

        // This UnderlineSpan subclass overrides drawing to color the phrase and switch underlining
        // off, so the link shows as colored text without an underline.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.coui_color_primary_on_popup_orange));
                ds.setUnderlineText(false);
            }
        }, start, start + specStr.length(), 0);


        mDesc.setText(spannableString);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
        // phrase does not respond.
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // Cancelable is false, so neither back press nor an outside touch closes the dialog, only
        // the two buttons do.
        mBuilder.setTitle(R.string.anti_addiction_dialog_title)
                .setView(root)
                .setNegativeButton(R.string.dialog_reject,
                        (dialog, which) -> {
                            // The listener is read at click time, so setListener may be called
                            // after construction as long as it happens before a button is pressed.
                            if (mListener != null)
                                mListener.onReject(AntiAddictionStatementDialog.this);
                            StatMgr.getInstance().begin(mContext, "5000", "862").
                                    add("type", "7").
                                    add("action", "1").
                                    add("button_content", "拒绝").
                                    add("content_type", "app").
                                    add("content_id", InstantGameSDK.getRunningGameVid()).
                                    send();
                        })
                .setPositiveButton(R.string.dialog_agree,
                        (dialog, which) -> {
                            if (mListener != null)
                                mListener.onAgree(AntiAddictionStatementDialog.this);

                            StatMgr.getInstance().begin(mContext, "5000", "862").
                                    add("type", "7").
                                    add("action", "2").
                                    add("button_content", "同意").
                                    add("content_type", "app").
                                    add("content_id", InstantGameSDK.getRunningGameVid()).
                                    send();
                        })
                .setCancelable(false)
                .setOnShowListener(dialog -> {
                    // The system bars are hidden again on show only on Android 11 (API 30).
                    // mDialog is set by show(), so the check skips the call while it is still
                    // null.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R && mDialog != null) {
                        ActivityUtil.hideSystemBar(mDialog.getWindow(), true);
                    }
                });
    }

    public void dismiss() {
        mBuilder.dismiss();
    }

    public boolean isShowing() {
        return mBuilder.isShowing();
    }

    public void show() {
        try {
            // Any exception from showing is printed and swallowed, so a failed show leaves mDialog
            // unchanged and sends no exposure event.
            mDialog = mBuilder.show();
            ActivityUtil.hideSystemBar(mDialog.getWindow(), true);
            StatMgr.getInstance().begin(mContext, "5000", "863").
                    add("type", "7").
                    add("content_type", "app").
                    add("content_id", InstantGameSDK.getRunningGameVid()).
                    send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onReject(AntiAddictionStatementDialog dialog);

        void onAgree(AntiAddictionStatementDialog dialog);
    }
}
