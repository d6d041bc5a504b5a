/*
 * Static values for spotting SVG data: a format tag, two ASCII byte prefixes such a file may start
 * with, and a shared Context.
 */
package app.core.v100800;

import android.content.Context;

public final class SvgConstants {

    public static Context context;
    public static final FormatType svgFormat = new FormatType("SVG_FORMAT");
    public static final byte[][] svgPrefixes = {ByteUtils.toAsciiBytes("<?xml"), ByteUtils.toAsciiBytes("<!--")};
}
