/*
 * Shows a guide banner with an icon, a message and an optional button, filled from a JSON object
 * passed to updateContent(). The view inflates its layout into itself on construction. When the
 * JSON has a redirect URL, tapping anywhere on the view opens it with an ACTION_VIEW intent.
 */
package com.baidu.poly.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.image.ImageDisplayer;

import org.json.JSONObject;

public class DuVipGuideView extends RelativeLayout {
    private ImageView ivGuideIcon;
    private TextView tvGuideMsg;
    private TextView tvGuideBtn;

    public DuVipGuideView(Context context) {
        this(context, null);
    }

    public DuVipGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist whichever constructor is used for
     * inflation.
     */
    public DuVipGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_du_vip_guide, this, true);
        ivGuideIcon = findViewById(R.id.iv_guide_icon);
        tvGuideMsg = findViewById(R.id.tv_guide_msg);
        tvGuideBtn = findViewById(R.id.tv_guide_btn);
    }

    public void updateContent(JSONObject obj) {
        // Null input leaves the current content as it is.
        if (null == obj) {
            return;
        }
        // optString returns an empty string for a missing key, so absent fields show blank text
        // instead of throwing.
        String iconUrl = obj.optString("icon_url");
        ImageDisplayer.getInstance().display(ivGuideIcon, iconUrl);
        tvGuideMsg.setText(obj.optString("display_msg"));
        String btnText = obj.optString("redirect_display_msg");
        // The button label is optional: an empty label hides the button.
        if (TextUtils.isEmpty(btnText)) {
            tvGuideBtn.setVisibility(GONE);
        } else {
            tvGuideBtn.setVisibility(VISIBLE);
            tvGuideBtn.setText(btnText);
        }
        final String scheme = obj.optString("redirect_url");
        if(!TextUtils.isEmpty(scheme)) {
            // The listener is set on the whole view rather than just the button, so the icon and
            // message are tappable too.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.parse does not validate the string; a scheme no app handles surfaces as
                    // the ActivityNotFoundException caught below.
                    final Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                    try {
                        getContext().startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this URL; the tap does nothing.
                    }
                }
            });
        }
    }
}
