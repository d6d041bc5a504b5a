package com.oplus.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.oplus.recent.model.RecentQueryReq;
import com.oplus.recent.model.RecentQueryResp;
import com.oplus.recent.model.RecentStaticNotifyResp;
import com.oplus.recent.provider.RecentNotifyCallProvider;
import com.oplus.recent.util.RecentContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentSdkTest {
  private static final List<RecentStaticNotifyResp> notified = new ArrayList<>();
  private static final RecentSdk.DataChangedListener<RecentStaticNotifyResp> LISTENER = notified::add;

  /** The recently-used service: a full row, a row without platform, and its error code in the extras. */
  public static class ServiceProvider extends ContentProvider {
    static Uri lastUri;

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      lastUri = uri;
      MatrixCursor cursor = new MatrixCursor(new String[] {"platform", "program_name", "program_id", "icon_url",
          "jump_links", "enter_time", "exit_time"});
      cursor.addRow(new Object[] {1, "Weather", "wx42", "", "[]", 10L, 20L});
      cursor.addRow(new Object[] {null, "Broken", "wx0", "", "[]", 0L, 0L});
      Bundle extras = new Bundle();
      extras.putInt(RecentContract.QueryError.EXTRA_ERROR_CODE, RecentContract.QueryError.ERROR_DATA_NOT_READY);
      cursor.setExtras(extras);
      return cursor;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    // Each test has its own Application, and init keeps only the first one (weakly): start over from it.
    for (java.lang.reflect.Method m : RecentSdk.class.getDeclaredMethods()) {
      if (m.getName().startsWith("resetForTest")) m.invoke(RecentSdk.INSTANCE);
    }
    RecentSdk.init(app, new RecentSdkConfig(null, LISTENER));
    notified.clear();
  }

  @Test
  public void theServicesStaticNotificationReachesTheConfiguredListener() {
    Robolectric.setupContentProvider(RecentNotifyCallProvider.class, "com.nearme.instant.platform.recent.notify");
    Uri provider = Uri.parse("content://com.nearme.instant.platform.recent.notify");
    Bundle extras = new Bundle();
    extras.putString("content", "[{\"platform\":1,\"program_id\":\"wx7\",\"program_name\":\"Mini\",\"enter_time\":5}]");
    extras.putString("extras", "pass");

    app.getContentResolver().call(provider, "recently_used", null, extras);
    app.getContentResolver().call(provider, "other", null, extras);

    assertEquals(1, notified.size());
    assertEquals("wx7", notified.get(0).getRecords().get(0).getProgramId());
    assertEquals(5L, notified.get(0).getRecords().get(0).getEnterTimeMs());
    assertEquals("pass", notified.get(0).getExtras());
  }

  @Test
  public void aQueryReadsTheServicesRowsAndClampsThePage() throws Exception {
    Robolectric.setupContentProvider(ServiceProvider.class, RecentContract.AUTHORITY);
    AtomicReference<RecentQueryResp> answer = new AtomicReference<>();

    RecentSdk.queryRecentData(RecentQueryReq.builder().addPlatformType(1).pageSize(500).build(), answer::set);
    for (int i = 0; i < 3000 && answer.get() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }

    RecentQueryResp resp = answer.get();
    assertNotNull(resp);
    assertEquals(1, resp.getRecords().size());
    assertEquals("wx42", resp.getRecords().get(0).getProgramId());
    assertEquals(RecentContract.QueryError.ERROR_DATA_NOT_READY, resp.getQueryErrorCode());
    assertEquals("100", ServiceProvider.lastUri.getQueryParameter("page_size"));
    assertEquals("1", ServiceProvider.lastUri.getQueryParameter("platform"));
  }
}
