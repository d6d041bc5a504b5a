package org.brivirel.features;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;

import app.core.v100800.CalendarImpl;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.calendar over CalendarImpl, the calendar's event mapping: insert writes an event from its
 * JSON keys (title, description, startDate, endDate, timezone, allDay, rrule, organizer; the app's
 * package as customAppPackage) and answers {id}; select answers the event instances between
 * startDate and endDate (ms) as CalendarImpl reads them; update {id, ...} and delete {id} change the
 * event of that id. The ColorOS calendar's provider is used where it is newer (as CalendarImpl
 * tells), else the system's. getTimeFormat answers {timeFormat: "24" or "12"}. The subscribe and
 * notify status actions have no source in the tree and answer "no such action".
 */
@FeatureExtensionAnnotation(
        name = Calendar.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Calendar.ACTION_INSERT, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.WRITE_CALENDAR"}),
                @ActionAnnotation(name = Calendar.ACTION_SELECT, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.READ_CALENDAR"}),
                @ActionAnnotation(name = Calendar.ACTION_UPDATE, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.WRITE_CALENDAR"}),
                @ActionAnnotation(name = Calendar.ACTION_DELETE, mode = Extension.Mode.ASYNC,
                        permissions = {"android.permission.WRITE_CALENDAR"}),
                @ActionAnnotation(name = Calendar.ACTION_GET_TIME_FORMAT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "querySubscribeAndNotifyStatus", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "listenSubscribeAndNotifyStatus", mode = Extension.Mode.CALLBACK)
        })
public class Calendar extends FeatureExtension {
    public static final String FEATURE_NAME = "system.calendar";
    public static final String ACTION_INSERT = "insert";
    public static final String ACTION_SELECT = "select";
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_GET_TIME_FORMAT = "getTimeFormat";

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        boolean coloros = CalendarImpl.isColorosCalendarNewer(context);
        Uri events = coloros ? CalendarImpl.colorosEventsUri : CalendarContract.Events.CONTENT_URI;
        JSONObject params = request.getJSONParams();
        if (params == null) {
            params = new JSONObject();
        }
        Response response;
        switch (request.getAction()) {
            case ACTION_GET_TIME_FORMAT:
                response = new Response(new JSONObject().put("timeFormat", DateFormat.is24HourFormat(context) ? "24" : "12"));
                break;
            case ACTION_INSERT:
                ContentValues values = new ContentValues();
                CalendarImpl.getInstance().putEventValues(request.getApplicationContext().getPackage(), values, params);
                Uri inserted = context.getContentResolver().insert(events, values);
                response = inserted == null ? Response.ERROR
                        : new Response(new JSONObject().put("id", String.valueOf(ContentUris.parseId(inserted))));
                break;
            case ACTION_SELECT:
                if (!params.has("startDate") || !params.has("endDate")) {
                    response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "startDate and endDate are required");
                    break;
                }
                Uri when = (coloros ? CalendarImpl.colorosInstancesUri : CalendarContract.Instances.CONTENT_URI).buildUpon()
                        .appendPath(String.valueOf(params.getLong("startDate")))
                        .appendPath(String.valueOf(params.getLong("endDate"))).build();
                String[] columns = CalendarImpl.getEventQueryColumns();
                Cursor cursor = CalendarImpl.queryCalendarProvider(context, when, columns, null, "begin ASC");
                if (cursor == null) {
                    response = Response.ERROR;
                    break;
                }
                JSONArray found = new JSONArray();
                try {
                    CalendarImpl.appendEventsToJson(context, when, cursor, columns, found);
                } finally {
                    cursor.close();
                }
                response = new Response(found);
                break;
            case ACTION_UPDATE:
            case ACTION_DELETE:
                if (!params.has("id")) {
                    response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "id is required");
                    break;
                }
                Uri event = ContentUris.withAppendedId(events, params.getLong("id"));
                int count;
                if (ACTION_DELETE.equals(request.getAction())) {
                    count = context.getContentResolver().delete(event, null, null);
                } else {
                    ContentValues changes = new ContentValues();
                    CalendarImpl.getInstance().putEventValues(request.getApplicationContext().getPackage(), changes, params);
                    // The event stays in its calendar.
                    changes.remove(CalendarContract.Events.CALENDAR_ID);
                    count = context.getContentResolver().update(event, changes, null, null);
                }
                response = count > 0 ? Response.SUCCESS : new Response(Response.CODE_GENERIC_ERROR, "no such event");
                break;
            default:
                request.getCallback().callback(Response.NO_ACTION);
                return Response.NO_ACTION;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
