/*
 * Decides whether a slide gesture counts as a hit, combining a SlideConfig with keys from the
 * model's extra JSON. The constructor turns angle pairs and distance thresholds into a flat table
 * of ranges. isInRange checks the touch point against the view, then tests the slide's distance
 * and direction against each range in turn. In strict mode, onMove runs that test once, when the
 * finger first moves past touchSlop, and may turn off touch interception.
 */
package com.qq.ads.comm.plugin;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 判断可点击区
 * 1. 滑动
 * 1.1 触发点击的最小滑动距离
 * 1.2 拦截系统原生滑动
 * 1.3 点击响应范围(角度)
 * 2. tdc 为1时按下即视为点击
 */
public class SlideGestureHandler extends GestureHandler {
    private final int touchSlop;
    // 滑动超过阈值后判断是否拦截系统滑动
    private final boolean strictSlide;
    /**
     * True when model.type is 4; then a range's distance is a minimum the slide must reach,
     * otherwise a maximum it must not exceed.
     */
    private final boolean useDegrees;
    // null按直线距离，true按竖直距离，false按水平距离
    private final Boolean viewportState;
    // null不限，true须在View内，false须在View外
    private final Boolean touchInside;
    private final int rangeCount;
    // 每组三个值：距离阈值、起始角度、结束角度
    private final int[] angleRanges;
    /**
     * Reset in onDown, so the strict-mode check in onMove runs at most once per gesture.
     */
    private boolean moved;

    @Override
    public Boolean onDown(View touchView, MotionEvent event, PointF translate) {
        moved = false;
        Boolean result = super.onDown(touchView, event, translate);
        if (getModel().extra.optInt("tdc") == 1) {
            result = Boolean.TRUE;
        }
        return result;
    }

    public static boolean consumeTdc(JSONObject extra) {
        // True only if a tdc entry was present; the entry is removed either way.
        return extra.remove("tdc") != null;
    }

    public static boolean shouldSkipSystem(JSONObject extra, SdkContext2 ctx) {
        // Skips unless extra holds sys set to 1, and always skips when the context is in debug
        // mode.
        return (extra == null || extra.length() <= 0 || extra.optInt("sys") != 1)
                || (ctx != null && ctx.isDebug());
    }

    public SlideGestureHandler(AdRequest2 model, SlideConfig setting) {
        super(model);
        JSONObject ext = model.extra;
        useDegrees = model.type == 4;
        int minMove = 0;
        int rangeCount = 0;
        JSONArray degrees = null;
        // 最小滑动距离
        if (null != setting) {
            minMove = setting.getTouchSlop();
            strictSlide = (setting.getMode() == 2);
            degrees = setting.getAngles();
            if (degrees != null) {
                rangeCount = degrees.length();
                // 角度成对出现，每对为一个范围
                if (rangeCount > 0) {
                    // Rounds up: 3 angle values give 2 ranges, and the second range takes the
                    // default end of 360.
                    rangeCount = (rangeCount + 1) / 2;
                }
            }
        } else {
            strictSlide = false;
        }

        touchSlop = minMove;
        Boolean viewport = null;
        Boolean touchIn = null;
        JSONArray degrees2 = null;
        int rangeCount2 = 0;
        if (ext != null && ext.length() > 0) {
            int vp = ext.optInt("vp");
            if (vp == 2) {
                viewport = true;
            } else if (vp == 1) {
                viewport = false;
            }
            int tp = ext.optInt("tp");
            if (tp == 1) {
                touchIn = true;
            } else if (tp == 2) {
                touchIn = false;
            }
            // Distance thresholds come from ds; when ds is missing or empty, a single cr value is
            // used, and it applies to the first range only.
            degrees2 = ext.optJSONArray("ds");
            rangeCount2 = (degrees2 == null ? 0 : degrees2.length());
            if (rangeCount2 <= 0) {
                Object d = ext.opt("cr");
                if (d != null) {
                    degrees2 = new JSONArray(Collections.singletonList(d));
                    rangeCount2 = 1;
                }
            }
            // Angles from the as key are used only when the config gave none. The range count then
            // covers the longer of the distance list and the angle pairs: 2 ds values and no as
            // give 2 ranges spanning 0 to 360.
            if (rangeCount == 0) {
                degrees = ext.optJSONArray("as");
                int len = (degrees == null ? 0 : degrees.length());
                rangeCount = Math.max(rangeCount2, (len + 1) / 2);
            }
        }

        viewportState = viewport;
        touchInside = touchIn;
        if (rangeCount == 0) {
            angleRanges = null;
            this.rangeCount = 0;
            return;
        }
        this.rangeCount = rangeCount;
        // A range without a threshold gets -1, which turns off its distance check; missing angles
        // default to 0 and 360.
        angleRanges = new int[rangeCount * 3];
        for (int i = 0; i < this.rangeCount; ++i) {
            int ptr = i * 3;

            Object r = degrees2 != null && rangeCount2 > 0 ? degrees2.opt(i) : null;
            angleRanges[ptr] = (r != null ? JsonValues.of(r).resolveInt() : -1);
            angleRanges[ptr + 1] = (degrees != null) ? degrees.optInt(i * 2, 0) : 0;
            angleRanges[ptr + 2] = (degrees != null) ? degrees.optInt(i * 2 + 1, 360) : 360;
        }
    }

