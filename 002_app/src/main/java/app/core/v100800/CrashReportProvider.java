/*
 * Serves a fixed list of items either as subtitle cues or, through buildReports, as crash report
 * entries, with kind choosing the behaviour. Kind 0 shows every item at all times; other kinds
 * expose one event at time 0. buildReports turns the entries whose filter accepts a thread and
 * throwable into reports carrying module data, the stack trace, its hex MD5 and the current time,
 * one per module id.
 */
package app.core.v100800;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class CrashReportProvider implements Subtitle {
    /**
     * Holds cues for the Subtitle methods or report entries for buildReports; the element type
     * expected depends on kind.
     */
    public final List items;
    /**
     * 0 means cues shown at all times and any other value one event at time 0; buildReports reads
     * 2 as ReportEntry items and anything else as ReportEntryV2.
     */
    public final int kind;

    public CrashReportProvider(List items, int mode) {
        this.kind = mode;
        this.items = items;
    }

    /**
     * Uses kind 1 with an unmodifiable view of the list, so the cues start at time 0.
     */
    public CrashReportProvider(ArrayList list) {
        this.kind = 1;
        this.items = Collections.unmodifiableList(list);
    }

    @Override
    public final int getIndex(long timeUs) {
        // Kind 0 always gives -1; other kinds give 0 only while timeUs is negative, e.g. -5 gives
        // 0 and 0 gives -1.
        int result = -1;
        switch (this.kind) {
            case 0:
                break;
            default:
                if (timeUs < 0L) {
                    result = 0;
                }
                break;
        }
        return result;
    }

    @Override
    public final long getPosition(int index) {
        switch (this.kind) {
            case 0:
                break;
            default:
                // Only index 0 exists for non-zero kinds; any other index fails the argument
                // check.
                Assertions.checkArgument(index == 0);
                break;
        }
        return 0L;
    }

    @Override
    public final List getCues(long timeUs) {
        switch (this.kind) {
            case 0:
                return this.items;
            default:
                // For example, timeUs -1 yields an empty list, while 0 or later yields all items.
                return timeUs >= 0L ? this.items : Collections.emptyList();
        }
    }

    /**
     * Builds at most one report per moduleId from the entries whose filter accepts this thread and
     * throwable; kind 2 casts items to ReportEntry, any other kind to ReportEntryV2, and items of
     * another type throw ClassCastException.
     */
    public final ArrayList buildReports(Thread thread, Throwable throwable) {
        switch (kind) {
            case 2: {
                HashMap reportMap = new HashMap();
                for (Object e1 : items) {
                    ReportEntry entry = (ReportEntry) e1;
                    // The stack trace is written into every entry, even ones the filter then
                    // rejects.
                    entry.stackTrace = Log.getStackTraceString(throwable);
                    ExceptionFilter moduleInfo = entry.filter;
                    if (moduleInfo.filter(thread, throwable)) {
                        ReportV1 report = new ReportV1();
                        report.moduleId = entry.moduleId;
                        // A failure while turning the properties into JSON is swallowed, leaving
                        // kvProperties unset for this report.
                        try {
                            report.kvProperties = ReportEntry.toJson(moduleInfo.getKvProperties()).toString();
                        } catch (Exception ignore) {
                        }
                        report.moduleVersion = moduleInfo.getModuleVersion();
                        String stackTrace = entry.stackTrace;
                        report.exception = stackTrace;
                        // Hex-encoded MD5 of the stack trace.
                        String md5;
                        // A null or empty trace is not hashed.
                        if (TextUtils.isEmpty(stackTrace)) {
                            md5 = "";
                        } else {
                            byte[] bytes = stackTrace.getBytes();
                            MessageDigest digest = Md5Utils.DIGEST;
                            byte[] hash;
                            // The shared digest is locked so update and digest run as one step;
                            // digest() also resets it for the next caller.
                            synchronized (digest) {
                                digest.update(bytes);
                                hash = digest.digest();
                            }
                            int length = hash.length;
                            StringBuffer buffer = new StringBuffer(length * 2);
                            for (int i = 0; i < length; i++) {
                                byte value = hash[i];
                                char[] hexDigits = Md5Utils.HEX_DIGITS;
                                // Each byte gives two hex characters, high nibble first, so a
                                // 16-byte MD5 becomes 32 characters; the masks turn a negative
                                // byte such as -1 into indexes 15 and 15.
                                char high = hexDigits[(value & 0xf0) >> 4];
                                char low = hexDigits[value & 0xf];
                                buffer.append(high);
                                buffer.append(low);
                            }
                            md5 = buffer.toString();
                        }
                        report.md5 = md5;
                        report.eventTime = System.currentTimeMillis();
                        long id = report.moduleId;
                        // Only the first accepted entry per moduleId is kept; later ones with the
                        // same id are dropped.
                        if (!reportMap.containsKey(Long.valueOf(id))) {
                            reportMap.put(Long.valueOf(id), report);
                        }
                    }
                }
                // HashMap order decides the list order, so it need not follow the order of the
                // items.
                return new ArrayList(reportMap.values());
            }
            // Same steps as the kind 2 branch, but with the V2 entry, filter, report and digest
            // types.
            default: {
                HashMap reportMap = new HashMap();
                for (Object e2 : items) {
                    ReportEntryV2 entry = (ReportEntryV2) e2;
                    entry.stackTrace = Log.getStackTraceString(throwable);
                    ExceptionFilterV2 moduleInfo = entry.filter;
                    if (moduleInfo.filter(thread, throwable)) {
                        ReportV2 report = new ReportV2();
                        report.moduleId = entry.moduleId;
                        try {
                            report.kvProperties = ReportEntryV2.toJson(moduleInfo.getKvProperties()).toString();
                        } catch (Exception ignore) {
                        }
                        report.moduleVersion = moduleInfo.getModuleVersion();
                        String stackTrace = entry.stackTrace;
                        report.exception = stackTrace;
                        // Hex-encoded MD5 of the stack trace.
                        String md5;
                        if (TextUtils.isEmpty(stackTrace)) {
                            md5 = "";
                        } else {
                            byte[] bytes = stackTrace.getBytes();
                            MessageDigest digest = Md5UtilsV2.DIGEST;
                            byte[] hash;
                            synchronized (digest) {
                                digest.update(bytes);
                                hash = digest.digest();
                            }
                            int length = hash.length;
                            StringBuffer buffer = new StringBuffer(length * 2);
                            for (int i = 0; i < length; i++) {
                                byte value = hash[i];
                                char[] hexDigits = Md5UtilsV2.HEX_DIGITS;
                                char high = hexDigits[(value & 0xf0) >> 4];
                                char low = hexDigits[value & 0xf];
                                buffer.append(high);
                                buffer.append(low);
                            }
                            md5 = buffer.toString();
                        }
                        report.md5 = md5;
                        report.eventTime = System.currentTimeMillis();
                        long id = report.moduleId;
                        if (!reportMap.containsKey(Long.valueOf(id))) {
                            reportMap.put(Long.valueOf(id), report);
                        }
                    }
                }
                return new ArrayList(reportMap.values());
            }
        }
    }

    @Override
    public final int getVersion() {
        return 1;
    }
}
