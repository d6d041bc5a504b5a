package org.brivirel.notificationpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.core.AppItemInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.platform.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The notification management screen lists the quick apps of the settings store and switches their notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerActivityTest {
    static final List<String> updates = new ArrayList<>();

    /** The settings store's notification rows (InstantProvider's columns the screen reads). */
    public static class Store extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"pkg", "name", "icon", "state", "notify", "lockscreen",
                    "banner", "statusbar"});
            cursor.addRow(new Object[] {"com.example.two", "2048", null, 1, 1, 1, 1, 1});
            cursor.addRow(new Object[] {"com.example.news", "News", null, 1, 1, 1, 1, 1});
            cursor.addRow(new Object[] {"com.example.maps", "Maps", null, 1, 0, 1, 1, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            updates.add(uri + " notify=" + values.getAsInteger("notify"));
            return 1;
        }
    }

    @Test
    public void listsTheAppsByNameAndTurnsOffTheirNotifications() throws Exception {
        AppUtil.setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(Store.class, "com.nearme.instant.setting");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationManagerActivity.class)
                .putExtra("rpkPackage", "com.example.news").putExtra("rpkName", "News");
        NotificationManagerActivity screen = Robolectric.buildActivity(NotificationManagerActivity.class, intent)
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler3);
        for (int i = 0; i < 3000 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // names that start with a digit come last
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Maps", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("2048", ((TextView) ((ViewGroup) list.getChildAt(2)).getChildAt(1)).getText().toString());
        Switch news = (Switch) ((ViewGroup) list.getChildAt(1)).getChildAt(2);
        assertTrue(news.isChecked());

        updates.clear();
        news.performClick();
        assertEquals("[content://com.nearme.instant.setting/notification/com.example.news notify=0]", updates.toString());
    }

    @Test
    public void anAppWithAnEmptyNameSortsBeforeTheOthers() {
        NotificationManagerActivity screen = Robolectric.buildActivity(NotificationManagerActivity.class).get();
        screen.notifications = new ArrayList<>();
        for (String name : new String[] {"2048", "", "News"}) {
            AppItemInfo app = new AppItemInfo();
            app.setName(name);
            screen.notifications.add(app);
        }

        screen.sortNotifications();

        assertEquals("", screen.notifications.get(0).getName());
        assertEquals("News", screen.notifications.get(1).getName());
        assertEquals("2048", screen.notifications.get(2).getName());
    }
}
