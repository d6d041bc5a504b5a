package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.nearme.instant.oppoaccount.AccountProvider;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeMessageTest {
    private ProviderManager previousProxy;
    private BridgeCall page;

    /** The settings store's service_info table: service 7 is "Orders". */
    public static class Store extends android.content.ContentProvider {
        static String selection;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            selection = uri.getPath() + " " + s;
            MatrixCursor cursor = new MatrixCursor(new String[] {"service_id", "service_name", "icon", "packages"});
            cursor.addRow(new Object[] {7L, "Orders", "o.png", "[\"com.example.shop\"]"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** The signed-in account, as the host's "OPPOAccountProvider" gives it. */
    private static final AccountProvider ACCOUNT = new AccountProvider() {
        public void login(LoginCallback2 callback) {}
        public void reLogin(LoginCallback2 callback) {}
        public String getSsoId() { return "u1"; }
        public String getToken() { return "t"; }
        public boolean isLogin() { return true; }
        public boolean startVerify(Context c, String p, String b, String s, VerifyCallback v) { return false; }
    };

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider(AccountProvider.PROVIDER_TAG, ACCOUNT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.shop");
        Robolectric.setupContentProvider(Store.class, "com.nearme.instant.setting");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void getServiceInfoAnswersTheServiceFromTheSettingsStore() throws Exception {
        new NearmeMessage().invoke(page.request(NearmeMessage.FEATURE_NAME, NearmeMessage.ACTION_GET_SERVICE_INFO,
                "{\"serviceId\":7}"));

        JSONObject answer = (JSONObject) page.answers.get(0).getContent();
        assertEquals(1, answer.getInt("count"));
        assertEquals("Orders", answer.getJSONArray("serviceInfoList").getJSONObject(0).getString("serviceName"));
        assertEquals("/service_info service_id = 7", Store.selection);
    }
}
