/*
 * Converts text to and from a Base64 string of its GZIP-compressed UTF-8 bytes, so statistics JSON
 * can be kept in preferences and sent as one string. compress and uncompress are inverses: both
 * use the NO_PADDING Base64 flag, and both return null for null or empty input.
 */
package com.heytap.msp.sdk.common.statics;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
  private static final String TAG = "GzipUtil";

  public static String compress(String text) {
    if (text == null || text.length() == 0) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      GZIPOutputStream gzip = new GZIPOutputStream(out);
      gzip.write(text.getBytes("utf-8"));
      // Closing the GZIP stream writes its trailer, so the bytes are read from out only after
      // this.
      gzip.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return Base64.encodeToString(out.toByteArray(), Base64.NO_PADDING);
  }

  public static String uncompress(String data) {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    byte[] b = Base64.decode(data, Base64.NO_PADDING);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ByteArrayInputStream in = new ByteArrayInputStream(b);
        GZIPInputStream gunzip = new GZIPInputStream(in)) {
      byte[] buffer = new byte[256];
      int n;
      // read returns -1 at the end of the stream, which ends the copy.
      while ((n = gunzip.read(buffer)) >= 0) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      // A failure here is only logged, so the string built from whatever was copied so far is
      // returned.
      Log.e(TAG, "e = " + Log.getStackTraceString(e));
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        Log.e(TAG, "e = " + Log.getStackTraceString(e));
      }
    }
    return new String(out.toByteArray(), Charset.forName("utf-8"));
  }
}