    @Override
    public Boolean onMove(View touchView, MotionEvent event, PointF down, PointF translate) {
        if (strictSlide) {
            if (!moved) { // 尚未判断过滑动
                double distance = Math.hypot(translate.y - down.y, translate.x - down.x);
                if (distance > touchSlop) { //判断是否轻微滑动
                    moved = true;
                    boolean result = isInRange(touchView, event, down, translate); // 未落入可点击区，拦截系统滑动
                    if (!result) {
                        TouchUtils.setIntercept(touchView, false);
                    }
                }
            }
        }
        return super.onMove(touchView, event, down, translate);
    }

    @Override
    public boolean isInRange(View touchView, MotionEvent event, PointF down, PointF translate) {
        if (down == null || translate == null) {
            return false;
        }
        // Bounds are inclusive, so a point exactly on the right or bottom edge counts as inside;
        // getX and getY are relative to the view.
        if (touchInside != null) {
            if (touchInside.booleanValue()) {
                // 触摸点严格在View内
                float x = event.getX();
                float y = event.getY();
                if (x < 0 || y < 0
                        || x > touchView.getWidth()
                        || y > touchView.getHeight()) {
                    return false;
                }
            } else {
                // 触摸点须在View外
                float x = event.getX();
                float y = event.getY();
                if (x >= 0 && y >= 0
                        && x <= touchView.getWidth()
                        && y <= touchView.getHeight()) {
                    return false;
                }
            }
        }

        // With no ranges, any slide that passed the position check is in range.
        if (rangeCount <= 0) {
            return true;
        }
        float offset = translate.x - down.x;
        float offsetY = translate.y - down.y;
        double distance = (viewportState == null
                ? Math.hypot(offset, offsetY)
                : viewportState.booleanValue() ? Math.abs(offsetY) : Math.abs(offset));

        // Screen y grows downward, so a downward slide (dx 0, dy 10) gives 90 and an up-right
        // slide (dx 10, dy -10) gives -45, normalized to 315. Zero movement gives NaN, which skips
        // the normalizing.
        double degree = (offset == 0 && offsetY == 0
                ? Double.NaN
                : Math.atan2(offsetY, offset) / Math.PI * 180);
        if (degree < 0) {
            degree += 360;
        }

        for (int r = 0; r < rangeCount; ++r) {
            int ptr = r * 3;
            int distMark = angleRanges[ptr];
            if (distMark > -1) {
                if (useDegrees) {
                    if (distance < distMark) {
                        continue;
                    }
                } else {
                    if (distance > distMark) {
                        continue;
                    }
                }
            }
            // A slide with no movement passes any angle once its distance check passes.
            if (Double.isNaN(degree)) {
                return true;
            }
            int m = angleRanges[ptr + 1];
            int n = angleRanges[ptr + 2];
            // When start is below end the range is [start,end]; otherwise it wraps through 0, so
            // 315 to 45 accepts 350 and 10, and equal start and end accept every angle.
            if ((m < n && (degree < m || degree > n))
                    || (m >= n && degree < m && degree > n)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isSlideEnabled() {
        // Strict mode turns sliding on even when the base class would not.
        return strictSlide || super.isSlideEnabled();
    }
}
