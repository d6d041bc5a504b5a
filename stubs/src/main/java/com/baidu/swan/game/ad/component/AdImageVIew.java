// Stand-in for com.baidu.swan.game.ad.component.AdImageVIew of Baidu's swan game ad library (no
// registry serves it): called members only. An ImageView that loads its picture from a url off the
// main thread; an empty url clears it.
package com.baidu.swan.game.ad.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdImageVIew extends ImageView {
    private volatile String url;

    public AdImageVIew(Context context) {
        super(context);
    }

    public AdImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        setImageDrawable(null);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageUrl.equals(url)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                    // a picture that cannot be fetched leaves the view empty
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "ad-image").start();
    }
}
