/*
 * Serves HTTP-style requests that arrive as ContentValues and launch instant apps from them.
 * handleRequest parses the raw request header bytes with LocalServerHTTPSession and picks one
 * outcome for each request: a rejected caller, a rejected host, an unsupported method, a missing
 * path, an app launch, a placeholder image, or an unsupported path. It stores that outcome as a
 * CachedResponse in the shared RESPONSE_CACHE under a new content URI and returns the URI. A later
 * queryResponse call with that same URI removes the entry and turns it into a one-row cursor that
 * holds a complete HTTP response, so each result can be read only once. Launches go through
 * launchPackage and launchInstantApp, which build an app source URI, grant URI read permissions,
 * fill statistics maps and hand off to a preload task.
 */
package org.brivirel.dispatch.localacceptor;

import app.core.LauncherUriHelper;
import app.core.ResourceUriProvider;
import app.core.AppPrefs;
import app.core.LogPrefix;
import app.core.StatisticsHelper;
import app.core.PreloadManager2;
import app.core.PreloadTask;
import app.core.TopAppUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LocalServiceUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class works as a namespace; the only mutable state is
 * RESPONSE_CACHE, which handleRequest and queryResponse share.
 */
public class AcceptorHandlerV4 {

    public static final String TAG = "AcceptorHandlerV4";

    /**
     * isScheduleUri compares against this whole string exactly, so a trailing slash or an added
     * query does not match.
     */
    public static final String SCHEDULE_URI = "content://com.nearme.instant.platform.localacceptor/2200/Schedule";

    /**
     * This is looked up in lower case because decodeRequest lower-cases every header name.
     */
    public static final String REFERER_KEY = "referer";
    public static final String BUILD_MSG_ERROR_PREFIX = "build msg error:";
    /**
     * Single-letter keys read from the parsed request query: package name (i), page (p) and the
     * nested params string (a); extractOriginTop writes the cleaned params back under a.
     */
    public static final String PACKAGE_NAME_KEY = "i";
    public static final String PAGE_KEY = "p";
    public static final String PARAMS_KEY = "a";
    /**
     * launchPackage splits these out of the params string only when both markers occur in it, or
     * when the preview id occurs.
     */
    public static final String PROMPT_KEY = "__PROMPT__";
    public static final String NAME_KEY = "__NAME__";
    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String MIME_IMAGE_PNG = "image/png";
    /**
     * handleRequest appends System.currentTimeMillis() to this prefix to build the URI that serves
     * as the cache key.
     */
    public static final String LOCAL_ACCEPTOR_URI_PREFIX = "content://com.nearme.instant.platform.localacceptor/";
    /**
     * In debug builds the request body is treated as a file name under this prefix and its content
     * is logged.
     */
    public static final String LOCAL_FILE_URI_PREFIX = "content://com.nearme.instant.local.service.file/";
    /**
     * Keys of the ContentValues that handleRequest reads; the port value must be present, because
     * it is unboxed to an int.
     */
    public static final String REQUEST_HEADER_KEY = "REQUEST_HEADER";
    public static final String QUERY_PORT_KEY = "QUERY_PORT";
    public static final String QUERY_BODY_KEY = "QUERY_BODY";
    public static final String QUERY_PROCESS_KEY = "QUERY_PROCESS";
    public static final String QUERY_TAG_KEY = "QUERY_TAG";
    public static final String QUERY_FROM_PROCESS_KEY = "queryFromProcess";
    /**
     * Maps a handleRequest result URI string to its response; ConcurrentHashMap lets handling and
     * querying run on different threads, and queryResponse removes each entry when it reads it.
     */
    public static final Map<String, CachedResponse> RESPONSE_CACHE = new ConcurrentHashMap<>();
    /**
     * Keys inside the nested params string; extractOriginTop returns the first value and drops
     * both pairs from the rewritten params.
     */
    public static final String URL_ORIGIN_TOP_KEY = "url_origin_top";
    public static final String URL_IS_TOP_KEY = "url_is_top";

    /**
     * Return values of classifyPath, which handleRequest switches on.
     */
    public static final int PATH_TYPE_OTHER = 0;
    public static final int PATH_TYPE_ROOT = 1;
    public static final int PATH_TYPE_IMAGE = 2;

    /**
     * isTrustedHost compares a referer's host against these for exact equality, so a subdomain of
     * a listed host does not match.
     */
    public static final String[] TRUSTED_HOSTS = new String[] {
            "statres.quickapp.cn", "storage-one.cdn.example", "download-two.cdn.example"
    };

    /**
     * Each constant carries the numeric code and reason phrase that buildHttpResponse writes into
     * the status line and toCursor writes into the status column.
     */
    public enum Status {
        OK(200, "OK"), BAD_REQUEST(400, "Bad Request"), FORBIDDEN(403, "Forbidden"), NOT_FOUND(
                404,
                "Not Found"), INTERNAL_ERROR(500,
                "Internal Server Error"), NOT_IMPLEMENTED(501, "Not Implemented");

        int code;
        String desc;

        Status(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

    }

    /**
     * Only codes 0 to 2 are named here; buildResultMessage also handles the literal codes 3 to 5,
     * 7 and 9 to 20.
     */
    public interface ResultCodes {
        int CODE_SUCCESS = 0;
        int CODE_LAUNCH_FAIL = 1;
        int CODE_ILLEGAL_PACKAGE = 2;
    }

    /**
     * Column names of the single-row cursor built by CachedResponse.toCursor.
     */
    public interface CursorColumns {
        String COLUMN_STATUS = "status";
        String COLUMN_MIME_TYPE = "mimeType";
        String COLUMN_DATA = "data";
    }

    /**
     * A stored result of handleRequest; data may be null (onelink, forbidden and not-found
     * replies), and it then yields a response with Content-Length 0.
     */
    public static class CachedResponse {
        public Status status;
        public String mimeType;
        public String data;

