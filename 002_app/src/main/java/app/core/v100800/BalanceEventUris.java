/*
 * Builds, once when the class loads, a content URI whose authority is the package name from b.b()
 * followed by a fixed provider suffix, and exposes it as a shared constant.
 */
package app.core.v100800;

import android.net.Uri;
import com.oplus.nearx.track.internal.common.content.b;

public final class BalanceEventUris {
    public static final DefaultCompanion Companion = new DefaultCompanion(0);
    public static final Uri BALANCE_EVENT_URI;

    static {
        b.a_3.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(StringConcat.concat(b.b().getPackageName(), ".Track.BalanceEventProvider"));
        Uri parse = Uri.parse(sb.toString());
        Intrinsics.checkNotNullExpressionValue(parse, "parse(\"content://$AUTHORITY\")");
        BALANCE_EVENT_URI = parse;
    }
}
