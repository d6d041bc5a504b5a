/*
 * Shows each app's notification settings in a scrollable list that is rebuilt on every resume.
 * onResume works on the io executor. Under notificationsLock it replaces the list, fills it from
 * the PackageSupportChecker cursor and sorts it. It then posts setupRecyclerView to the UI thread,
 * which takes the same lock and attaches a NotificationAdapter over the list. splitView is shown
 * only while the list is scrolled away from its top.
 */
package org.brivirel.notificationpage;

import app.core.AppItemInfo;
import app.core.NotificationAdapter;
import app.core.PackageSupportChecker;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.ui.BaseSettingActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.GridUtil;
import org.brivirel.platform.R;

public class NotificationManagerActivity extends BaseSettingActivity {

    public static String TAG21 = "NotificationManagerActivity";

    public RecyclerView recyclerView;
    public ArrayList<AppItemInfo> notifications;
    public View splitView;
    /**
     * Guards notifications between the io thread that builds the list and the UI thread that hands
     * it to the adapter.
     */
    private final Object notificationsLock = new Object();

    /**
     * getColumnIndex can return -1, and the reads below pass that value straight to the cursor
     * getters; this annotation silences the lint warning about it.
     */
    @SuppressLint("Range")
    public final void queryNotifications() {
        // A null cursor leaves the list empty; try-with-resources closes the cursor even when a
        // row fails.
        try (Cursor cursor = PackageSupportChecker.queryAllNotifications()) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AppItemInfo notification = new AppItemInfo();

                    String packageName = cursor.getString(
                            cursor.getColumnIndex("pkg"));
                    notification.setPackageName(packageName);

                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    notification.setName(name);

                    byte[] iconBlob = cursor.getBlob(cursor.getColumnIndex("icon"));
                    notification.setIcon(iconBlob);

                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    notification.setFlags(state);

                    int allow = cursor.getInt(cursor.getColumnIndex("notify"));
                    notification.setNotify(allow);

                    int allowLockScreen = cursor.getInt(
                            cursor.getColumnIndex("lockscreen"));
                    notification.setLockscreen(allowLockScreen);

                    int allowBanner = cursor.getInt(cursor.getColumnIndex("banner"));
                    notification.setBanner(allowBanner);

                    int allowStatusBar = cursor.getInt(
                            cursor.getColumnIndex("statusbar"));
                    notification.setStatusbar(allowStatusBar);

                    notifications.add(notification);
                }
            }
        } catch (Exception e) {
            // Only logged, so rows read before the failure stay in the list.
            LogUtility.e(TAG21, "Fail to get notification list", e);
        }
    }

    public void setupRecyclerView() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        NotificationAdapter adapter = new NotificationAdapter(notifications, applicationInfo, this);
        // If the layout gave no recycler3 view, nothing is attached.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true when content lies above the visible area.
                if (recyclerView.canScrollVertically(-1)) {
                    splitView.setVisibility(View.VISIBLE);
                } else {
                    splitView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Sorts in place. Null names go last, names that start with a digit come after all other
     * names, and the rest follow Chinese collation. Example: "3D Map" against "Alpha" returns 1 at
     * the first digit check, so "Alpha" sorts first; an empty name against "3D Map" returns -1, so
     * the empty name comes first.
     */
    public final void sortNotifications() {
        Collections.sort(notifications, new Comparator<AppItemInfo>() {
            @Override
            public int compare(AppItemInfo o1, AppItemInfo o2) {
                // Checked first so that the later getName() calls never dereference null.
                if (o1.getName() == null) {
                    return 1;
                } else if (o2.getName() == null) {
                    return -1;
                }

                if (!o1.getName().isEmpty() && Character.isDigit(o1.getName().charAt(0))
                        && (o2.getName().isEmpty() || !Character.isDigit(o2.getName().charAt(0)))) {
                    return 1;
                }

                if (!o2.getName().isEmpty() && Character.isDigit(o2.getName().charAt(0))
                        && (o1.getName().isEmpty() || !Character.isDigit(o1.getName().charAt(0)))) {
                    return -1;
                }

                return Collator.getInstance(Locale.CHINESE).compare(o1.getName(), o2.getName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        splitView = findViewById(R.id.notification_split);
        recyclerView = findViewById(R.id.recycler3);
        // 大屏
        if (!GridUtil.getInstance().isNormalScreen()) {
            if (isQuickAppManagement()) {
                GridUtil.getInstance().setParentContentWidth(this, recyclerView);
            } else {
                GridUtil.getInstance().setContentWidth(this, recyclerView);
            }
        }
        initToolbarWithTitleRes(R.string.notification_manager2);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Treats the toolbar's up arrow as back, then still passes the item to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (notificationsLock) {
                    // A fresh list on each resume stops rows from piling up and shows settings
                    // that were changed elsewhere.
                    notifications = new ArrayList<>();
                    queryNotifications();
                    sortNotifications();
                }
                // Views may be touched only on the UI thread, so the adapter is set up there once
                // the list is complete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (notificationsLock) {
                            setupRecyclerView();
                        }
                    }
                });
            }
        });

    }

}
