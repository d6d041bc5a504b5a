/*
 * Builds bitmasks of track types from TrackTypeEntry items in h.c. Entries with a setting key take
 * their bits from system settings, read fresh on every call. Entries with an empty key form the
 * default user mask, which is read through getInt on b.b() under one of two keys. padToMaxFigures
 * left-pads a string with zeros to the length h.e.
 */
package app.core.v100800;

import android.provider.Settings;
import android.text.TextUtils;

public final class TrackTypeHelper {
    /**
     * Strings already at or past length h.e come back unchanged; with a target of 5, "101" becomes
     * "00101".
     */
    public static String padToMaxFigures(String str) {
        int length = str.length();
        int i = com.oplus.nearx.track.internal.utils.h.e;
        if (length >= i) {
            return str;
        }
        StringBuffer stringBuffer = new StringBuffer(str);
        while (stringBuffer.length() < i) {
            stringBuffer.insert(0, "0");
        }
        com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackTypeHelper", "appendTrackTypeToMaxFigures : " + ((Object) stringBuffer), null, 12);
        String padded = stringBuffer.toString();
        Intrinsics.checkNotNullExpressionValue(padded, "sb.toString()");
        return padded;
    }

    /**
     * Entries with an empty setting key are skipped, and the rest are applied in order, so a later
     * entry can undo an earlier one.
     */
    public static int getSystemTrackTypes() {
        int i = 0;
        for (TrackTypeEntry entry : com.oplus.nearx.track.internal.utils.h.c) {
            if (entry.settingKey.length() > 0) {
                String settingKey = entry.settingKey;
                int value;
                if (TextUtils.isEmpty(settingKey)) {
                    value = -3;
                } else {
                    try {
                        // -3 is the default for a missing setting; a Global miss falls back to
                        // System, and any exception also counts as -3.
                        value = Settings.Global.getInt(com.oplus.nearx.track.internal.common.content.b.b()
                                .getContentResolver(), settingKey, -3);
                        if (value == -3) {
                            value = Settings.System.getInt(com.oplus.nearx.track.internal.common.content.b.b()
                                    .getContentResolver(), settingKey, -3);
                        }
                    } catch (Exception e) {
                        value = -3;
                        com.oplus.nearx.track.internal.utils.d.d(LogTags.logger, "TrackTypeHelper", e.toString(), null, 12);
                    }
                }
                StringBuilder builder = CommonUtils.buildString("getSystemTrackTypeDecimalRealTime systemProperty=[", settingKey, "] trackType=[");
                int typeBit = entry.typeBit;
                com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackTypeHelper",
                        builder.append(typeBit).append("] property=[").append(value).append(']').toString(), null, 12);
                // A value of 1 or -3 sets the entry's bit and 0 clears it; any other value zeroes
                // the whole mask built so far. Bits 1 and 2 with values 1 and 0 give 1.
                if (value != -3) {
                    if (value == 0) {
                        i &= ~typeBit;
                    } else if (value != 1) {
                        i = 0;
                    } else {
                        i |= typeBit;
                    }
                } else {
                    i |= typeBit;
                }
            }
            com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackTypeHelper", "getSystemTrackTypeDecimalRealTime trackTypeDecimal=[" + i + "]", null, 12);
        }
        com.oplus.nearx.track.internal.utils.d.b(LogTags.logger, "TrackTypeHelper", CommonUtils.concat("getSystemTrackTypeDecimalRealTime trackTypeDecimal is ", i), null, 12);
        return i;
    }

    public static int getUserTrackTypesInit() {
        // -1 in h.h means not yet loaded; once loaded, later calls return the cached value without
        // reading storage again.
        if (com.oplus.nearx.track.internal.utils.h.h == -1) {
            int i = 0;
            // The default is the OR of the bits of all entries with an empty setting key.
            for (TrackTypeEntry entry : com.oplus.nearx.track.internal.utils.h.c) {
                if (entry.settingKey.length() == 0) {
                    i |= entry.typeBit;
                }
            }
            com.oplus.nearx.track.internal.utils.h.h = com.oplus.nearx.track.internal.storage.sp.b.b()
                    .getInt("TRACK_TYPES_USER_HAS_INIT", i);
        }
        return com.oplus.nearx.track.internal.utils.h.h;
    }

    /**
     * Uses the same default mask as getUserTrackTypesInit but reads the "TRACK_TYPES_USER_DECIMAL"
     * key on every call, with no caching.
     */
    public static int getUserTrackTypes() {
        int i = 0;
        for (TrackTypeEntry entry : com.oplus.nearx.track.internal.utils.h.c) {
            if (entry.settingKey.length() == 0) {
                i |= entry.typeBit;
            }
        }
        return com.oplus.nearx.track.internal.storage.sp.b.b().getInt("TRACK_TYPES_USER_DECIMAL", i);
    }

    private TrackTypeHelper() {
    }

    /**
     * The int argument is ignored.
     */
    public TrackTypeHelper(int i) {
        this();
    }
}
