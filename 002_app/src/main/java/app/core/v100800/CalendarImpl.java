/*
 * Reads calendar events from the standard Android calendar provider, a vendor calendar provider or
 * a proxy authority, and turns each row into a JSON object. It also turns JSON back into
 * ContentValues for writing events. A cursor whose columns follow a name array, such as the one
 * from getEventQueryColumns, goes with that same array into appendEventsToJson. That method
 * fetches each event's sync and account fields through findEventSyncData and keeps the lookups in
 * a list that lasts for the one call. Writers use the instance from getInstance and call
 * putEventValues, which resolves a default calendar id once and keeps it on that instance. The
 * remaining static methods report permission, provider version and migration state.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarImpl {
    /**
     * Events and instance-range URIs for the vendor calendar provider and the proxy authority.
     * findEventSyncData picks one of the events URIs by the host of the URI being read.
     */
    public static final Uri colorosEventsUri = Uri.parse("content://com.coloros.calendar/events");
    public static final Uri colorosInstancesUri = Uri.parse("content://com.coloros.calendar/instances/when");
    public static final Uri instantEventsUri = Uri.parse("content://com.nearme.instant.calendarProxy/events");
    public static final Uri instantInstancesUri = Uri.parse("content://com.nearme.instant.calendarProxy/instances/when");
    /**
     * Created lazily by getInstance. The calendar id cached on it is shared by every
     * putEventValues caller.
     */
    public static CalendarImpl instance = null;
    /**
     * Each entry pairs a JSON key such as startDate with an event column such as dtstart.
     * putEventValues reads each entry's kind: 0 copies a string, 1 copies a long, and 2 stores a
     * boolean as "1" or "0". Only keys listed here are copied from the JSON.
     */
    public static final com.heytap.mspsdk.core.CalendarFieldMapping[] fieldMappings = {new com.heytap.mspsdk.core.CalendarFieldMapping(0, "title", 1, "title"), new com.heytap.mspsdk.core.CalendarFieldMapping(0, "description", 1, "description"), new com.heytap.mspsdk.core.CalendarFieldMapping(1, "startDate", 1, "dtstart"), new com.heytap.mspsdk.core.CalendarFieldMapping(1, "endDate", 1, "dtend"), new com.heytap.mspsdk.core.CalendarFieldMapping(0, "timezone", 1, "eventTimezone"), new com.heytap.mspsdk.core.CalendarFieldMapping(2, "allDay", 1, "allDay"), new com.heytap.mspsdk.core.CalendarFieldMapping(0, "rrule", 1, "rrule"), new com.heytap.mspsdk.core.CalendarFieldMapping(0, "organizer", 1, "organizer")};
    /**
     * Fallback calendar id, used when no visible calendar is found or the lookup throws.
     */
    public final int defaultCalendarId = 1;
    public final HashMap calendarIdMap = new HashMap<>();

    /**
     * A value of -1 means the id is not yet resolved. Only a positive value is reused; otherwise
     * putEventValues queries the calendars table again.
     */
    public int cachedCalendarId = -1;

    private CalendarImpl() {
    }

    /**
     * Column i of the cursor must be the column named strArr[i], because values are read by
     * position. Names with no case, such as startDay, are skipped, and provider names are renamed
     * to JSON keys, so dtstart becomes startDate. Any exception is printed and swallowed, and
     * objects already put into jSONArray stay there.
     */
    public static void appendEventsToJson(Context context, Uri uri, Cursor cursor, String[] strArr, JSONArray jSONArray) {
        try {
            // Holds sync-data lookups for this call only, so repeated ids in one cursor cost one
            // provider query each. It is cleared before returning.
            ArrayList arrayList = new ArrayList();
            String strHost = uri.getHost();
            // The source package comes from the host only for the two known calendar authorities.
            // For any other host, str stays null and sourcePkg is read from a cursor column below.
            String str = strHost.equals("com.coloros.calendar") ? "com.coloros.calendar" : strHost.equals("com.android.calendar") ? "com.android.calendar" : null;
            String str2 = "";
            while (cursor.moveToNext()) {
                JSONObject jSONObject = new JSONObject();
                for (int i = 0; i < strArr.length; i++) {
                    switch (strArr[i]) {
                        case "_id":
                        case "event_id":
                            // Both the events table (_id) and the instances table (event_id) feed
                            // the same "id" key, and that id drives the sync-data lookup.
                            str2 = cursor.getString(i);
                            jSONObject.put("id", str2);
                            break;
                        case "title":
                            jSONObject.put("title", cursor.getString(i));
                            break;
                        case "description":
                            jSONObject.put("description", cursor.getString(i));
                            break;
                        case "dtstart":
                            jSONObject.put("startDate", cursor.getString(i));
                            break;
                        case "dtend":
                            jSONObject.put("endDate", cursor.getString(i));
                            break;
                        case "eventTimezone":
                            jSONObject.put("timezone", cursor.getString(i));
                            break;
                        case "allDay":
                            jSONObject.put("allDay", cursor.getString(i));
                            break;
                        case "rrule":
                            jSONObject.put("rrule", cursor.getString(i));
                            break;
                        case "organizer":
                            jSONObject.put("organizer", cursor.getString(i));
                            break;
                        case "displayColor":
                            // The color arrives as an int and is written as a hex string through
                            // ColorUtils.
                            jSONObject.put("displayColor", org.brivirel.common.utils.ColorUtils.toHexString(cursor.getInt(i)));
                            break;
                        case "eventLocation":
                            jSONObject.put("eventLocation", cursor.getString(i));
                            break;
                        case "duration":
                            // The raw duration column string goes through DurationParser, and its
                            // result is stored under eventDuration.
                            jSONObject.put("eventDuration", DurationParser.parse(cursor.getString(i)));
                            break;
                        case "hasExtendedProperties":
                            jSONObject.put("extendProperties", cursor.getInt(i));
                            break;
                        case "begin":
                            // begin and end are instance-range times, kept as longs, unlike
                            // dtstart and dtend, which are copied as strings.
                            jSONObject.put("startTime", cursor.getLong(i));
                            break;
                        case "end":
                            jSONObject.put("endTime", cursor.getLong(i));
                            break;
                    }
                }
                // Each row with an id not seen earlier in this call triggers one extra provider
                // query in findEventSyncData. A null result leaves the sync keys out of the
                // object.
                if (!TextUtils.isEmpty(str2)) {
                    EventSyncData eventSyncDataFindEventSyncData = findEventSyncData(context, strHost, str2, arrayList);
                    if (eventSyncDataFindEventSyncData != null) {
                        jSONObject.put("sync_data1", eventSyncDataFindEventSyncData.syncData1);
                        jSONObject.put("sync_data2", eventSyncDataFindEventSyncData.syncData2);
                        jSONObject.put("sync_data3", eventSyncDataFindEventSyncData.syncData3);
                        jSONObject.put("sync_data4", eventSyncDataFindEventSyncData.syncData4);
                        jSONObject.put("accountName", eventSyncDataFindEventSyncData.accountName);
                        jSONObject.put("accountType", eventSyncDataFindEventSyncData.accountType);
                        jSONObject.put("created_from", eventSyncDataFindEventSyncData.createdFrom);
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    jSONObject.put("sourcePkg", str);
                } else {
                    // Fallback for authorities with no fixed package. The value is taken only when
                    // the cursor has the "__sourcePkg__" column.
                    int columnIndex = cursor.getColumnIndex("__sourcePkg__");
                    if (columnIndex > 0) {
                        jSONObject.put("sourcePkg", cursor.getString(columnIndex));
                    }
                }
                jSONArray.put(jSONObject);
            }
            arrayList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives 19 column names for instance queries. startDay, startMinute, endDay and endMinute have
     * no case in appendEventsToJson, so they are fetched but never output.
     */
    public static String[] getEventQueryColumns() {
        return new String[]{"event_id", "title", "description", "dtstart", "dtend", "eventTimezone", "allDay", "rrule", "organizer", "displayColor", "eventLocation", "duration", "hasExtendedProperties", "begin", "startDay", "startMinute", "end", "endDay", "endMinute"};
    }

    /**
     * The standard READ_CALENDAR grant is always required. If the device defines the vendor read
     * permission, that grant is required too. getPermissionInfo throws NameNotFoundException for
     * an undefined permission, and in that case only the standard grant decides.
     */
    public static boolean hasCalendarPermission(Context context) {
        boolean zHasPermission = AppContext.hasPermission(context, "android.permission.READ_CALENDAR");
        try {
            return context.getPackageManager().getPermissionInfo("com.coloros.permission.READ_COLOROS_CALENDAR", 0) != null && AppContext.hasPermission(context, "com.coloros.permission.READ_COLOROS_CALENDAR") && zHasPermission;
        } catch (PackageManager.NameNotFoundException unused) {
            return zHasPermission;
        }
    }

    /**
     * Returns true only when the vendor calendar package is installed and its versionCode is above
     * the fixed threshold. A missing package is logged and yields false.
     */
    public static boolean isColorosCalendarNewer(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.coloros.calendar", 0);
            if (packageInfo.versionCode > 7001000) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("CalendarImpl", "NameNotFoundException: " + e.getMessage());
        }
        return false;
    }

    /**
     * Gives 20 names, with _id in place of event_id. findEventSyncData loops over exactly these 20
     * and reads only the sync_data and account columns.
     */
    public static String[] getSyncQueryColumns() {
        return new String[]{"_id", "title", "description", "dtstart", "dtend", "eventTimezone", "allDay", "rrule", "organizer", "displayColor", "eventLocation", "duration", "hasExtendedProperties", "sync_data1", "sync_data2", "sync_data3", "sync_data4", "account_name", "account_type", "created_from"};
    }

    /**
     * Creates the single instance on first call and returns the same object afterward.
     */
    public static CalendarImpl getInstance() {
        if (instance == null) {
            synchronized (CalendarImpl.class) {
                instance = new CalendarImpl();
            }
        }
        return instance;
    }

    /**
     * Migration counts only when both packages set the mergeVersion metadata flag and the system
     * setting key_calendar_migration equals 1. Any exception, such as a missing package or null
     * metaData, yields false.
     */
    public static boolean isCalendarMigrated(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 128 is PackageManager.GET_META_DATA. Without it, metaData is not filled.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.coloros.calendar", 128);
            ApplicationInfo applicationInfo2 = packageManager.getApplicationInfo("com.android.providers.calendar", 128);
            if (applicationInfo.metaData.getBoolean("mergeVersion") && applicationInfo2.metaData.getBoolean("mergeVersion")) {
                return Settings.System.getInt(context.getContentResolver(), "key_calendar_migration", 0) == 1;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * First checks the per-call cache by event id, then queries the events table that matches host
     * str. Returns null only when the query yields no cursor, and in that case nothing is cached.
     */
    public static EventSyncData findEventSyncData(Context context, String str, String str2, ArrayList<EventSyncData> arrayList) {
        for (EventSyncData eventSyncData : arrayList) {
            if (str2.equals(eventSyncData.eventId)) {
                return eventSyncData;
            }
        }
        // Any host other than the vendor and standard calendar authorities is sent to the proxy
        // events URI.
        Uri uri = str.equals("com.coloros.calendar") ? colorosEventsUri : str.equals("com.android.calendar") ? CalendarContract.Events.CONTENT_URI : instantEventsUri;
        String[] syncQueryColumns = getSyncQueryColumns();
        // The id is placed into the selection as is. "limit 1" is appended to the sort order so
        // that at most one visible event row comes back.
        Cursor cursorQueryCalendarProvider = queryCalendarProvider(context, uri, syncQueryColumns, String.format(Locale.US, "visible == 1  AND _id == %s", str2), "dtstart ASC limit 1");
        if (cursorQueryCalendarProvider != null) {
            // The entry is cached and returned even when the cursor has no row. Its fields then
            // keep whatever EventSyncData(0) sets, and eventId is left unset.
            EventSyncData eventSyncData2 = new EventSyncData(0);
            if (cursorQueryCalendarProvider.moveToNext()) {
                eventSyncData2.eventId = str2;
                // The bound 20 equals the length of getSyncQueryColumns, so i indexes both that
                // array and the cursor columns.
                for (int i = 0; i < 20; i++) {
                    switch (syncQueryColumns[i]) {
                        case "account_name":
                            eventSyncData2.accountName = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "account_type":
                            eventSyncData2.accountType = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "created_from":
                            eventSyncData2.createdFrom = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "sync_data1":
                            eventSyncData2.syncData1 = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "sync_data2":
                            eventSyncData2.syncData2 = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "sync_data3":
                            eventSyncData2.syncData3 = cursorQueryCalendarProvider.getString(i);
                            break;
                        case "sync_data4":
                            eventSyncData2.syncData4 = cursorQueryCalendarProvider.getString(i);
                            break;
                    }
                }
            }
            arrayList.add(eventSyncData2);
            cursorQueryCalendarProvider.close();
            return eventSyncData2;
        }
        return null;
    }

    /**
     * Returns null when no provider serves the URI's authority or when the query throws
     * RemoteException. Otherwise the caller owns the cursor and must close it. Selection arguments
     * are always null, so str must be a complete selection; str2 is the sort order.
     */
    public static Cursor queryCalendarProvider(Context context, Uri uri, String[] strArr, String str, String str2) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursorQuery = null;
        ContentProviderClient contentProviderClient = null;
        try {
            // An unstable client means a provider process that dies shows up as an exception here
            // instead of also killing this process.
            contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
            if (contentProviderClient == null) {
                return null;
            }
            cursorQuery = contentProviderClient.query(uri, strArr, str, null, str2);
        } catch (RemoteException e) {
            Log.w("CalendarImpl", "RemoteException: " + e.getMessage());
        } finally {
            // The finally block releases the client on every path, including the early null
            // return. Both SDK branches call release.
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.release();
                } else {
                    contentProviderClient.release();
                }
            }
        }
        return cursorQuery;
    }

    /**
     * Copies each mapped key present in the JSON into contentValues. A missing conversion, such as
     * a non-numeric startDate, throws JSONException out of the method. Example:
     * {"startDate":1000,"allDay":true} gives dtstart=1000L and allDay="1". Afterward it fills
     * calendar_id, eventTimezone and customAppPackage only when the caller has not already set
     * them.
     */
    public final void putEventValues(String str, ContentValues contentValues, JSONObject jSONObject) throws JSONException {
        for (com.heytap.mspsdk.core.CalendarFieldMapping bVar : fieldMappings) {
            if (jSONObject.has(bVar.jsonKey)) {
                int i = bVar.valueKind;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            contentValues.put(bVar.column, jSONObject.getBoolean(bVar.jsonKey) ? "1" : "0");
                        }
                    } else {
                        contentValues.put(bVar.column, Long.valueOf(jSONObject.getLong(bVar.jsonKey)));
                    }
                } else {
                    contentValues.put(bVar.column, jSONObject.getString(bVar.jsonKey));
                }
            }
        }
        // The mappings never set calendar_id, so this key is present only if the caller put it in
        // contentValues beforehand.
        if (!contentValues.containsKey("calendar_id")) {
            int i2 = this.defaultCalendarId;
            int i3 = this.cachedCalendarId;
            // A cached positive id skips the provider query entirely.
            if (i3 > 0) {
                i2 = i3;
            } else {
                Cursor cursorQuery = null;
                ContentProviderClient contentProviderClientAcquireUnstableContentProviderClient = null;
                try {
                    Uri uri = CalendarContract.Calendars.CONTENT_URI;
                    // This uses the global AppContext.getContext() rather than a parameter, so
                    // that context must already be available.
                    contentProviderClientAcquireUnstableContentProviderClient = AppContext.getContext().getContentResolver().acquireUnstableContentProviderClient(uri);
                    if (contentProviderClientAcquireUnstableContentProviderClient != null) {
                        // Prefer the primary visible calendar, otherwise the first visible one
                        cursorQuery = contentProviderClientAcquireUnstableContentProviderClient.query(uri, null, "visible = 1 AND isPrimary=1", null, "_id ASC");
                        if (cursorQuery != null) {
                            // If no calendar is primary, the first visible calendar by _id is
                            // chosen. Example: visible ids 4 and 9 with no primary gives 4, which
                            // is then cached.
                            if (cursorQuery.getCount() <= 0) {
                                Intrinsics.closeQuietly(cursorQuery);
                                cursorQuery = contentProviderClientAcquireUnstableContentProviderClient.query(uri, null, "visible = 1", null, "_id ASC");
                                // If no calendar is visible, i2 stays at defaultCalendarId and
                                // nothing is cached, so the next call queries again.
                                if (cursorQuery != null && cursorQuery.getCount() > 0) {
                                    cursorQuery.moveToNext();
                                    int i5 = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("_id"));
                                    this.cachedCalendarId = i5;
                                    i2 = i5;
                                }
                            } else {
                                cursorQuery.moveToNext();
                                int i4 = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("_id"));
                                this.cachedCalendarId = i4;
                                i2 = i4;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On any failure the id 1 is used and nothing is cached. The finally block
                    // still closes the cursor and releases the client.
                    Logger2.logError("CalendarImpl", "getDefaultCalendarId: ", e);
                } finally {
                    Intrinsics.closeQuietly(cursorQuery);
                    if (contentProviderClientAcquireUnstableContentProviderClient != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClientAcquireUnstableContentProviderClient.release();
                        } else {
                            contentProviderClientAcquireUnstableContentProviderClient.release();
                        }
                    }
                }
            }
            contentValues.put("calendar_id", Integer.valueOf(i2));
        }
        if (!contentValues.containsKey("eventTimezone")) {
            // Defaults to the device's current zone id, such as "UTC", when the JSON gave no
            // timezone.
            contentValues.put("eventTimezone", TimeZone.getDefault().getID());
        }
        if (!contentValues.containsKey("customAppPackage")) {
            // Tags the event with the caller-supplied package in str unless one is already set.
            contentValues.put("customAppPackage", str);
        }
    }

}