        public CachedResponse(Status status, String mimeType, String data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        /**
         * The response bytes are rebuilt on every call, so the Date header reflects the time of
         * the query, not the time the request was handled.
         */
        public Cursor toCursor() {
            Object[] values = new Object[] {status.code, mimeType, buildHttpResponseBytes(status, mimeType, data)};
            // The second argument is only the initial row capacity; exactly one row is added.
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    AcceptorHandlerV4.CursorColumns.COLUMN_STATUS,
                    AcceptorHandlerV4.CursorColumns.COLUMN_MIME_TYPE,
                    AcceptorHandlerV4.CursorColumns.COLUMN_DATA
            }, 3);
            cursor.addRow(values);
            return cursor;
        }
    }

    /**
     * Thrown by the request parser and carries the Status that fits the failure: BAD_REQUEST for a
     * malformed request line, INTERNAL_ERROR for a read error.
     */
    public static final class ResponseException extends Exception {
        private final Status status;

        public ResponseException(Status status, String message) {
            super(message);
            this.status = status;
        }

        public ResponseException(Status status, String message, Exception e) {
            super(message, e);
            this.status = status;
        }

        public Status getStatus() {
            return this.status;
        }

    }

    /**
     * Parses the request line, query parameters and headers of an HTTP request.
     */
    public static class LocalServerHTTPSession {
        public static final String QUERY_STRING_KEY = "NanoHttpd.QUERY_STRING";

        /**
         * Filled only by parse; uri holds the URL-decoded path without its query string, and
         * method is null for any verb not in Method.
         */
        public String uri;
        public Method method;
        public Map<String, String> parameters;
        public Map<String, String> headers;

        /**
         * Private, so instances come only from parse, which always sets both maps to non-null
         * HashMaps.
         */
        private LocalServerHTTPSession() {}

        /**
         * Example: the bytes of "GET /?i=com.a HTTP/1.1\r\nHost: x\r\n\r\n" give method GET, uri
         * "/", parameters {i=com.a} and headers {host=x}; with empty input, method and uri both
         * stay null. The bytes are read with the platform default charset, and a null array throws
         * NullPointerException.
         */
        public static LocalServerHTTPSession parse(byte[] requestHeaderBytes)
                throws ResponseException {
            LocalServerHTTPSession session = new LocalServerHTTPSession();
            session.parameters = new HashMap<>();
            session.headers = new HashMap<>();

            BufferedReader inReader =
                    new BufferedReader(
                            new InputStreamReader(
                                    new ByteArrayInputStream(
                                            requestHeaderBytes,
                                            0,
                                            requestHeaderBytes.length)));
            // Collects the method and uri strings from decodeRequest before they are converted and
            // stored on the session.
            Map<String, String> pre = new HashMap<>();
            decodeRequest(inReader, pre, session.parameters, session.headers);

            // Method.lookup returns null for verbs such as PATCH, and also when decodeRequest
            // stored no method.
            session.method = Method.lookup(pre.get("method"));
            session.uri = pre.get("uri");
            return session;
        }

        /**
         * Reads the request line and then the header block into the three maps; a blank request
         * line or a missing URI throws BAD_REQUEST, and an IOException is wrapped as
         * INTERNAL_ERROR.
         */
        public static void decodeRequest(
                BufferedReader inReader,
                Map<String, String> pre,
                Map<String, String> parameters,
                Map<String, String> headers)
                throws ResponseException {
            try {
                String inLine = inReader.readLine();
                // With no input at all, the maps stay empty and no uri is stored, so the caller
                // sees null.
                if (inLine == null) {
                    return;
                }
                StringTokenizer st = new StringTokenizer(inLine);
                if (!st.hasMoreTokens()) {
                    throw new ResponseException(Status.BAD_REQUEST,
                            "BAD REQUEST: Syntax error. Usage: GET /example/file.html");
                }

                pre.put("method", st.nextToken());

                if (!st.hasMoreTokens()) {
                    throw new ResponseException(Status.BAD_REQUEST,
                            "BAD REQUEST: Missing URI. Usage: GET /example/file.html");
                }

                String uri = st.nextToken();

                // Decode parameters from the URI
                int qmi = uri.indexOf('?');
                // The query is split off at the first '?' and decoded into parameters before the
                // path is decoded, so an encoded %3F inside the path does not split it.
                if (qmi >= 0) {
                    decodeParameters(uri.substring(qmi + 1), parameters);
                    uri = decodeUrlComponent(uri.substring(0, qmi));
                } else {
                    uri = decodeUrlComponent(uri);
                }

                // If there's another token, it's protocol version,
                // followed by HTTP headers. Ignore version but parse headers.
                // Header names are lower-cased since they are
                // case insensitive and vary by client.
                if (st.hasMoreTokens()) {
                    // Headers are read only when the request line has a third token, so "GET /" by
                    // itself yields no headers even if header lines follow.
                    String line = inReader.readLine();
                    // Reading stops at the first blank line, which ends the header block, or at
                    // the end of input.
                    while (line != null && line.trim().length() > 0) {
                        int p = line.indexOf(':');
                        // Lines without a colon are skipped; if a header name repeats, the later
                        // value replaces the earlier one.
                        if (p >= 0) {
                            // Header values are URL-decoded as well, so a '+' or "%20" in a header
                            // such as Referer becomes a space.
                            headers.put(line.substring(0, p).trim().toLowerCase(),
                                    URLDecoder.decode(line.substring(p + 1).trim(), "UTF-8"));
                        }
                        line = inReader.readLine();
                    }
                }

                // The uri is stored only after the headers are read, so it is absent if reading
                // fails first.
                pre.put("uri", uri);
            } catch (IOException ioe) {
                throw new ResponseException(Status.INTERNAL_ERROR,
                        "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage(), ioe);
            }
        }

        public final Map<String, String> getHeaders() {
            return headers;
        }

        public final Method getMethod() {
            return method;
        }

        public final Map<String, String> getParameters() {
            return parameters;
        }

        public final String getUri() {
            return uri;
        }

        /**
         * Decodes parameters in percent-encoded URI-format ( e.g. "name=Jack%20Daniels&pass=Single%20Malt" ) and adds them
         * to given Map.
         */
        public static void decodeParameters(String params, Map<String, String> p) {
            // A null string adds nothing to the map.
            if (params == null) {
                return;
            }

            // Example: "a=1&b&c=x%3Dy" gives {a=1, b="", c="x=y"}; the split is at the first '='
            // only, keys are trimmed but values are not, and a repeated key keeps its last value.
            StringTokenizer st = new StringTokenizer(params, "&");
            while (st.hasMoreTokens()) {
                String e = st.nextToken();
                int sep = e.indexOf('=');
                if (sep >= 0) {
                    p.put(decodeUrlComponent(e.substring(0, sep)).trim(),
                            decodeUrlComponent(e.substring(sep + 1)));
                } else {
                    p.put(decodeUrlComponent(e).trim(), "");
                }
            }
        }

        /**
         * URLDecoder also turns '+' into a space; a malformed escape such as "%zz" throws
         * IllegalArgumentException, which is not caught here or in decodeRequest and so reaches
         * the caller of parse.
         */
        public static String decodeUrlComponent(String rawPath) {
            String decoded = null;
            try {
                decoded = URLDecoder.decode(rawPath, "UTF8");
            } catch (UnsupportedEncodingException e) {
                // shall never happen
            }
            return decoded;
        }

        /**
         * HTTP Method
         */
        public enum Method {
            GET,
            PUT,
            POST,
            DELETE,
            HEAD,
            ;

            /**
             * Matching ignores case, so "get" finds GET; a null or unknown name returns null,
             * because equalsIgnoreCase(null) is false.
             */
            public static Method lookup(String method) {
                for (Method m : Method.values()) {
                    if (m.toString().equalsIgnoreCase(method)) {
                        return m;
                    }
                }
                return null;
            }
        }
    }

