package org.brivirel.component.feature;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.animation: the timing of a page's element animations. enable makes the animation of an id
 * from its options (duration, delay and iterations, in ms); play, pause, finish, cancel, reverse and
 * setStartTime move it on the page's timeline, and its play state ("idle", "running", "paused",
 * "finished"), start time and current time are read back. The frames would be drawn by the native
 * page renderer's component animation, which is not rebuilt: no view moves. Chosen here: the param
 * keys (animationId, options, startTime) and the timeline, ms of SystemClock.uptimeMillis since the
 * feature was made.
 */
@FeatureExtensionAnnotation(
        name = AnimationFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AnimationFeature.ACTION_ENABLE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_PLAY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_PAUSE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_FINISH, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_CANCEL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_REVERSE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_SET_START_TIME, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_GET_CURRENT_TIME, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_GET_START_TIME, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = AnimationFeature.ACTION_GET_PLAY_STATE, mode = Extension.Mode.SYNC)
        })
public class AnimationFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "system.animation";
    public static final String ACTION_ENABLE = "enable";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_FINISH = "finish";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_REVERSE = "reverse";
    public static final String ACTION_SET_START_TIME = "setStartTime";
    public static final String ACTION_GET_CURRENT_TIME = "getCurrentTime";
    public static final String ACTION_GET_START_TIME = "getStartTime";
    public static final String ACTION_GET_PLAY_STATE = "getPlayState";

    public static final String PARAM_ANIMATION_ID = "animationId";
    public static final String PARAM_OPTIONS = "options";
    public static final String PARAM_START_TIME = "startTime";

    public static final String STATE_IDLE = "idle";
    public static final String STATE_RUNNING = "running";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_FINISHED = "finished";

    private final Map<String, Animation> animations = new ConcurrentHashMap<>();
    private final long timelineOrigin = SystemClock.uptimeMillis();

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        String id = params == null ? "" : params.optString(PARAM_ANIMATION_ID);
        String action = request.getAction();
        if (ACTION_ENABLE.equals(action)) {
            animations.put(id, new Animation(params == null ? null : params.optJSONObject(PARAM_OPTIONS)));
            return Response.SUCCESS;
        }
        Animation animation = animations.get(id);
        Response response;
        if (animation == null) {
            response = new Response(Response.CODE_ILLEGAL_ARGUMENT, "no animation: " + id);
        } else {
            synchronized (animation) {
                response = invokeAnimation(animation, action, params, SystemClock.uptimeMillis() - timelineOrigin);
            }
        }
        // The asynchronous actions answer through the callback; the bridge drops what they return.
        if (getInvocationMode(request) != Extension.Mode.SYNC) {
            request.getCallback().callback(response);
        }
        return response;
    }

    private Response invokeAnimation(Animation animation, String action, JSONObject params, double now) {
        switch (action) {
            case ACTION_PLAY:
                return animation.play(now);
            case ACTION_REVERSE:
                animation.rate = -animation.rate;
                Response reversed = animation.play(now);
                if (reversed != Response.SUCCESS) {
                    animation.rate = -animation.rate;
                }
                return reversed;
            case ACTION_PAUSE:
                double time = animation.currentTime(now);
                animation.hold(Double.isNaN(time) ? animation.rate > 0 ? 0 : animation.end : time, STATE_PAUSED);
                return Response.SUCCESS;
            case ACTION_FINISH:
                if (animation.rate > 0 && Double.isInfinite(animation.end)) {
                    return new Response(Response.CODE_GENERIC_ERROR, "an endless animation can not finish");
                }
                animation.hold(animation.rate > 0 ? animation.end : 0, STATE_FINISHED);
                animation.startTime = now - animation.holdTime * animation.rate;
                return Response.SUCCESS;
            case ACTION_CANCEL:
                animation.hold(Double.NaN, STATE_IDLE);
                return Response.SUCCESS;
            case ACTION_SET_START_TIME:
                animation.startTime = params == null ? 0 : params.optDouble(PARAM_START_TIME, 0);
                animation.holdTime = Double.NaN;
                animation.playState = STATE_RUNNING;
                return Response.SUCCESS;
            case ACTION_GET_CURRENT_TIME:
                return new Response(answer(animation.currentTime(now)));
            case ACTION_GET_START_TIME:
                return new Response(answer(animation.startTime));
            case ACTION_GET_PLAY_STATE:
                animation.currentTime(now);
                return new Response(animation.playState);
            default:
                return Response.NO_ACTION;
        }
    }

    /** A time as the page reads it: null while it is unresolved. */
    private static Object answer(double time) {
        return Double.isNaN(time) || Double.isInfinite(time) ? null : time;
    }

    @Override
    public void dispose(boolean force) {
        if (force) {
            animations.clear();
        }
    }

    /** One animation's timing: its end, play state and times, and the direction it plays in. */
    static final class Animation {
        /** The end of its active time: delay + duration * iterations. */
        final double end;
        String playState = STATE_IDLE;
        /** The current time while it is not running; NaN while idle. */
        double holdTime = Double.NaN;
        /** The timeline time at which its current time was 0; NaN while idle or paused. */
        double startTime = Double.NaN;
        /** 1 forwards, -1 after reverse. */
        int rate = 1;

        Animation(JSONObject options) {
            double duration = options == null ? 0 : Math.max(0, options.optDouble("duration", 0));
            double delay = options == null ? 0 : options.optDouble("delay", 0);
            double iterations = options == null ? 1 : Math.max(0, options.optDouble("iterations", 1));
            end = Math.max(0, delay + duration * iterations);
        }

        void hold(double time, String state) {
            holdTime = time;
            startTime = Double.NaN;
            playState = state;
        }

        /** Its current time at the timeline's now; a running animation that passed its end is finished there. */
        double currentTime(double now) {
            if (!STATE_RUNNING.equals(playState)) {
                return holdTime;
            }
            double time = (now - startTime) * rate;
            if (rate > 0 ? time >= end : time <= 0) {
                holdTime = rate > 0 ? end : 0;
                playState = STATE_FINISHED;
                return holdTime;
            }
            return time;
        }

        /** Runs it from its current time; from its start (its end when reversed) when it is idle or past that end. */
        Response play(double now) {
            double time = currentTime(now);
            if (rate > 0 && (Double.isNaN(time) || time < 0 || time >= end)) {
                time = 0;
            } else if (rate < 0 && (Double.isNaN(time) || time <= 0 || time > end)) {
                if (Double.isInfinite(end)) {
                    return new Response(Response.CODE_GENERIC_ERROR, "an endless animation can not play back");
                }
                time = end;
            }
            holdTime = Double.NaN;
            startTime = now - time * rate;
            playState = STATE_RUNNING;
            return Response.SUCCESS;
        }
    }
}
