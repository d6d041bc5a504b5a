/*
 * Provides view helpers, reached through a single shared instance. They get a view's on-screen
 * bounds, check a view's tag against a fixed list of hole type names, collect descendants of a
 * given class, and report that same list as a JSON object. The fixed type list is the one piece of
 * state they share.
 */
package com.syvonix.lib.applet.page.hole;

import kotlin.collections.CollectionsKt;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.lib.applet.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class HoleUtils {
    public static final HoleUtils instance = new HoleUtils();

    /**
     * This is the one list that both isSupportHoleRender and getHoleTypesJson read, so an entry
     * added here is accepted by the tag check and also reported in the JSON.
     */
    private static final List<String> holeTypes = CollectionsKt.listOf(new String[]{"livePlayerHole", "livePusherHole", "videoHole"});

    private HoleUtils() {
    }

    /**
     * getLocationOnScreen fills the top-left corner in screen coordinates. The rect then adds the
     * view's current width and height, so a view at (10, 20) that is 100 by 50 gives Rect(10, 20,
     * 110, 70).
     */
    @NotNull
    public final Rect getRectOnScreen(@NotNull View $this$getRectOnScreen) {
        int[] location = new int[2];
        $this$getRectOnScreen.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + $this$getRectOnScreen.getWidth(), location[1] + $this$getRectOnScreen.getHeight());
    }

    /**
     * Only a String tag stored under fin_can_hole_render_type counts. A missing tag or a tag of
     * another type returns false rather than failing.
     */
    public final boolean isSupportHoleRender(@NotNull View $this$isSupportHoleRender) {
        Object tag = $this$isSupportHoleRender.getTag(R.id.fin_can_hole_render_type);
        String type = (tag instanceof String) ? (String) tag : null;
        return (type != null) ? holeTypes.contains(type) : false;
    }

    /**
     * Walks the tree breadth-first with a queue, so results come level by level in child order.
     * The root itself is never checked. A ViewGroup that matches viewType is both added and
     * searched further, so nested matches are all returned.
     */
    @NotNull
    public final <T> List<View> getAllChildViews(@NotNull ViewGroup $this$getAllChildViews, @NotNull Class<T> viewType) {
        List<View> childAllViews = new ArrayList<>();
        ArrayDeque<ViewGroup> queue = new ArrayDeque<>();
        queue.add($this$getAllChildViews);
        while (!queue.isEmpty()) {
            ViewGroup current = queue.removeFirst();
            int count = current.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = current.getChildAt(i);
                if (viewType.isInstance(child)) {
                    childAllViews.add(child);
                }
                if (child instanceof ViewGroup) {
                    queue.add((ViewGroup) child);
                }
            }
        }

        return childAllViews;
    }

    /**
     * Produces an object with every hole type set to true, for example
     * {"livePlayerHole":true,"livePusherHole":true,"videoHole":true}.
     */
    @NotNull
    public final String getHoleTypesJson() throws JSONException {
        JSONObject value = new JSONObject();
        for (String type : holeTypes) {
            value.put(type, true);
        }
        return value.toString();
    }
}
