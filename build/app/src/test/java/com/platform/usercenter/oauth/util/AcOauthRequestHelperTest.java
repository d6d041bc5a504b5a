package com.platform.usercenter.oauth.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.RuntimeEnvironment;

import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.account.ams.ipc.IAmsBinder;
import com.platform.usercenter.account.ams.ipc.IpcRequest;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The OAuth SDK's IPC call to the account service: the service is found through its provider's binder, its
 * answer is parsed into the asked class, its error code and message are handed on; without the service the
 * call fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AcOauthRequestHelperTest {
  public static class Result {
    String authCode;
  }

  static int answerCode;
  static String answer;
  static String sentBasicInfo;

  public static class AmsProvider extends ContentProvider {
    private final IAmsBinder.Stub binder = new IAmsBinder.Stub() {
      @Override public void execute(IpcRequest request, ResultReceiver receiver) {
        sentBasicInfo = request.getBasicInfo();
        Bundle b = new Bundle();
        b.putString(answerCode == 0 ? "KEY_RESULT" : "Message", answer);
        receiver.send(answerCode, b);
      }
    };
    @Override public Bundle call(String method, String arg, Bundle extras) {
      Bundle b = new Bundle();
      if ("BINDER_REQUEST".equals(method)) {
        b.putBinder("KEY_GET_BINDER", binder);
      }
      return b;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  private final Context context = RuntimeEnvironment.getApplication();

  @SuppressWarnings("unchecked")
  private AcOauthApiResponse<Result> request() {
    final Object[] got = {null};
    AcOauthRequestHelper.getInstance().requestIpc(false, context, new IpcRequest(),
        new BasicInfoBean("com.example.app", "1.0", "2.0", null, "appId1", null), Result.class, "trace1",
        response -> got[0] = response);
    return (AcOauthApiResponse<Result>) got[0];
  }

  @Test
  public void answersFromTheAccountServiceOrFailsWithoutIt() throws Exception {
    AcOauthApiResponse<Result> none = request();
    assertEquals(ResponseEnum.REMOTE_UNKNOWN_ERROR.getCode(), none.getCode());

    ProviderInfo info = new ProviderInfo();
    info.authority = "com.platform.usercenter.account.ams.provider";
    Robolectric.buildContentProvider(AmsProvider.class).create(info);

    answerCode = 0;
    answer = "{\"authCode\":\"c-42\"}";
    AcOauthApiResponse<Result> ok = request();
    assertEquals(0, ok.getCode());
    assertEquals("c-42", ok.getData().authCode);
    assertEquals("appId1", new JSONObject(sentBasicInfo).getString("bizAppId"));

    answerCode = 3001;
    answer = "no grant";
    AcOauthApiResponse<Result> refused = request();
    assertEquals(3001, refused.getCode());
    assertEquals("no grant", refused.getMsg());
    assertNull(refused.getData());
  }
}
