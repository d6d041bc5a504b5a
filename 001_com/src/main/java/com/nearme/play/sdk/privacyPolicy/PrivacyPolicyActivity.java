/*
 * Shows a single agreement text on its own page. The title and body arrive as intent extras, the
 * toolbar's back arrow finishes the page, and the text, status bar and background colours follow
 * the system night mode.
 */
package com.nearme.play.sdk.privacyPolicy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.toolbar.COUIToolbar;
import org.brivirel.common.utils.DisplayUtil;
import com.nearme.play.sdk.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private COUIToolbar mToolbar;
    private TextView mContentTv;

    /**
     * 设置状态栏、导航栏及背景颜色，非夜间模式下使用浅色状态栏
     */
    private void adaptDarkMode() {
        int bgColor = getResources().getColor(R.color.eg_sdk_game_list_bg);
        getWindow().setStatusBarColor(bgColor);
        getWindow().getDecorView().setBackgroundColor(bgColor);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.quit_dialog_bg));

        // Starts from the current flags and only ORs in the light-status-bar flag in day mode.
        // Other flags survive, and the light flag is never cleared here.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        boolean nightMode = COUIDarkModeUtil.isNightMode(this);
        if (!nightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_privacypolicy);
        // These extra keys must match the ones startPpOrUserActivity puts. A missing extra yields
        // null, which shows as an empty title or body.
        String privacy_title = getIntent().getStringExtra("privacy_title");
        String content_pPolicy = getIntent().getStringExtra("content_p_user");
        mToolbar = findViewById(R.id.normal_bottom_sheet_toolbar);
        mToolbar.setTitle(privacy_title);
        mToolbar.setTitleTextAppearance(this, R.style.couiTextAppearanceHeadline5);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.coui_color_primary_neutral));

        mToolbar.setNavigationIcon(R.drawable.coui_back_arrow);

        mToolbar.setNavigationOnClickListener(view -> finish());
        mContentTv = findViewById(R.id.tv_content);
        mContentTv.setText(content_pPolicy);
        // Adds 10 dp, converted to pixels, as extra spacing between lines, with the spacing
        // multiplier left at 1.0.
        float spacePixels = DisplayUtil.dip2Pixel(this, 10);
        mContentTv.setLineSpacing(spacePixels, 1.0f);
        if (COUIDarkModeUtil.isNightMode(this)){
            mContentTv.setTextColor(getResources().getColor(R.color.white));
        }else{
            mContentTv.setTextColor(getResources().getColor(R.color.text_black));
        }
        // Runs after the layout is set, so the window background colour applied here is the one
        // that remains.
        adaptDarkMode();
    }

}
