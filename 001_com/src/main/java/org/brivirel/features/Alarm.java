package org.brivirel.features;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.alarm: setAlarm {hour, minute, message} hands a new alarm to the device's clock app
 * (AlarmClock.ACTION_SET_ALARM) and answers once it is handed on, an error when no clock app
 * takes it; getProvider answers the package of that clock app, "" when there is none (the param
 * keys are chosen here: the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Alarm.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Alarm.ACTION_SET_ALARM, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Alarm.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC)
        })
public class Alarm extends FeatureExtension {
    public static final String FEATURE_NAME = "system.alarm";
    public static final String ACTION_SET_ALARM = "setAlarm";
    public static final String ACTION_GET_PROVIDER = "getProvider";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_GET_PROVIDER.equals(request.getAction())) {
            ComponentName clock = new Intent(AlarmClock.ACTION_SET_ALARM)
                    .resolveActivity(request.getApplicationContext().getContext().getPackageManager());
            return new Response(clock == null ? "" : clock.getPackageName());
        }
        if (!ACTION_SET_ALARM.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        if (params == null || !params.has("hour") || !params.has("minute")) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "hour and minute are required"));
            return Response.SUCCESS;
        }
        int hour = params.getInt("hour");
        int minute = params.getInt("minute");
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid time"));
            return Response.SUCCESS;
        }
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, minute);
        if (params.has("message")) {
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, params.getString("message"));
        }
        Activity activity = request.getNativeInterface().getActivity();
        PackageManager pm = activity.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no clock app"));
            return Response.SUCCESS;
        }
        activity.startActivity(intent);
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
