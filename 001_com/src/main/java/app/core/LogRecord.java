/*
 * Holds an app id, module name, API key and payload for one record and turns them into a binary
 * packet. The constructor and setPayload throw cp on out-of-range input before storing anything,
 * so stored fields always respect the limits. buildPacket reads the stored fields and takes its
 * timestamp bytes from intToBytes and its length prefix from lengthHeader. payload stays null
 * until setPayload succeeds.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class LogRecord {
    public String appId;
    public String apiKey;
    public Context appContext;
    public String moduleName;
    public String payload;

    public LogRecord(Context context, String str, String str2, String str3) throws com.amap.api.mapcore2d.cp {
        // Only str3, stored as apiKey, is checked and must have 1 to 256 characters; str and str2
        // are stored unchecked.
        if (TextUtils.isEmpty(str3) || str3.length() > 256) {
            throw new com.amap.api.mapcore2d.cp("无效的参数 - IllegalArgumentException");
        }
        // A null context fails here with a NullPointerException, after the apiKey check has
        // passed.
        this.appContext = context.getApplicationContext();
        this.appId = str;
        this.moduleName = str2;
        this.apiKey = str3;
    }

    public void setPayload(String str) throws com.amap.api.mapcore2d.cp {
        // Payload must be non-empty, at most 65536 characters and at most 65535 encoded bytes.
        if (TextUtils.isEmpty(str) || str.length() > 65536) {
            throw new com.amap.api.mapcore2d.cp("无效的参数 - IllegalArgumentException");
        }
        byte[] encoded = com.amap.api.mapcore2d.db.a(str);
        // Capping the encoded length at 65535 keeps it representable in the two bytes that
        // lengthHeader writes.
        if (encoded != null && encoded.length > 65535) {
            throw new com.amap.api.mapcore2d.cp("无效的参数 - IllegalArgumentException");
        }
        this.payload = str;
    }

    /**
     * Layout: four fields via mapcore2d.db.a, a 4-byte time, a 2-byte payload length, then
     * the payload bytes. On any failure the error is reported and an empty array is returned,
     * never null.
     */
    public byte[] buildPacket() {
        int currentTimeMillis;
        byte[] bArr = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            com.amap.api.mapcore2d.db.a(byteArrayOutputStream, this.appId);
            com.amap.api.mapcore2d.db.a(byteArrayOutputStream, this.moduleName);
            com.amap.api.mapcore2d.db.a(byteArrayOutputStream, this.apiKey);
            com.amap.api.mapcore2d.db.a(byteArrayOutputStream, String.valueOf(com.amap.api.mapcore2d.cu.r(this.appContext)));
            try {
                // Seconds since the epoch, cast to int so that intToBytes can write it as four
                // bytes.
                currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
            } catch (Throwable unused) {
                currentTimeMillis = 0;
            }
            byteArrayOutputStream.write(intToBytes(currentTimeMillis));
            byteArrayOutputStream.write(lengthHeader(this.payload));
            byteArrayOutputStream.write(com.amap.api.mapcore2d.db.a(this.payload));
            bArr = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            ErrorReporter2.report(th, "se", "tds");
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        }
        return bArr;
    }

    /**
     * Big-endian, with the most significant byte first, so 258 becomes {0, 0, 1, 2}.
     */
    public byte[] intToBytes(int i) {
        return new byte[]{(byte) ((i >> 24) & 255), (byte) ((i >> 16) & 255), (byte) ((i >> 8) & 255), (byte) (i & 255)};
    }

    /**
     * Gives the big-endian two-byte length of db.a applied to the payload, so 300 bytes give {1,
     * 44}; empty input or a null result gives {0, 0}.
     */
    public byte[] lengthHeader(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[]{0, 0};
        }
        byte[] bArrO = com.amap.api.mapcore2d.db.a(this.payload);
        if (bArrO == null) {
            return new byte[]{0, 0};
        }
        int length2 = bArrO.length;
        return new byte[]{(byte) (length2 / 256), (byte) (length2 % 256)};
    }
}
