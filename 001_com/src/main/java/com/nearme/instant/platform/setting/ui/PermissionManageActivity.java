/*
 * Shows the permission groups a quick-app package has, as a list with one row per group. onCreate
 * resolves the package from the intent and asks the "permission" provider for that package's
 * groups. When there are none, it hands off to MenubarSettingsActivity. initView queries the
 * groups again and turns each one into a PermissionItem. The label comes from PERMISSION_NAMES or
 * from the runtime manager's description, and PermissionAdapter binds the items to the
 * RecyclerView.
 */
package com.nearme.instant.platform.setting.ui;

import app.core.PermissionItem;
import app.core.PermissionAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.R;
import org.brivirel.statistics.RuntimeStatisticsManager;

public class PermissionManageActivity extends BaseSettingActivity {
    public static final String TAG = "PermissionManage";
    /**
     * Maps a permission-group name to the string resource used as its label; groups missing here
     * fall back to the runtime description. It is filled once by the static block and read by
     * initView.
     */
    public static final Map<String, Integer> PERMISSION_NAMES = new HashMap<>();

    static {
        PERMISSION_NAMES.put("android.permission-group.PHONE", R.string.permission_telephony);
        PERMISSION_NAMES.put("android.permission-group.LOCATION", R.string.permission_location);
        PERMISSION_NAMES.put("android.permission-group.MICROPHONE", R.string.permission_record);
        PERMISSION_NAMES.put("android.permission-group.CAMERA", R.string.permission_camera);
        PERMISSION_NAMES.put("android.permission-group.STORAGE", R.string.permission_storage);
        PERMISSION_NAMES.put("android.permission-group.CALENDAR", R.string.permission_calendar);
        PERMISSION_NAMES.put("android.permission-group.CONTACTS", R.string.permission_contacts);
        PERMISSION_NAMES.put("android.permission-group.SMS", R.string.permission_sms);
        PERMISSION_NAMES.put("hap.permission_group.CLIPBOARD", R.string.permission_clipboard);
        PERMISSION_NAMES.put("android.permission-group.READ_MEDIA_VISUAL", R.string.permission_photo_video);
        PERMISSION_NAMES.put("android.permission-group.READ_MEDIA_AURAL", R.string.permission_audio);
        PERMISSION_NAMES.put("android.permission-group.NEARBY_DEVICES", R.string.permission_nearby_devices);
        PERMISSION_NAMES.put("android.permission-group.NOTIFICATIONS", R.string.permission_notification);
    }

    private void initView() {
        // Each key is a group name, and its integer value is passed unchanged into that group's
        // PermissionItem. Row order follows the iteration order of the map the provider returns.
        Map<String, Integer> permissionGroups = ((RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission")).queryPermissionGroups(this.appContext, this.rpkPackage);
        this.contentView = findViewById(com.nearme.instant.platform.setting.R.id.setting_permission_container);
        List<PermissionItem> arrayList = new ArrayList<>();
        RuntimePermissionManager runtimePermissionManager = RuntimePermissionManager.getDefault();
        for (Map.Entry<String, Integer> entry : permissionGroups.entrySet()) {
            String key = entry.getKey();
            Integer num = PERMISSION_NAMES.get(key);
            // A mapped group takes its label from the localized string resource.
            if (num != null) {
                String string = this.appContext.getString(num.intValue());
                arrayList.add(new PermissionItem(key, entry.getValue().intValue(), this.rpkPackage, string));
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !"android.permission-group.STORAGE".equals(key)) {
                String permissionDescription = runtimePermissionManager.getPermissionDescription(this.appContext, key);
                arrayList.add(new PermissionItem(key, entry.getValue().intValue(), this.rpkPackage, permissionDescription.substring(0, 1).toUpperCase() + permissionDescription.substring(1)));
            } else {
                LogUtility.w(TAG, "skip storage permission on T");
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.appContext);
        PermissionAdapter permissionAdapter = new PermissionAdapter(arrayList);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.nearme.instant.platform.setting.R.id.permission_list);
        // On screens other than the normal size the content width is limited. The parent-level
        // width is used when isQuickAppManagement() holds, and the plain content width otherwise.
        if (!GridUtil.getInstance().isNormalScreen()) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, this.contentView);
            } else {
                GridUtil.getInstance().setContentWidth(this, this.contentView);
            }
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(permissionAdapter);
    }

    @Override // com.nearme.instant.platform.setting.ui.BaseSettingActivity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.nearme.instant.platform.setting.R.layout.permission_activity);
        resolvePackageFromIntent();
        Map<String, Integer> permissionGroups = ((RuntimePermissionProvider) ProviderManager.getDefault().getProvider("permission")).queryPermissionGroups(this.appContext, this.rpkPackage);
        // With no groups to list, the menubar settings page is opened for the same package and
        // name, and this activity finishes.
        if (permissionGroups.size() == 0) {
            Intent intent = new Intent(this, MenubarSettingsActivity.class);
            intent.putExtra("rpkPackage", this.rpkPackage);
            intent.putExtra("rpkName", this.appName);
            startActivity(intent);
            finish();
        }
        initToolbar();
        initView();
        // Records a page-entry event for this package under the "Permissions" page name.
        RuntimeStatisticsManager.getDefault().showMenuBarEvent(this.rpkPackage, "biz_page_in", "Permissions", null, null, null);
    }
}
