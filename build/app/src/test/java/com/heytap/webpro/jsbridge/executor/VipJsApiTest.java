package com.heytap.webpro.jsbridge.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.webpro.utils.SmsCodeHelper;
import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.model.CommonResponse;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

/** The vip page's JS APIs, called by name through the web container's bridge. */
@RunWith(RobolectricTestRunner.class)
public class VipJsApiTest {

  static class Page implements IJsApiFragment {
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Override public FragmentActivity getActivity() { return activity; }
    @Override public IWebView getWebView() { return null; }
    @Override public String getProductId() { return "vip"; }
    @Override public LiveData<CommonResponse<JSONObject>> requestPermission(String[] permissions) {
      return new MutableLiveData<>();
    }
  }

  static class Answer implements IJsApiCallback {
    final CountDownLatch done = new CountDownLatch(1);
    Object status;
    JSONObject data;

    @Override public void invoke(Object status, String desc, JSONObject any) {
      this.status = status;
      this.data = any;
      done.countDown();
    }
    @Override public void invoke(Object status, String desc) { invoke(status, desc, new JSONObject()); }
    @Override public void success() { invoke(0, "success"); }
    @Override public void success(JSONObject jsonObject) { invoke(0, "success", jsonObject); }
    @Override public void fail(Object status, String desc) { invoke(status, desc); }
  }

  private final Page page = new Page();
  private final JsApiManager manager = new JsApiManager(page);

  private Answer call(String method, String param) throws Exception {
    Answer answer = new Answer();
    manager.execute(method, param, answer);
    assertTrue(answer.done.await(10, TimeUnit.SECONDS));
    return answer;
  }

  private String clipboardText() {
    ClipboardManager clipboard =
        (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }

  @Test
  public void copyCodePutsTheCodeOnTheClipboard() throws Exception {
    Answer answer = call("vip:copyCode", "{\"code\":\"VIP-2026\"}");

    assertEquals(0, answer.status);
    assertEquals("VIP-2026", answer.data.getString("content"));
    assertEquals("VIP-2026", clipboardText());
  }

  @Test
  public void operateClipboardSetsTextAndRefusesOtherTypes() throws Exception {
    Answer set = call("vip:operateClipboard", "{\"type\":\"set\",\"content\":\"abc\"}");
    assertEquals(0, set.status);
    assertEquals("abc", clipboardText());

    assertEquals(JsApiResponse.CODE_UNSUPPORTED, call("vip:operateClipboard", "{\"type\":\"get\"}").status);
    assertEquals(JsApiResponse.CODE_ILLEGAL, call("vip:operateClipboard", "{\"type\":\"cut\"}").status);
  }

  @Test
  public void openAppStartsTheLauncherActivityOrFails() throws Exception {
    ShadowPackageManager packages = Shadows.shadowOf(page.activity.getPackageManager());
    ComponentName main = new ComponentName("com.example.shop", "com.example.shop.Main");
    packages.addActivityIfNotPresent(main);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(main, filter);

    assertEquals(0, call("vip:openApp", "{\"pkgName\":\"com.example.shop\"}").status);
    Intent started = Shadows.shadowOf(page.activity).getNextStartedActivity();
    assertEquals("com.example.shop", started.getComponent().getPackageName());

    assertEquals(JsApiResponse.CODE_FAILED, call("vip:openApp", "{\"pkgName\":\"com.example.none\"}").status);
  }

  @Test
  public void startActivityStartsTheActionInThePackageWithTheExtras() throws Exception {
    assertEquals(0, call("vip:startActivity",
        "{\"action\":\"com.example.OPEN\",\"pkgName\":\"com.example.shop\",\"extra\":{\"from\":\"vip\"}}").status);
    Intent started = Shadows.shadowOf(page.activity).getNextStartedActivity();
    assertEquals("com.example.OPEN", started.getAction());
    assertEquals("com.example.shop", started.getPackage());
    assertEquals("vip", started.getStringExtra("from"));
  }

  @Test
  public void getNetworkInfoReportsTheActiveNetwork() throws Exception {
    ConnectivityManager connectivity =
        (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

    Answer answer = call("vip:getNetworkInfo", "{}");

    assertEquals(0, answer.status);
    assertTrue(answer.data.getBoolean("hasConnect"));
    assertEquals(1, answer.data.getInt("networkType"));
  }

  /** The SMS inbox: its newest message is the one body it holds. */
  public static class Inbox extends ContentProvider {
    static String newest;

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
      if (newest != null) {
        cursor.addRow(new Object[] {newest});
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  private Answer waitForSms(String message) throws Exception {
    Field instance = SmsCodeHelper.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    Robolectric.buildContentProvider(Inbox.class).create("sms");
    Answer answer = new Answer();
    manager.execute("vip:onStartSmsCode", "{\"codeLength\":6}", answer);
    Inbox.newest = message;
    page.activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/7"), null);
    ShadowLooper.idleMainLooper();
    return answer;
  }

  @Test
  public void onStartSmsCodeAnswersTheCodeOfTheArrivingMessage() throws Exception {
    Answer answer = waitForSms("Your code is 482913, valid for 5 minutes (ref 12345678)");

    assertEquals(0, answer.status);
    assertEquals("482913", answer.data.getString("smsCode"));
  }

  @Test
  public void onStartSmsCodeFailsWhenTheMessageHoldsNoCodeOfThatLength() throws Exception {
    Answer answer = waitForSms("Your code is 4829, call 4008123456 for help");

    assertEquals(JsApiResponse.CODE_FAILED, answer.status);
  }
}
