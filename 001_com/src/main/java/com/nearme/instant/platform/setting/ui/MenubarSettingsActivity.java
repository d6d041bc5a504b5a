package com.nearme.instant.platform.setting.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nearme.instant.platform.setting.R;

/**
 * The settings page a quick app's menu bar opens (PermissionManageActivity hands off to it when the
 * app has no permission groups): the app's icon, name and version under a toolbar with its name,
 * filled by BaseSettingActivity.loadAppInfoAsync.
 */
public class MenubarSettingsActivity extends BaseSettingActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menubar_settings_activity);
        resolvePackageFromIntent();
        if (isFinishing()) {
            return;
        }
        initToolbar();
        iconView = findViewById(R.id.setting_icon_bar);
        titleView = findViewById(R.id.setting_app_name);
        versionView = findViewById(R.id.setting_app_version);
        loadAppInfoAsync();
    }
}
