package org.elrarix.lib;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheForceInterceptor implements Interceptor {

    private static final String TAG = "CacheForceInterceptor";


    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String time = response.header("Date");

        Response.Builder builder = response.newBuilder();
        builder.removeHeader("Pragma").removeHeader("Expires").removeHeader("Cache-Control").removeHeader("Date");
        // The date is formatted in US locale as RFC 1123. This uses the GMT time zone to match
        // the text.
        DateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
        String now = rfc1123.format(new Date());
        builder.header("Date", now);
        // Successful and 304 responses get a max-age of 60 * 60 * 2 = 7200 seconds, which is two
        // hours; any other status is marked not to be stored.
        if (response.isSuccessful() || response.code() == 304) {
            builder.header("Cache-Control", "public, max-age=" + (60 * 60 * 2));
        } else {
            builder.header("Cache-Control", "no-cache, no-store");
        }
        return builder.build();
    }
}
