package com.belviza.infinitemovies.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belviza.infinitemovies.bean.Episode;
import com.belviza.infinitemovies.bean.PlayData;
import com.ysdq.video.utils.ActivityUtils;

import java.util.Locale;

/** The players' helpers: play times as text, the shown video name and the screen while playing. */
public final class PlayUtils {
    private PlayUtils() {
    }

    /** A time in milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(int timeMs) {
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The name shown for an episode. Chosen here: the name, followed by the episode's order when
     * it has one (the tree does not show how each video type names its episodes).
     */
    public static String buildVideoName(PlayData playData, String vt, String name, Episode episode) {
        String videoName = name == null ? "" : name;
        if (episode == null || TextUtils.isEmpty(episode.getPorder())) {
            return videoName;
        }
        return videoName + " " + episode.getPorder();
    }

    /** Keeps the screen on while the video plays (chosen here: the tree shows no other step). */
    public static void prepareScreen(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Hides the status and navigation bars of a full-screen player. */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
