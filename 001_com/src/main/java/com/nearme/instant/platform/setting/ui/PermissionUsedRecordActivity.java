/*
 * Shows which permissions a quick-app package used over the last seven days, grouped by calendar
 * day with the newest day first. onResume queues loadRecords on the I/O executor. loadRecords
 * starts a fresh usageItems list, fills it through queryPermissionUsage from the settings
 * provider's permission-used content URI, then posts showRecords to the UI thread. showRecords
 * shows either the list or, when usageItems is empty, an empty-state animation chosen by dark
 * mode. usageItems is written on the background thread and read on the UI thread, and stays null
 * until the first load has run.
 */
package com.nearme.instant.platform.setting.ui;

import app.core.PermissionUsageDetail;
import app.core.ComponentClassProvider;
import app.core.PermissionUsageItem;
import app.core.PermissionUsedRecordAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.R;
import com.oplus.anim.EffectiveAnimationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;
import org.brivirel.bridge.provider.SettingsProvider;
import org.brivirel.cache.CachePermissionUsed;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;

@ComponentCompatAnnotation
public class PermissionUsedRecordActivity extends BaseSettingActivity {
    public static final String TAG = "PermissionUsedRecordActivity";
    /**
     * Replaced by a new list on every loadRecords, so repeated resumes do not add days twice.
     * showRecords must run only after it has been assigned.
     */
    public List<PermissionUsageItem> usageItems;
    public View containerView;

    // Newest date first
    public static int compareByDateDesc(PermissionUsageItem item, PermissionUsageItem item2) {
        // Compares the second item's date to the first's, which reverses the natural ordering.
        return item2.getDate().compareTo(item.getDate());
    }

    public static void start(Context context, Intent intent) {
        // The "CompatComponentProvider" chooses the concrete activity class from this base class;
        // the caller's intent extras are kept.
        intent.setClass(context, ((ComponentClassProvider) ProviderManager.getDefault().getProvider("CompatComponentProvider")).getTargetClass(context, PermissionUsedRecordActivity.class));
        context.startActivity(intent);
    }

    private void initView() {
        this.containerView = findViewById(R.id.setting_permission_used_container);
        if (!GridUtil.getInstance().isNormalScreen()) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, this.containerView);
            } else {
                GridUtil.getInstance().setContentWidth(this, this.containerView);
            }
        }
    }

    // Loads the last seven days of usage records, grouped by day
    @SuppressLint({"Range"})
    public final void queryPermissionUsage() {
        CachePermissionUsed.getInstance().savePermissionUsage(this.rpkPackage, null);
        Cursor cursor = null;
        String valueOf = String.valueOf(System.currentTimeMillis());
        // The selection keeps rows for this package whose timestamp is within 604800000 ms of now,
        // which is 7 × 24 × 3600 × 1000, or seven days. The current time is embedded as a literal,
        // while the package is passed through the ? argument.
        StringBuilder append = new StringBuilder().append("pkg_name = ? and ").append(valueOf).append(" - timestamp <= ").append(604800000);
        Uri permissionUsedUri = SettingsProvider.getPermissionUsedUri(this);
        try {
            try {
                // Rows come back newest first, so each day's detail list is built in descending
                // time order.
                cursor = getContentResolver().query(permissionUsedUri, null, append.toString(), new String[]{this.rpkPackage}, "timestamp DESC");
                HashMap hashMap = new HashMap();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String string = cursor.getString(cursor.getColumnIndex("pkg_name"));
                        String string2 = cursor.getString(cursor.getColumnIndex("permission_name"));
                        int i = cursor.getInt(cursor.getColumnIndex("usage_count"));
                        long j = cursor.getLong(cursor.getColumnIndex("timestamp"));
                        int i2 = cursor.getInt(cursor.getColumnIndex("type"));
                        // A new formatter is made for each row. The first 11 characters of its
                        // output are the yyyy-MM-dd date plus one of the two following spaces.
                        // That string is the grouping key and is passed to PermissionUsageItem.
                        String format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.getDefault()).format(new Date(j));
                        String substring = format.substring(0, 11);
                        if (hashMap.containsKey(substring)) {
                            ((List) hashMap.get(substring)).add(new PermissionUsageDetail(string, string2, i, j, i2));
                        } else {
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(new PermissionUsageDetail(string, string2, i, j, i2));
                            hashMap.put(substring, arrayList);
                        }
                    }
                    // The HashMap loses day order, which the sort below restores using
                    // compareByDateDesc.
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                        String str = (String) entry.getKey();
                        List list = (List) entry.getValue();
                        this.usageItems.add(new PermissionUsageItem(str, list));
                    }
                    Collections.sort(this.usageItems, (permissionUsageItem, t1) -> compareByDateDesc(permissionUsageItem, t1));
                }
                // A null cursor leaves nothing to close, so the method returns with usageItems
                // left empty.
                if (cursor == null) {
                    return;
                }
            } catch (Exception e) {
                // A failed query is only logged; usageItems keeps whatever was added so far and is
                // still shown by loadRecords.
                LogUtility.w(TAG, "permission_used database query failed: " + e.getMessage());
                if (cursor == null) {
                    return;
                }
            }
            cursor.close();
        } catch (Throwable th) {
            // Any other throwable still closes the cursor before propagating.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    private void showRecords() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.click_area);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.permission_used_list);
        EffectiveAnimationView effectiveAnimationView = (EffectiveAnimationView) findViewById(R.id.empty_status);
        // Without the list view in the layout, nothing is shown.
        if (recyclerView == null) {
            return;
        }
        if (this.usageItems.isEmpty()) {
            if (this.isDarkMode) {
                effectiveAnimationView.setAnimation(org.brivirel.runtime.R.raw.img_no_record_dark);
            } else {
                effectiveAnimationView.setAnimation(org.brivirel.runtime.R.raw.img_no_record_normal);
            }
            effectiveAnimationView.playAnimation();
            // The empty-state area replaces the list when there are no
            // records.
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The adapter and layout manager are set even when the list is hidden.
        PermissionUsedRecordAdapter permissionUsedRecordAdapter = new PermissionUsedRecordAdapter(this.usageItems, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(permissionUsedRecordAdapter);
    }

    @Override // com.nearme.instant.platform.setting.ui.BaseSettingActivity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_used_record);
        initToolbarWithTitleRes(R.string.settings_user_permission_used_title);
        initView();
        RuntimeStatisticsManager.getDefault().showMenuBarEvent(this.rpkPackage, "biz_page_in", "PermissionUsedRecordActivity", null, null, null);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // Loading runs off the main thread on every resume, so returning to the page re-reads the
        // records.
        Executors.io().execute(() -> loadRecords());
    }

    public final void loadRecords() {
        // A fresh list is assigned before the query fills it, and showRecords reads it on the UI
        // thread afterwards.
        this.usageItems = new ArrayList();
        queryPermissionUsage();
        runOnUiThread(() -> showRecords());
    }
}
