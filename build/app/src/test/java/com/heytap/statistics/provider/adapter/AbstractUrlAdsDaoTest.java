package com.heytap.statistics.provider.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed statistics request URLs: the caller's app id and log tag, the config services' fixed id and region, the oid path. */
@RunWith(RobolectricTestRunner.class)
public class AbstractUrlAdsDaoTest {

  private static final AbstractUrlAdsDao DAO = new AbstractUrlAdsDao() {
    @Override
    public String getUrl(Context context, int id) {
      if (id == 99) {
        return "";
      }
      return id == 15 ? "https://stat.example.com/v2/id/update" : "https://stat.example.com/v1/" + id;
    }
  };

  private static String md5(String s) throws Exception {
    byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, hash));
  }

  private static void assertSigned(Uri uri, String appId, String secret) throws Exception {
    int nonce = Integer.parseInt(uri.getQueryParameter("nonce"));
    assertTrue(nonce >= 1000 && nonce <= 10999);
    assertEquals("54037", uri.getQueryParameter("sdk_version"));
    String expected = md5(appId + nonce + uri.getQueryParameter("timestamp") + secret);
    assertEquals(expected, uri.getQueryParameter("sign"));
  }

  @Test
  public void serviceUrlCarriesTheCallersIdAndTagAndIsSigned() throws Exception {
    Uri uri = Uri.parse(DAO.getUrl(null, "2001", 5, "t7"));

    assertEquals("/v1/5", uri.getPath());
    assertEquals("2001", uri.getQueryParameter("appid"));
    assertEquals("t7", uri.getQueryParameter("logtag"));
    assertSigned(uri, "2001", "DEFAULT_SIGN_SECRET_PLACEHOLDER");
  }

  @Test
  public void configServicesUseTheConfigIdAndTheNetworkRegion() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");

    Uri uri = Uri.parse(DAO.getUrl(context, "2001", 13, "t7"));

    assertEquals("CONFIG_APP_ID_PLACEHOLDER", uri.getQueryParameter("appid"));
    assertEquals("0", uri.getQueryParameter("logtag"));
    assertEquals("46001", uri.getQueryParameter("region"));
    assertSigned(uri, "CONFIG_APP_ID_PLACEHOLDER", "CONFIG_SIGN_SECRET_PLACEHOLDER");
  }

  @Test
  public void oidUrlPutsTheReasonInThePathAndTakesTheAppCode() throws Exception {
    Context context = RuntimeEnvironment.getApplication();

    Uri uri = Uri.parse(DAO.getOidUrl(context, 15, 3));

    assertEquals("/v2/id/update/3", uri.getPath());
    assertEquals("0", uri.getQueryParameter("appid"));
    assertEquals("0", uri.getQueryParameter("logtag"));
    assertEquals("", DAO.getUrl(context, "2001", 99, "t7"));
  }
}
