// Stand-in for com.baidu.webkit.internal.cloudsetting.CloudSettingFetcher of Baidu's T7 (Zeus)
// webkit SDK (no registry serves it): called members only. Reads the cloud settings saved on this
// device, and fetches new ones from the base url when one is set (none is, in this build).
package com.baidu.webkit.internal.cloudsetting;

import android.content.Context;

import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CloudSettingFetcher {
    private static final CloudSettingFetcher INSTANCE = new CloudSettingFetcher();
    private static final String LOCAL_FILE = "zeus_cloud_settings.json";

    private volatile String baseUrl;

    public interface FetchListener {
        void onSuccess(String cloudSetting);
    }

    public static CloudSettingFetcher instance() {
        return INSTANCE;
    }

    /** The settings saved by an earlier fetch, or null when there are none. */
    public String local(Context context) {
        File file = new File(context.getFilesDir(), LOCAL_FILE);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public CloudSettingFetcher setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    public void fetch(final FetchListener listener) {
        final String url = baseUrl;
        if (url == null || url.isEmpty() || listener == null) {
            return;
        }
        ZeusThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    listener.onSuccess(out.toString("UTF-8"));
                } catch (Exception ignored) {
                    // a failed fetch keeps the settings already in use
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
