/*
 * Sends a JSON string by POST to the server URL of the current configuration and returns a JSON
 * summary instead of throwing. The body is read only on HTTP 200, and every other outcome maps to
 * a string error code. CertFetchTask gets the connection so that the server certificate issuers
 * reach CertChains on an executor thread. The outcome is built as a NetResult and then serialized
 * with short keys.
 */
package com.android.gdt.qone.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.gdt.qone.annotation.Keep2;
import com.android.gdt.qone.config.ServerConfigs;
import com.android.gdt.qone.env.AppPaths;
import com.android.gdt.qone.executor.TaskExecutor;
import com.android.gdt.qone.log.Logger3;
import com.android.gdt.qone.netcallback.CertFetchTask;
import com.android.gdt.qone.netcallback.NetResult;
import com.android.gdt.qone.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpClient {
    @Keep2
    public static String p(int i, String str) {
        // The URL comes from the ServerConfigs entry for AppPaths.configKey. With no key or an
        // empty URL it stays empty, new URL throws, and the call ends with code 499.
        String str2 = AppPaths.configKey;
        String str3 = "";
        if (!TextUtils.isEmpty(str2)) {
            str2 = ServerConfigs.get(str2).config.serverUrl;
            if (!str2.isEmpty()) {
                str3 = str2;
            }
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int i2 = -1;
        boolean z = false;
        String message;
        String code;
        String str4 = "UTF-8";
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str3).openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Allows 30 s to connect and 10 s per read. Redirects are not followed, so a 3xx reply
            // ends in the 452 branch.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            String str5 = "response status code != 2XX. msg: ";
            // getOutputStream opens the connection itself, so the later connect call has no
            // further effect.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), str4);
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
            httpURLConnection.connect();
            TaskExecutor.getInstance().execute(new CertFetchTask(httpURLConnection));
            i2 = httpURLConnection.getResponseCode();
            // Codes are "0" for success, "452" for any status other than 200, "451" for
            // ConnectException, and "199" for SecurityException such as a missing INTERNET
            // permission. Anything else, including read timeouts, gives "499".
            if (i2 == 200) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bArr = new byte[1024];
                InputStream inputStream = httpURLConnection.getInputStream();
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read != -1) {
                        byteArrayOutputStream.write(bArr, 0, read);
                    } else {
                        break;
                    }
                }
                message = byteArrayOutputStream.toString(str4);
                IoUtils.closeQuietly(byteArrayOutputStream);
                IoUtils.closeQuietly(inputStream);
                code = "0";
                z = true;
            } else {
                code = "452";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str5);
                stringBuilder.append(httpURLConnection.getResponseMessage());
                message = stringBuilder.toString();
            }
        } catch (ConnectException e) {
            code = "451";
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("https connect timeout: ");
            stringBuilder2.append(e.getMessage());
            message = stringBuilder2.toString();
        } catch (SecurityException e2) {
            e2.printStackTrace();
            Logger3.logMessage("NET", "no network permission,please add in AndroidManifest: <uses-permission android:name=\"android.permission.INTERNET\" /> ");
            code = "199";
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("security error: ");
            stringBuilder3.append(e2.getMessage());
            message = stringBuilder3.toString();
        } catch (Throwable th) {
            code = "499";
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append("https connect error: ");
            stringBuilder4.append(th.getMessage());
            message = stringBuilder4.toString();
        }
        // A success keeps the body and the elapsed uptime in milliseconds. A failure keeps the
        // code, the HTTP status (-1 if none was read) and the message.
        NetResult netResult = z ? new NetResult(z, message, SystemClock.uptimeMillis() - uptimeMillis) : new NetResult(z, code, i2, message);
        JSONObject jSONObject = new JSONObject();
        // Android's JSONObject.put drops a key whose value is null, so success output has no ic or
        // em and failure output has no bd. Example: a 404 gives
        // {"is":0,"ic":"452","rc":404,"em":"response status code != 2XX. msg: Not Found","nct":0}.
        try {
            jSONObject.put("is", netResult.success ? 1 : 0);
            jSONObject.put("bd", netResult.body);
            jSONObject.put("ic", netResult.errorCode);
            jSONObject.put("rc", netResult.responseCode);
            jSONObject.put("em", netResult.errorMessage);
            jSONObject.put("nct", netResult.costMillis);
        } catch (JSONException unused) {
        }
        return jSONObject.toString();
    }
}