    /**
     * Accepts null; a failing close is printed rather than thrown, so cleanup in finally blocks
     * cannot replace the original result.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin alias for buildHttpResponse, called from CachedResponse.toCursor.
     */
    public static byte[] buildHttpResponseBytes(Status status, String mimeType, String data) {
        return buildHttpResponse(status, mimeType, data);
    }

    /**
     * Only wraps the values; the response bytes are produced later, when toCursor runs.
     */
    public static CachedResponse createResponse(Status status, String mimeType, String data) {
        return new CachedResponse(status, mimeType, data);
    }

    /**
     * Builds the status line, CORS, Server and keep-alive headers, then either the placeholder
     * image or a text body; the text and its Content-Length both use the platform default charset,
     * so the length matches the bytes that are sent.
     */
    public static byte[] buildHttpResponse(Status status, String mimeType, String data) {
        // A new formatter is made on every call, because SimpleDateFormat is not thread-safe and
        // this method can run on several threads at once.
        SimpleDateFormat gmtFrmt =
                new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder sb = new StringBuilder();
        // A space follows the reason phrase, e.g. "HTTP/1.1 200 OK \r\n".
        sb.append("HTTP/1.1 ").append(status.getCode()).append(" ")
                .append(status.getDesc()).append(" ").append("\r\n");

        sb.append("Content-Type: ").append(mimeType).append("\r\n");

        sb.append("Date: ").append(gmtFrmt.format(new Date())).append("\r\n");

        String acceptEncoding = "*";
        sb.append("Access-Control-Allow-Origin: ").append(acceptEncoding).append("\r\n");

        sb.append("Access-Control-Expose-Headers: ").append("Server").append("\r\n");

        sb.append("Server: ").append(getServerName()).append("\r\n");

        sb.append("Connection: keep-alive\r\n");

        // The body "image" together with the PNG MIME type marks an image reply; the literal text
        // is never sent, and the asset bytes are sent instead.
        if ("image".equals(data) && MIME_IMAGE_PNG.equals(mimeType)) {
            return appendImageResponse(sb);
        }

        if (TextUtils.isEmpty(data)) {
            sb.append("Content-Length: ").append(0).append("\r\n");
        } else {
            // This counts bytes, not chars: under a UTF-8 default charset, "é" counts as 2.
            sb.append("Content-Length: ").append(data.getBytes().length).append("\r\n");
        }
        // The empty line ends the header block and must come before any body.
        sb.append("\r\n");

        if (!TextUtils.isEmpty(data)) {
            sb.append(data);
        }
        return sb.toString().getBytes();
    }

    /**
     * Finishes the headers and appends the placeholder image; if the asset cannot be loaded, the
     * response is headers only with Content-Length 0.
     */
    public static byte[] appendImageResponse(StringBuilder sb) {
        byte[] placeHolderImage = loadPlaceholderImage();
        if (placeHolderImage != null) {
            sb.append("Content-Length: ").append(placeHolderImage.length).append("\r\n");
        } else {
            sb.append("Content-Length: ").append(0).append("\r\n");
        }
        sb.append("\r\n");

        byte[] httpBytes = sb.toString().getBytes();

        byte[] responseBytes = httpBytes;
        if (placeHolderImage != null) {
            // The header bytes come first and the raw PNG bytes follow in the same array; the
            // image is not turned into a String, so its binary content is not changed by a
            // charset.
            responseBytes = new byte[httpBytes.length + placeHolderImage.length];
            System.arraycopy(httpBytes, 0, responseBytes, 0, httpBytes.length);
            System.arraycopy(placeHolderImage, 0, responseBytes, httpBytes.length,
                    placeHolderImage.length);
        }
        return responseBytes;

    }

    /**
     * Reads the asset "img.png" fully in 16 KiB chunks and returns null on any IOException; the
     * file is read again on every image response.
     */
    public static byte[] loadPlaceholderImage() {
        java.io.InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = AppUtil.getAppContext().getAssets().open("img.png");
            outputStream = new ByteArrayOutputStream();
            byte[] inputBytes = new byte[16 * 1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(inputBytes, 0, inputBytes.length)) != -1) {
                outputStream.write(inputBytes, 0, bytesRead);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return null;
    }

