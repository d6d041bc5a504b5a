// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj:
// the request runner behind AsyncHttpClient (and the relocated copy under
// com.nearme.instant.minigame.loopj), over HttpURLConnection.
package com.nearme.instant.loopj.android.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

import javax.net.ssl.SSLException;

/**
 * One request run on a worker thread: sends it, retries failures the retry rules allow, and
 * hands the answer to its Receiver. Receivers are told onStart first, then one of the response,
 * failure or cancel outcomes, and onFinish last (not after a cancel).
 */
public final class HttpCall implements Runnable {

    /**
     * What a request's answer goes to.
     */
    public interface Receiver {
        /**
         * Headers this receiver adds to the request (e.g. a Range to resume a file).
         */
        Map<String, String> requestHeaders();

        void start();

        void retry(int retryNo);

        /**
         * Reads the body. Returning normally ends the request; throwing an IOException counts as a
         * failed attempt.
         */
        void response(HttpCall call, int statusCode, List<String[]> headers, InputStream body, long contentLength) throws IOException;

        void failure(int statusCode, List<String[]> headers, byte[] body, Throwable error);

        void cancel();

        void finish();
    }

    /**
     * Exceptions that are retried although the default rules would not retry them.
     */
    static final Set<Class<?>> RETRY_WHITELIST = new CopyOnWriteArraySet<Class<?>>();

    public static void allowRetry(Class<?> exceptionClass) {
        if (exceptionClass != null) {
            RETRY_WHITELIST.add(exceptionClass);
        }
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> formFields;
    private final Map<String, File> formFiles;
    private final String contentType;
    private final Receiver receiver;
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean followRedirects;
    private final int maxRetries;
    private final int retrySleepMillis;

    private volatile boolean cancelled;
    private volatile boolean finished;
    private volatile Object tag;
    private volatile Future<?> future;

    public HttpCall(String method, String url, Map<String, String> headers, Map<String, String> formFields,
            Map<String, File> formFiles, String contentType, Receiver receiver, int connectTimeout, int readTimeout,
            boolean followRedirects, int maxRetries, int retrySleepMillis) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
        this.formFields = formFields;
        this.formFiles = formFiles;
        this.contentType = contentType;
        this.receiver = receiver;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.followRedirects = followRedirects;
        this.maxRetries = maxRetries;
        this.retrySleepMillis = retrySleepMillis;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (finished) {
            return false;
        }
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public void run() {
        if (cancelled) {
            finished = true;
            receiver.cancel();
            return;
        }
        receiver.start();
        int attempt = 0;
        while (true) {
            if (cancelled) {
                finished = true;
                receiver.cancel();
                return;
            }
            try {
                execute();
                break;
            } catch (IOException e) {
                if (cancelled) {
                    finished = true;
                    receiver.cancel();
                    return;
                }
                if (attempt < maxRetries && isRetryable(e)) {
                    attempt++;
                    receiver.retry(attempt);
                    try {
                        Thread.sleep(retrySleepMillis);
                    } catch (InterruptedException interrupted) {
                        finished = true;
                        receiver.cancel();
                        return;
                    }
                    continue;
                }
                receiver.failure(0, null, null, e);
                break;
            }
        }
        finished = true;
        receiver.finish();
    }

    private static boolean isRetryable(IOException e) {
        for (Class<?> allowed : RETRY_WHITELIST) {
            if (allowed.isInstance(e)) {
                return true;
            }
        }
        return !(e instanceof UnknownHostException || e instanceof InterruptedIOException || e instanceof SSLException);
    }

    private void execute() throws IOException {
        String target = url;
        if ("GET".equals(method) || "HEAD".equals(method)) {
            String query = encodeForm(formFields);
            if (!query.isEmpty()) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(followRedirects);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            Map<String, String> extra = receiver.requestHeaders();
            if (extra != null) {
                for (Map.Entry<String, String> header : extra.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if ("POST".equals(method) || "PUT".equals(method)) {
                writeBody(connection);
            }
            int status = connection.getResponseCode();
            List<String[]> responseHeaders = new ArrayList<String[]>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() == null) {
                    continue;
                }
                for (String value : header.getValue()) {
                    responseHeaders.add(new String[]{header.getKey(), value});
                }
            }
            InputStream body = status >= 400 ? connection.getErrorStream() : ("HEAD".equals(method) ? null : connection.getInputStream());
            try {
                receiver.response(this, status, responseHeaders, body, connection.getContentLengthLong());
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        if (formFiles != null && !formFiles.isEmpty()) {
            String boundary = "----HttpCallBoundary" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (formFields != null) {
                for (Map.Entry<String, String> field : formFields.entrySet()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n");
                    out.write(field.getValue().getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            for (Map.Entry<String, File> file : formFiles.entrySet()) {
                out.writeBytes("--" + boundary + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                copy(new FileInputStream(file.getValue()), out);
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.flush();
            out.close();
        } else {
            byte[] data = encodeForm(formFields).getBytes("UTF-8");
            connection.setRequestProperty("Content-Type",
                    contentType != null ? contentType : "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    private static String encodeForm(Map<String, String> fields) throws IOException {
        if (fields == null || fields.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
