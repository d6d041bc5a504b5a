package org.brivirel.features;

import android.content.Context;

import com.nearme.play.sdk.task.step.StepManager;
import com.nearme.play.sdk.task.step.StepRecord;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * service.health: the steps the device's health service counts, read as the game SDK's StepManager
 * reads them (the step app's day statistics, else the sport health provider for today).
 * hasStepsOfDay answers {hasStepsOfDay: whether today's steps can be read}; getTodaySteps {steps};
 * getLastWeekSteps {stepsList: [{date "yyyy-MM-dd", steps}]} for the seven days up to today, oldest
 * first, the days the step app keeps. The answer keys are chosen here (the JS side is not in the
 * tree).
 */
@FeatureExtensionAnnotation(
        name = HealthService.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = HealthService.ACTION_HAS_STEPS_OF_DAY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = HealthService.ACTION_GET_TODAY_STEPS, mode = Extension.Mode.ASYNC,
                        permissions = {"hap.permission.STEP_COUNTER"}),
                @ActionAnnotation(name = HealthService.ACTION_GET_LAST_WEEK_STEPS, mode = Extension.Mode.ASYNC,
                        permissions = {"hap.permission.STEP_COUNTER"})
        })
public class HealthService extends FeatureExtension {
    public static final String FEATURE_NAME = "service.health";
    public static final String ACTION_HAS_STEPS_OF_DAY = "hasStepsOfDay";
    public static final String ACTION_GET_TODAY_STEPS = "getTodaySteps";
    public static final String ACTION_GET_LAST_WEEK_STEPS = "getLastWeekSteps";

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context context = request.getApplicationContext().getContext();
        Response response;
        switch (request.getAction()) {
            case ACTION_HAS_STEPS_OF_DAY:
                response = new Response(new JSONObject().put("hasStepsOfDay",
                        StepManager.Companion.getInstance().getStep(context) != null));
                break;
            case ACTION_GET_TODAY_STEPS:
                StepRecord steps = StepManager.Companion.getInstance().getStep(context);
                response = steps == null ? new Response(Response.CODE_GENERIC_ERROR, "no step data")
                        : new Response(new JSONObject().put("steps", steps.getStep()));
                break;
            case ACTION_GET_LAST_WEEK_STEPS:
                JSONArray week = new JSONArray();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.add(java.util.Calendar.DAY_OF_MONTH, -6);
                for (int i = 0; i < 7; i++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                    String date = format.format(day.getTime());
                    StepRecord record = StepManager.Companion.getInstance().queryStepRecordFromStepAPP(context, date);
                    if (record != null) {
                        week.put(new JSONObject().put("date", date).put("steps", record.getStep()));
                    }
                }
                response = new Response(new JSONObject().put("stepsList", week));
                break;
            default:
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
