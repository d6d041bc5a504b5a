/*
 * Bundles several unrelated roles in one class; each constructor fixes kind and decides what the
 * shared index, payload and value fields hold. As a provider helper (kind 4), query and insert
 * keep an activity-started count in index and update or reset per-app record counts in a
 * repository. As a recovery hook (kind 0), recover replaces recoverable native library sources. In
 * an interceptor chain (kind 3), proceed runs the interceptors in list order. parseStatusLine
 * builds a kind 5 instance that toString turns back into a status line, and kind 6 creates and
 * holds a JS engine.
 */
package app.core.v100800;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.heytap.mspsdk.log.MspLog;

import java.io.File;
import java.io.Serializable;
import java.net.ProtocolException;
import java.util.List;

import okhttp3.Protocol;

import org.brivirel.bridge.JSEngineImpl;
import org.brivirel.render.jsruntime.JsThread;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProviderDelegate implements SoLoadRecovery {

    // Selects the role of this instance: 0 recovery, 2 string holder, 3 interceptor chain,
    // 4 track provider helper, 5 status line, 6 JS engine holder.
    public final int kind;

    /**
     * Meaning depends on kind: a path-count snapshot (0), an activity-started count (4), the
     * interceptor position (3), the status code (5), or 1 for the JS role.
     */
    public int index;
    public Object payload;
    public Object value;

    /**
     * parseStatusLine uses this with kind 5: value is the Protocol, index the status code, payload
     * the reason phrase.
     */
    public ProviderDelegate(Object value, int index, Serializable payload, int kind) {
        this.kind = kind;
        this.value = value;
        this.index = index;
        this.payload = payload;
    }

    /**
     * If getContentResolver throws, e.g. on a null context, the error is logged and payload stays
     * null.
     */
    public ProviderDelegate(Context context) {
        this.kind = 4;
        this.index = 0;
        try {
            this.value = context;
            this.payload = context.getContentResolver();
        } catch (Exception e) {
            Logger6.INSTANCE.error("TrackProviderHelper", e.toString(), null);
        }
    }

    public ProviderDelegate(Context context, CodecAndPathHolder codecAndPathHolder) {
        this.kind = 0;
        this.value = context;
        this.payload = codecAndPathHolder;
        // Snapshots the holder's path count so recover can later see whether it changed.
        this.index = codecAndPathHolder.pathCount();
    }

    public ProviderDelegate(String str, String[] strArr, int index) {
        this.kind = 2;
        this.value = str;
        this.payload = strArr;
        this.index = index;
    }

    /**
     * Type 1 returns a one-row cursor with column "activity_started_count" holding index; any
     * other type returns a single column with a null name and a null value. Failures are logged
     * and return null.
     */
    public final MatrixCursor query(int type) {
        String[] strArr;
        Object[] objArr;
        try {
            if (type != 1) {
                strArr = new String[]{null};
                objArr = new Object[]{null};
            } else {
                strArr = new String[]{"activity_started_count"};
                objArr = new Object[]{this.index};
            }
            MatrixCursor matrixCursor = new MatrixCursor(strArr);
            matrixCursor.addRow(objArr);
            return matrixCursor;
        } catch (Exception e) {
            Logger6.INSTANCE.error("TrackProviderHelper", e.toString(), null);
            return null;
        }
    }

    /**
     * Returns true when the source directory exists and the holder accepts it as the new base
     * path; in that case each RecoverableLibSource in sources is replaced in place with its
     * recovered copy, and other sources are left as they are. Otherwise it returns true only if
     * the holder's path count differs from the constructor's snapshot.
     */
    @Override
    public final boolean recover(UnsatisfiedLinkError error, NativeLibSource[] sources) {
        String sourceDir = ((Context) this.value).getApplicationInfo().sourceDir;
        if (new File(sourceDir).exists() && ((CodecAndPathHolder) this.payload).recordBasePath(sourceDir)) {
            for (int i = 0; i < sources.length; i++) {
                NativeLibSource source = sources[i];
                if (source instanceof RecoverableLibSource) {
                    sources[i] = ((RecoverableLibSource) source).recover((Context) this.value);
                }
            }
            return true;
        }
        if (this.index != ((CodecAndPathHolder) this.payload).pathCount()) {
            Log.w("soloader.recovery.DetectDataAppMove", "Context was updated (perhaps by another thread)");
            return true;
        }
        return false;
    }

    /**
     * Type 1 stores the count that query(1) reports later. Type 2 adds insertSize to the record
     * count and returns the uri with a recordCount query parameter, e.g. a count of 5 appends
     * recordCount=5. Type 3 resets the count for that data and upload type. Any other type does
     * nothing, and any exception, such as a missing key, is logged and the original uri is
     * returned.
     */
    public final Uri insert(int type, Uri uri, ContentValues contentValues) {
        try {
            if (type == 1) {
                this.index = contentValues.getAsInteger("activity_started_count").intValue();
            } else if (type == 2) {
                long appId = contentValues.getAsLong("appId");
                int dataType = contentValues.getAsInteger("dataType");
                int uploadType = contentValues.getAsInteger("uploadType");
                int insertSize = contentValues.getAsInteger("insertSize");
                com.oplus.nearx.track.e.q.getClass();
                int recordCount = ((TrackRepository) com.oplus.nearx.track.internal.common.content.a_2.a_3.a(appId)
                        .g.getValue()).dao.updateRecordCount(dataType, uploadType, insertSize, appId);

                StringBuilder builder = new StringBuilder("TABLE_RECORD_COUNT insertPersistent: appId = ");
                builder.append(appId);
                builder.append("\t dataType = ");
                builder.append(dataType);
                builder.append("\t uploadType = ");
                builder.append(uploadType);
                builder.append("\t insertSize = ");
                builder.append(insertSize);
                builder.append("\t recordCount = ");
                builder.append(recordCount);
                Logger6.INSTANCE.debug("TrackProviderHelper", builder.toString(), null);
                return uri.buildUpon().appendQueryParameter("recordCount", String.valueOf(recordCount)).build();
            } else if (type == 3) {
                long appId = contentValues.getAsLong("appId");
                int dataType = contentValues.getAsInteger("dataType");
                int uploadType = contentValues.getAsInteger("uploadType");
                StringBuilder builder =
                        new StringBuilder("TABLE_RESET_RECORD_COUNT_WITH_TYPE insertPersistent: appId = ");
                builder.append(appId);
                builder.append("\t dataType = ");
                builder.append(dataType);
                builder.append("\t uploadType = ");
                builder.append(uploadType);
                Logger6.INSTANCE.debug("TrackProviderHelper", builder.toString(), null);
                com.oplus.nearx.track.e.q.getClass();
                ((TrackRepository) com.oplus.nearx.track.internal.common.content.a_2.a_3.a(appId).g.getValue()).dao
                        .resetRecordCountWithType(dataType, uploadType, appId);
            }
        } catch (Exception e) {
            Logger6.INSTANCE.error("TrackProviderHelper", e.toString(), null);
        }
        return uri;
    }

    /**
     * Builds the engine configuration as JSON; a JSONException is swallowed, so the engine may get
     * fewer keys. Putting null removes the key, so snapshotBlob never appears. track_ptr is true
     * only when the app's package name equals the fixed string.
     */
    public ProviderDelegate(JsThread jsThread) {
        this.kind = 6;
        this.index = 1;
        this.payload = jsThread;
        JSONObject jSONObject = new JSONObject();
        try {
            ((JsThread) this.payload).getClass();
            jSONObject.put("snapshotBlob", null);
            jSONObject.put("onceMallocReportTh", 20971520);
            jSONObject.put("mallocLimit", 52428800);
            jSONObject.put("track_ptr", "com.android.launcher".equals(BaseParams.getContext().getPackageName()));
        } catch (JSONException jSONException) {
        }
        this.value = JSEngineImpl.createJSEngine(1, jSONObject.toString());
    }

    /**
     * payload is the interceptor list, index this link's position, value the request.
     */
    public ProviderDelegate(List list, int index, com.heytap.mspsdk.proxy.e request) {
        this.kind = 3;
        this.payload = list;
        this.index = index;
        this.value = request;
    }

    /**
     * Runs the interceptor at index and hands it a fresh delegate at index + 1 carrying the given
     * request; that interceptor continues the chain by calling proceed on it. The logged time
     * covers everything downstream, not just this interceptor. With 3 interceptors, the last one
     * receives index 3, and calling proceed there throws IndexOutOfBoundsException.
     */
    public final Object proceed(com.heytap.mspsdk.proxy.e request) {
        int current = this.index;
        if (current >= 0 && current < ((List) this.payload).size()) {
            long currentTimeMillis = System.currentTimeMillis();
            com.heytap.mspsdk.interceptor.a_2 interceptor =
                    (com.heytap.mspsdk.interceptor.a_2) ((List) this.payload).get(this.index);
            Object proceed =
                    interceptor.a(new ProviderDelegate((List) this.payload, this.index + 1, request));
            long currentTimeMillis2 = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append(interceptor.getClass().getSimpleName());
            builder.append(", ");
            builder.append(currentTimeMillis2 - currentTimeMillis);
            builder.append("ms");
            MspLog.iIgnore("StandardListChain", builder.toString());
            return proceed;
        }
        throw new IndexOutOfBoundsException("interceptors out bounds");
    }

    /**
     * For kind 5, rebuilds a line such as "HTTP/1.1 404 Not Found"; any protocol other than
     * HTTP_1_0 prints as HTTP/1.1, and an ICY line prints as HTTP/1.0. Other kinds use
     * Object.toString.
     */
    @Override
    public String toString() {
        if (this.kind != 5) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.value == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
        sb.append(' ');
        sb.append(this.index);
        if (this.payload != null) {
            sb.append(' ');
            sb.append((String) this.payload);
        }
        return sb.toString();
    }

    /**
     * Accepts "HTTP/1.0" or "HTTP/1.1", or "ICY", followed by a space, a three-digit code and
     * optionally a space and a reason. e.g. "HTTP/1.1 404 Not Found": character 7 is '1', so
     * HTTP_1_1, the code starts at 9 and is 404, the reason is "Not Found"; "ICY 200 OK" gives
     * HTTP_1_0 with the code starting at 4.
     */
    public static ProviderDelegate parseStatusLine(String str) throws ProtocolException {

        int codeStart;

        Protocol protocol;
        int number;

        if (str.startsWith("HTTP/1.")) {
            // The length check keeps charAt(8) in range; "HTTP/1.1" alone is rejected.
            if (str.length() >= 9 && str.charAt(8) == ' ') {
                number = str.charAt(7) - '0';
                if (number == 0) {
                    protocol = Protocol.HTTP_1_0;
                } else if (number == 1) {
                    protocol = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException("Unexpected status line: ".concat(str));
                }
                codeStart = 9;
            } else {
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
        } else if (str.startsWith("ICY ")) {
            protocol = Protocol.HTTP_1_0;
            codeStart = 4;
        } else {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }

        if (str.length() < codeStart + 3) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
        try {
            number = Integer.parseInt(str.substring(codeStart, codeStart + 3));
            // A line ending right after the code, e.g. "HTTP/1.1 200", gets an empty reason.
            if (str.length() <= codeStart + 3) {
                str = "";
            } else if (str.charAt(codeStart + 3) == ' ') {
                str = str.substring(codeStart + 4);
            } else {
                // A fourth character after the code other than a space, as in "2000", is rejected.
                throw new ProtocolException("Unexpected status line: ".concat(str));
            }
            return new ProviderDelegate(protocol, number, str, 5);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: ".concat(str));
        }
    }
}