    /**
     * Returns a JSON string {"code":n,"msg":...}; for example, code 1 with "com.a" gives
     * {"code":1,"msg":"Fail to launch app: com.a"}. Codes 6, 8 and any other code not listed fall
     * to the default "Unknown res: n", and a JSONException falls back to a plain-text prefix
     * followed by the code.
     */
    public static String buildResultMessage(int code, String packageName) {
        String msg = null;
        switch (code) {
            case AcceptorHandlerV4.ResultCodes.CODE_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsonObject.put("msg", "Success");
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build success msg error", e);
                }
                break;
            case AcceptorHandlerV4.ResultCodes.CODE_LAUNCH_FAIL:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", "Fail to launch app: " + packageName);
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build fail msg error", e);
                }
                break;
            case AcceptorHandlerV4.ResultCodes.CODE_ILLEGAL_PACKAGE:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 2);
                    jsonObject.put("msg", "Illegal package: " + packageName);
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build illegal package msg error", e);
                }
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 3);
                    jsonObject.put("msg", "Find no package");
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build find no package msg error", e);
                }
                break;
            case 4:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 4);
                    jsonObject.put("msg", "Check package timeout");
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build timeout msg error", e);
                }
                break;
            case 5:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 5);
                    jsonObject.put("msg", "Mini platform version incompatible");
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build incompatible msg error", e);
                }
                break;
            case 7:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 7);
                    jsonObject.put("msg", "user forbid");
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    // This fallback text has a space after the colon, unlike
                    // BUILD_MSG_ERROR_PREFIX, so a client that parses the text sees two forms.
                    msg = "build msg error: " + code;
                    LogUtility.e(TAG, "build forbid msg error", e);
                }
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    // For codes 9 to 20, the message is the entry of PreloadTask.RESULT_NAMES at
                    // the same index as the code.
                    jsonObject.put("msg", PreloadTask.RESULT_NAMES[code]);
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = "build msg error: " + code;
                    LogUtility.e(TAG, "build user check msg", e);
                }
                break;
            default:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("msg", "Unknown res: " + code);
                    msg = jsonObject.toString();
                } catch (JSONException e) {
                    msg = BUILD_MSG_ERROR_PREFIX + code;
                    LogUtility.e(TAG, "build default msg error", e);
                }
                break;
        }
        return msg;
    }

    /**
     * The body carries the exception class and its full stack trace, with a 500 status.
     */
    public static CachedResponse internalErrorResponse(Exception e) {
        return new CachedResponse(Status.INTERNAL_ERROR, MIME_TEXT_PLAIN,
                "SERVER INTERNAL ERROR: " + e.getClass() + ": " + Log.getStackTraceString(e));
    }

    /**
     * Builds a 403 cursor directly, with the exception message as the body.
     */
    public static Cursor forbiddenCursor(IllegalAccessException e) {
        return new CachedResponse(Status.FORBIDDEN, MIME_TEXT_PLAIN,
                e.getMessage()).toCursor();
    }

    /**
     * Joins pairs as k=v with '&' and encodes nothing; the order follows the map's iteration
     * order, and an empty map gives "".
     */
    public static String buildQuery(Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        for (String k : query.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(k);
            sb.append("=");
            sb.append(query.get(k));
        }
        return sb.toString();
    }

    public static String getServerName() {
        return "InstantPlatform";
    }

    /**
     * Does no decoding and keeps only pairs that split into exactly two parts: "a=1&b&c=x=y" gives
     * {a=1}. The query must not be null; an empty string gives an empty map.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        String[] pair = query.split("&");
        for (String s : pair) {
            String[] p = s.split("=");
            if (p.length == 2) {
                result.put(p[0], p[1]);
            }
        }
        return result;
    }

    /**
     * Example: "/" gives ROOT and "/images/a.png" gives IMAGE, while "/images" without the
     * trailing slash, an empty path and null all give OTHER.
     */
    public static int classifyPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return PATH_TYPE_OTHER;
        }
        if (path.equals("/")) {
            return PATH_TYPE_ROOT;
        }
        if (path.startsWith("/images/")) {
            return PATH_TYPE_IMAGE;
        }
        return PATH_TYPE_OTHER;
    }

    /**
     * Uses substring containment on the raw config strings, so "com.a" also matches a list that
     * contains "com.ab". With needLimit true, any black-list hit returns true; otherwise a
     * white-list hit exempts the package. An unparsable config returns false.
     */
    public static boolean isInBlackList(String pkgName, boolean needLimit) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        String jsonStr = ConfigManager.getInstance().getUrlAndDpBlackList();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String dp_black_list = jsonObject.optString("mUrlAndDpBlackList");
                if (!TextUtils.isEmpty(dp_black_list) && dp_black_list.contains(pkgName)) {
                    if (needLimit) {
                        return true;
                    }
                    String whit_list = jsonObject.optString("mDpWhiteList");
                    if (TextUtils.isEmpty(whit_list) || !whit_list.contains(pkgName)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null uri returns false instead of throwing.
     */
    public static boolean isScheduleUri(Uri uri) {
        return uri != null && SCHEDULE_URI.equals(uri.toString());
    }

    /**
     * remove, not get, makes each response readable once, so a second query for the same URI
     * returns null. Any exception, including a null uri, is turned into a 500 cursor.
     */
    public static Cursor queryResponse(Context context, Uri uri) {
        try {
            CachedResponse response = RESPONSE_CACHE.remove(uri.toString());
            return response != null ? response.toCursor() : null;
        } catch (Exception e) {
            return internalErrorResponse(e).toCursor();
        }
    }

    /**
     * Parses the referer as a URI and compares only its host; a referer with no host gives a null
     * host and returns false.
     */
    public static boolean isTrustedHost(String referer) {
        if (TextUtils.isEmpty(referer)) {
            return false;
        }
        String host = Uri.parse(referer).getHost();
        for (String trustedHost : TRUSTED_HOSTS) {
            if (trustedHost.equals(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "refer" when the referer matches a white-list regex whose value accepts the target
     * app (E_app). Otherwise it returns "url", unless the referer host is in TRUSTED_HOSTS; then
     * it returns "auto" only when h5CommonParams decodes to JSON with launchType "auto", and
     * "click" in every other case.
     */
    public static String resolveLaunchType(Map<String, String> extraInfo, String h5CommonParams) {
        JSONObject refWhiteList = getJumpControlConfig().optJSONObject("url.refer.whiteList");
        String refer = extraInfo.get("E_refer");
        if (refWhiteList != null && !TextUtils.isEmpty(refer)) {
            Iterator<String> keyIterator = refWhiteList.keys();
            while (keyIterator.hasNext()) {
                String regex = keyIterator.next();
                if (TextUtils.isEmpty(regex)) {
                    continue;
                }
                String value = refWhiteList.optString(regex);
                // Each config key is compiled as a regex on every call and matched with find(), so
                // it can match anywhere in the referer; an invalid pattern throws
                // PatternSyntaxException out of this method.
                Pattern compile = Pattern.compile(regex);
                Matcher matcher = compile.matcher(refer);
                if (matcher.find()) {
                    if (OnBackPressUtils
                            .contains(value, extraInfo.get("E_app"))) {
                        LogUtility.w(TAG, "checkUrlAvailable referWhiteList success:destQuickAppName="
                                + extraInfo.get("E_app"));
                        return "refer";
                    }
                }
            }
        }

        String launchType = "url";

        try {
            h5CommonParams = Uri.decode(h5CommonParams);
        } catch (Exception e) {
            LogUtility.w(TAG, "h5CommonParams format error");
        }

        boolean isIframeComponent = AcceptorHandlerV4.isTrustedHost(refer);
        if (isIframeComponent) {
            String interactType = null;
            try {
                JSONObject h5CommonParamsJson = new JSONObject(h5CommonParams);
                // getString throws when the key is absent; that case and an empty or unparsable
                // h5CommonParams all end as "", which leads to "click".
                interactType = h5CommonParamsJson.getString("launchType");
            } catch (JSONException e) {
                LogUtility.w(TAG, "deliver server sdk calling , h5CommonParams is null");
                interactType = "";
            }

            if ("auto".equals(interactType)) {
                // only an explicit auto launch stays auto
                launchType = "auto";
            } else {
                // everything else counts as a click
                launchType = "click";
            }
        }
        return launchType;
    }

    /**
     * Never returns null: an empty or unparsable config gives an empty JSONObject, so callers can
     * use the opt* methods directly.
     */
    public static JSONObject getJumpControlConfig() {
        String cloudConfig = ConfigManager.getInstance().getJumpControl();
        if (TextUtils.isEmpty(cloudConfig)) {
            return new JSONObject();
        }

        JSONObject o = null;
        try {
            o = new JSONObject(cloudConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (o == null) {
            o = new JSONObject();
        }
        return o;
    }

    /**
     * Extracts url_origin_top from the query and writes the remaining params,
     * without url_origin_top and url_is_top, back under the params key.
     */
    public static String extractOriginTop(String query, Map<String, String> parameters) {
        String originTop = null;
        // Returns null and leaves parameters untouched unless the key text occurs; the check is on
        // substrings, so a longer key that contains it passes, and parameters are then rewritten
        // even if no pair matches exactly.
        if (TextUtils.isEmpty(query) || !query.contains(URL_ORIGIN_TOP_KEY)) {
            return originTop;
        }
        try {
            StringBuilder sb = new StringBuilder();
            String[] pair = query.split("&");
            for (String s : pair) {
                String[] p = s.split("=");
                if (p.length != 2) {
                    continue;
                }
                if (URL_ORIGIN_TOP_KEY.equals(p[0])) {
                    originTop = Uri.decode(p[1]);
                } else if (!URL_IS_TOP_KEY.equals(p[0])) {
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(p[0]);
                    sb.append("=");
                    sb.append(p[1]);
                }
            }
            // The cleaned string overwrites the params entry that the caller passed in, so later
            // steps never see these two keys.
            parameters.put(PARAMS_KEY, sb.toString());
        } catch (Exception e) {
            LogUtility.e(TAG, "parse origin uri fail");
        }

        return originTop;
    }

    /**
     * Checks the package, pulls the special keys out of the params string, encodes the rest and
     * launches. The reply is always 200 when the package check passes, and the launch result
     * appears only as the code inside the JSON body.
     */
    public static CachedResponse launchPackage(Context context, Map<String, String> parameters,
            long clientStart, String callingPkg, Map<String, String> extraStatInfo) {
        LogPrefix.set("platform:");
        StatisticsHelper.getInstance().recordEvent("918", null);
        String packageName = parameters.get(PACKAGE_NAME_KEY);
        String page = parameters.get(PAGE_KEY);
        String query = parameters.get(PARAMS_KEY);
        String h5CommonParams = "";
        if (TextUtils.isEmpty(packageName)) {
            LogUtility.w(TAG, "launch fail:packageName is Empty:" + packageName);
            return new CachedResponse(Status.BAD_REQUEST, MIME_TEXT_PLAIN,
                    "BAD REQUEST: Have no request package.");
        }
        // needLimit is true here, so the white list cannot exempt a black-listed package on this
        // path.
        if (isInBlackList(packageName, true)) {
            LogUtility.w(TAG, "launch fail:isBlackListPackage:" + packageName);
            return new CachedResponse(Status.BAD_REQUEST, MIME_TEXT_PLAIN,
                    "BAD REQUEST: Black List Package.");
        }
        // A query that has only one of the two markers goes to the else branch, and its markers
        // stay inside the forwarded query.
        if (query != null && ((query.contains(PROMPT_KEY) && query.contains(NAME_KEY))
                || query.contains("__previewRpkVersionId__"))) {
            Map<String, String> paramMap = parseQuery(query);
            if (paramMap.containsKey(PROMPT_KEY)) {
                parameters.put(PROMPT_KEY, paramMap.remove(PROMPT_KEY));
            }
            if (paramMap.containsKey(NAME_KEY)) {
                parameters.put(NAME_KEY, paramMap.remove(NAME_KEY));
            }
            if (paramMap.containsKey("__previewRpkVersionId__")) {
                parameters.put("__previewRpkVersionId__",
                        paramMap.remove("__previewRpkVersionId__"));
            }
            if (paramMap.containsKey("h5_common_params")) {
                h5CommonParams = paramMap.remove("h5_common_params");
            }
            // The rebuilt query is percent-encoded as a whole, so '&' and '=' become %26 and %3D;
            // for example, "x=1&y=2" becomes "x%3D1%26y%3D2", a single value appended to the
            // source URI.
            query = Uri.encode(buildQuery(paramMap));
        } else if (!TextUtils.isEmpty(query)) {
            // Here h5_common_params is only copied out of a parsed copy; it stays inside the query
            // that is forwarded.
            Map<String, String> parseQuery = parseQuery(query);
            if (parseQuery.containsKey("h5_common_params")) {
                h5CommonParams = parseQuery.remove("h5_common_params");
            }
            // The second argument of Uri.encode lists characters to leave unencoded; every one of
            // them is already unreserved, so this encodes the same as Uri.encode(query).
            query = Uri.encode(query, "UTF-8");
        }
        int res = launchInstantApp(context, packageName, page, query, parameters, clientStart,
                callingPkg, extraStatInfo, h5CommonParams);
        // The JSON message is built from the preload task's result code.
        String msg = buildResultMessage(res, packageName);
        return new CachedResponse(Status.OK, MIME_TEXT_PLAIN, msg);
    }

    public static int launchInstantApp(Context context, String packageName, String page,
            String query, Map<String, String> getParams, long clientStart, String callingPkg,
            Map<String, String> extraStatInfo, String h5CommonParams) {
        String launchFrom = callingPkg;
        String source = "oaps://instant/app/" + packageName;
        if (!TextUtils.isEmpty(page)) {
            // A page with or without a leading slash ends up as a single "/" separator.
            if (page.startsWith("/")) {
                source = source + page;
            } else {
                source = source + "/" + page;
            }
        }
        if (!TextUtils.isEmpty(query)) {
            source = source + "?" + PAGE_KEY + "=" + query;
        }
        String platformPkg;
        // The package that receives the URI grants is the first of three local-service packages
        // found installed, checked in this order, with the last one as the default.
        if (LocalServiceUtil.isOnePlusLocalServerInstalled()) {
            platformPkg = "com.oneplus.instant.local.service";
        } else if (LocalServiceUtil.isHeyTapLocalServerInstalled()) {
            platformPkg = "com.heytap.instant.local.service";
        } else {
            platformPkg = "com.oppo.instant.local.service";
        }
        Map<String, String> launchExtras = new HashMap<>();
        launchExtras.put("calling_pkg", callingPkg);
        // The origin comes from __E_source__ in the nested params; when it is absent, "11" is
        // used.
        String originSource = getOriginSource(getParams);
        if (!TextUtils.isEmpty(originSource)) {
            launchExtras.put("origin", originSource);
        } else {
            launchExtras.put("origin", "11");
        }
        if (!TextUtils.isEmpty(callingPkg)) {
            launchExtras.put(QUERY_PROCESS_KEY, callingPkg);
        }

        PreloadTask preloadTask = PreloadManager2.getInstance().getTask(source);

        // Read access is granted before the preload task runs, so the launched side can read these
        // URIs when it starts.
        grantUriPermissions(context, platformPkg, packageName);

        // A non-null extraStatInfo is changed in place, so the caller's map (handleRequest's
        // extraInfo) gains E_app, E_l_url, E_page and E_launch_type.
        Map<String, String> extraMap = extraStatInfo != null ? extraStatInfo : new HashMap<String, String>();
        // E_app must be set before resolveLaunchType runs, because that method reads both E_app
        // and E_refer from this map.
        extraMap.put("E_app", packageName);
        extraMap.put("E_l_url", source);
        extraMap.put("E_page", page);

        launchExtras.put("EXTRA_SOURCE_TYPE", "url");
        // When a preview id was extracted into the parameters, the source type is overwritten to
        // scanPreview.
        if (getParams.containsKey("__previewRpkVersionId__")) {
            launchExtras.put("EXTRA_SOURCE_TYPE", "scanPreview");
        }
        String launchType = resolveLaunchType(extraMap, h5CommonParams);
        extraMap.put("E_launch_type", launchType);
        // For a click with no known caller, the top activity's component name serves as both
        // launchFrom and the statistics source package.
        if (TextUtils.equals(launchType, "click") && TextUtils.isEmpty(callingPkg)) {
            String componentName = TopAppUtil.getTopActivityComponentName();
            launchFrom = componentName;
            LogUtility.w(TAG, "getTopActivityComponentName:" + componentName);
            extraMap.put("E_s_package", componentName);
        }
        LaunchFromProvider launchFromProvider = ProviderManager.getDefault().getProvider("LaunchFromProvider");
        // Both maps are filed under the same session id that handleRequest created, which links
        // them to its earlier entries.
        launchFromProvider.addMapIntoGlobalStat(extraMap.get("E_session_id"), extraMap);
        launchFromProvider.addMapIntoGlobalStat(extraMap.get("E_session_id"), launchExtras);
        return preloadTask.onReceive(context, source, getParams, launchExtras, extraMap,
                null, launchFrom, clientStart, launchType, null);
    }

    /**
     * Grants the chosen package read access to five URIs: the launcher root, the app URI with the
     * package as an encoded segment, the same URI with appType 1 and with appType 2, and the
     * resource provider URI.
     */
    public static void grantUriPermissions(Context context, String platformPkg, String packageName) {
        context.grantUriPermission(platformPkg, LauncherUriHelper.getRootUri(context).buildUpon().build(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission(
                platformPkg,
                LauncherUriHelper.getAppUri(context)
                        .buildUpon()
                        .appendPath(packageName)
                        .build(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission(
                platformPkg,
                LauncherUriHelper.getAppUri(context)
                        .buildUpon()
                        .appendEncodedPath(packageName)
                        .appendQueryParameter("appType", "1")
                        .build(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission(
                platformPkg,
                LauncherUriHelper.getAppUri(context)
                        .buildUpon()
                        .appendEncodedPath(packageName)
                        .appendQueryParameter("appType", "2")
                        .build(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission(
                platformPkg,
                ResourceUriProvider.getUri(context),
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Puts the params string behind a placeholder URI so that Uri's query parser decodes
     * __E_source__. It returns "" when the params are empty and null when the key is absent;
     * launchInstantApp treats both as missing.
     */
    public static String getOriginSource(Map<String, String> getParams) {
        String paramsString = getParams.get(PARAMS_KEY);
        if (TextUtils.isEmpty(paramsString)) {
            return "";
        }
        String originSource = null;
        try {
            Uri temp = Uri.parse("hap://app/com.quickapp.center.app?" + paramsString);
            originSource = temp.getQueryParameter("__E_source__");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originSource;
    }

    /**
     * The returned URI is the key to call queryResponse with. Every branch puts a response before
     * the finally block reads it, including the onelink early return, because finally also runs on
     * return; only a failure before the try would skip it.
     */
    public static Uri handleRequest(Context context, ContentValues values, long clientStart) {
        Uri uri = Uri.parse(LOCAL_ACCEPTOR_URI_PREFIX + System.currentTimeMillis());
        String urlOriginTop = null;
        Map<String, String> extraInfo = new HashMap<>();
        // The random session id links the statistics entries written here with those written later
        // in launchInstantApp.
        String session_id = UUID.randomUUID().toString();
        extraInfo.put("E_session_id", session_id);
        LocalServerHTTPSession.Method method = null;
        String query = null;
        Map<String, String> queryParams = null;
        Map<String, String> headers = null;
        String tag = null;
        String callingPkg = null;
        try {
            // getAsInteger returns null for an absent key, and unboxing it throws, which is caught
            // below as a 500 response.
            int uriPort = values.getAsInteger(QUERY_PORT_KEY);
            callingPkg = values.getAsString(QUERY_PROCESS_KEY);
            // Keeps only the package part of a process name: "com.a:remote" becomes "com.a".
            if (!TextUtils.isEmpty(callingPkg) && callingPkg.contains(":")) {
                callingPkg = callingPkg.split(":")[0];
            }
            LogUtility.w(TAG, "callingPkg:" + callingPkg);
            LaunchFromProvider launchFromProvider = ProviderManager.getDefault().getProvider("LaunchFromProvider");
            extraInfo.put("E_s_package", callingPkg);
            extraInfo.put("type_calculate_clientStart", SystemClock.elapsedRealtime() + "");
            launchFromProvider.addMapIntoGlobalStat(session_id, extraInfo);
            byte[] requestHeaderBytes = values.getAsByteArray(REQUEST_HEADER_KEY);
            String body = values.getAsString(QUERY_BODY_KEY);
            tag = values.getAsString(QUERY_TAG_KEY);
            // Null header bytes make parse throw, which also ends in the 500 branch.
            LocalServerHTTPSession session = LocalServerHTTPSession.parse(requestHeaderBytes);
            query = session.getUri();
            queryParams = session.getParameters();
            headers = session.getHeaders();
            method = session.getMethod();
            // A onelink request is answered before any other check, with a null body and the
            // status that the helper returns.
            if (!AppPrefs.isOnelinkDisabled() && OnelinkHelper.isOnelinkParams(queryParams)) {
                RESPONSE_CACHE.put(uri.toString(),
                        new CachedResponse(OnelinkHelper.callMarketOnelink(context, queryParams), MIME_TEXT_PLAIN, null));
                return uri;
            }
            // extractOriginTop rewrites queryParams' params entry in place before launchPackage
            // reads it.
            if (queryParams.containsKey(PARAMS_KEY)) {
                urlOriginTop = extractOriginTop(queryParams.get(PARAMS_KEY), queryParams);
                try {
                    // A null or hostless urlOriginTop only logs a warning and does not fail the
                    // request.
                    String host = Uri.parse(urlOriginTop).getHost();
                    extraInfo.put("type_calculate_E_h5_url", host);
                } catch (Exception e) {
                    LogUtility.w("AcceptorHandlerV4", "urlOriginTop is not correct");
                }

            }
            // Header names were lower-cased by the parser, so lower-case keys are required here.
            String host = headers.get("host");
            String origin = headers.get("origin");
            String refer = headers.get(REFERER_KEY);
            extraInfo.put("E_refer", refer);
            LogUtility.w(TAG, "on handle: " + method + "\t" + query + "\t" + queryParams + "\t" + origin + "\t" + uriPort + "\t" + callingPkg);
            // query holds the decoded request path, e.g. "/"; a null uri makes Uri.parse throw and
            // leads to a 500 response.
            String path = Uri.parse(query).getPath();
            // The checks run in a fixed order (rejected caller, localhost host, PUT or POST,
            // missing path, then path kind), and the first match decides the response.
            if (isRejectedProcess(callingPkg)) {
                LogUtility.w(TAG, "launch fail: isRejectedProcess, callingPkg:" + callingPkg);
                RESPONSE_CACHE.put(uri.toString(), new CachedResponse(Status.FORBIDDEN, MIME_TEXT_PLAIN, null));
                Map<String, String> map = new HashMap<>();
                map.put(QUERY_FROM_PROCESS_KEY, callingPkg);
                map.putAll(extraInfo);
                StatisticsHelper.getInstance().recordEvent("9120", map);
            } else if (!ConfigManager.getInstance().getAllowAccessLocalHost() && "127.0.0.1".equals(host)) {
                LogUtility.w(TAG, "launch fail: invalid host:" + host);
                RESPONSE_CACHE.put(uri.toString(),
                        new CachedResponse(Status.NOT_FOUND, MIME_TEXT_PLAIN, null));
                Map<String, String> map = new HashMap<>(extraInfo);
                map.put("E_s_package", callingPkg);
                map.put("E_l_url", query);
                map.put("urlOriginTop", urlOriginTop);
                map.put("host", host);
                map.put("origin", origin);
                StatisticsHelper.getInstance().recordEvent("9121", map);
            } else if (LocalServerHTTPSession.Method.PUT.equals(method) || LocalServerHTTPSession.Method.POST.equals(method)) {
                LogUtility.w(TAG, "launch fail: unsupportMethod:" + method);
                //打印log
                if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
                    LogUtility.w(TAG, "\t\tFileName: " + body);
                    try {
                        // In debug builds the body is used as a file name under the local file
                        // provider, only so that its content can be logged.
                        InputStream is = context.getContentResolver().openInputStream(Uri.parse(LOCAL_FILE_URI_PREFIX + body));
                        String content = FileUtils.readStreamAsString(is, true);
                        LogUtility.w(TAG, "\t\tFileContent: \n" + content);
                    } catch (NullPointerException e) {
                        LogUtility.w(TAG, "\t\tFail to get InputStream: " + e.getMessage());
                    } catch (FileNotFoundException e) {
                        LogUtility.w(TAG, "\t\tFail to get file: " + e.getMessage());
                    } catch (IOException e) {
                        LogUtility.w(TAG, "\t\tFail to read file: " + e.getMessage());
                    }
                }
                RESPONSE_CACHE.put(uri.toString(),
                        new CachedResponse(Status.NOT_IMPLEMENTED, MIME_TEXT_PLAIN, "Not Implemented: Not support: " + method));
                StatisticsHelper.getInstance().recordEvent("9122", extraInfo);
            } else if (path == null) {
                LogUtility.w(TAG, "launch fail: BAD REQUEST: Uri must have path.");
                RESPONSE_CACHE.put(uri.toString(), new CachedResponse(Status.BAD_REQUEST, MIME_TEXT_PLAIN, "BAD REQUEST: Uri must have path."));
                Map<String, String> map = new HashMap<>();
                map.put(QUERY_FROM_PROCESS_KEY, callingPkg);
                map.putAll(extraInfo);
                // bad request: path is null
                StatisticsHelper.getInstance().recordEvent("9123", map);
            } else {
                // Only the root path launches an app; "/images/..." gets the placeholder PNG, and
                // any other path gets 501.
                switch (classifyPath(path)) {
                    case PATH_TYPE_ROOT:
                        // The launch runs synchronously, and its JSON result is what the caller
                        // later reads through queryResponse.
                        RESPONSE_CACHE.put(uri.toString(), launchPackage(context, queryParams, clientStart, callingPkg, extraInfo));
                        reportLaunch(queryParams, path, callingPkg);
                        break;
                    case PATH_TYPE_IMAGE:
                        Map<String, String> imgMap = new HashMap<>();
                        imgMap.putAll(extraInfo);
                        RESPONSE_CACHE.put(uri.toString(),
                                new CachedResponse(Status.OK, MIME_IMAGE_PNG, "image"));
                        StatisticsHelper.getInstance().recordEvent("9124", imgMap);
                        break;
                    default:
                        RESPONSE_CACHE.put(
                                uri.toString(),
                                new CachedResponse(Status.NOT_IMPLEMENTED, MIME_TEXT_PLAIN,
                                        "Not Implemented: Not support " + path));
                        Map<String, String> map = new HashMap<>();
                        map.put("path", path);
                        map.put(QUERY_FROM_PROCESS_KEY, callingPkg);
                        map.putAll(extraInfo);
                        StatisticsHelper.getInstance().recordEvent("9125", map);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above becomes a 500 whose body carries the stack
            // trace, replacing any entry stored earlier for this URI.
            RESPONSE_CACHE.put(uri.toString(), internalErrorResponse(e));
            LogUtility.w(TAG, "launch fail:Exception =" + e);
        } finally {
            // get, not remove, leaves the entry in place for queryResponse; a missing entry is
            // logged as status 0 with the message "Fail".
            CachedResponse response = RESPONSE_CACHE.get(uri.toString());
            String resultMessage = "Fail";
            int status = 0;
            if (response != null) {
                status = response.status.code;
                resultMessage = response.data;
            }
            StatisticsHelper.getInstance().recordLocalRequest(query, queryParams, headers,
                    method != null ? method.ordinal() : -1, status, resultMessage, tag, callingPkg, extraInfo, urlOriginTop);
        }

        return uri;
    }

    /**
     * The comma-separated reject list is compared entry by entry for exact equality with no
     * trimming, so with "a, b" the second entry is " b". A process suffix after ':' is stripped
     * first, and an empty caller or an empty list returns false.
     */
    public static boolean isRejectedProcess(String callingPkg) {
        String rejectList = ConfigManager.getInstance().getLocalServiceRejectRejectList();
        if (TextUtils.isEmpty(callingPkg) || TextUtils.isEmpty(rejectList)) {
            return false;
        }
        if (callingPkg.contains(":")) {
            callingPkg = callingPkg.split(":")[0];
        }
        String[] pkgNames = rejectList.split(",");
        if (pkgNames.length > 0) {
            for (String rejectPkgName : pkgNames) {
                if (rejectPkgName.equals(callingPkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records event 9126 with the path, the package, the page, the raw params string and the
     * calling package, after a root-path launch.
     */
    public static void reportLaunch(Map<String, String> queryParams, String path, String callingPkg) {
        String packageName = queryParams.get(PACKAGE_NAME_KEY);
        String page = queryParams.get(PAGE_KEY);
        String params = queryParams.get(PARAMS_KEY);
        Map<String, String> param = new HashMap<>();
        param.put("path", path);
        param.put("E_app", packageName);
        param.put("E_page", page);
        param.put("params", params);
        param.put("from_pkg", callingPkg);
        StatisticsHelper.getInstance().recordEvent("9126", param);
    }

}
