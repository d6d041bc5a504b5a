package com.ixtavio.mobad.downloader.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixtavio.mobad.downloader.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateDownloadNotificationTest {

    private static INotification.NotificationStyle style(int status, int percent) {
        return new INotification.NotificationStyle("Demo", null, status, percent,
                new Intent("bt"), new Intent("delete"), new Intent("sysDelete"));
    }

    @Test
    public void eachDownloadStateShowsItsTextUnderOneId() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TemplateDownloadNotification notification = new TemplateDownloadNotification(app,
                new NotificationInitParams(android.R.drawable.stat_sys_download, "ad_download", "Downloads",
                        NotificationManager.IMPORTANCE_DEFAULT));

        notification.showNotification(7, style(Constants.STATUS_DOWNLOADING, 42));
        Notification downloading = shadowOf(manager).getNotification(7);
        assertEquals("下载中 42%", shadowOf(downloading).getContentText().toString());
        assertTrue((downloading.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(downloading.contentIntent);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("ad_download").getImportance());

        notification.showNotification(7, style(Constants.STATUS_WAITING, 0));
        Notification waiting = shadowOf(manager).getNotification(7);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("等待下载", shadowOf(waiting).getContentText().toString());
        assertEquals(0, waiting.flags & Notification.FLAG_ONGOING_EVENT);
        assertNull(waiting.contentIntent);
        assertNotNull(waiting.deleteIntent);

        notification.cancelNotification(7);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tappingAPausedDownloadRunsTheTapActionNotTheDelete() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TemplateDownloadNotification notification = new TemplateDownloadNotification(app,
                new NotificationInitParams(android.R.drawable.stat_sys_download, "ad_download", "Downloads",
                        NotificationManager.IMPORTANCE_DEFAULT));
        // Both intents go to the same download service; only the operation extra differs.
        Intent tap = new Intent("download").putExtra("op", "resume");
        Intent delete = new Intent("download").putExtra("op", "delete");

        notification.showNotification(9, new INotification.NotificationStyle("Demo", null,
                Constants.STATUS_PAUSED, 30, tap, new Intent("delete"), delete));
        Notification paused = shadowOf(manager).getNotification(9);

        assertEquals("resume", shadowOf(paused.contentIntent).getSavedIntent().getStringExtra("op"));
        assertEquals("delete", shadowOf(paused.deleteIntent).getSavedIntent().getStringExtra("op"));
    }
}
