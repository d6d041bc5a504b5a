/*
 * A view component that shows a progress track split into 1 to 5 nodes and moves a percent value
 * from 0 to 100 along it, with an optional 24dp remote image marker placed at the top or the
 * middle of the track. Attributes arrive through applyAttribute. While batchApplying is set, the
 * percent is only stored; onBatchApplyAttrsEnd then shows or hides the marker, animates or jumps
 * to the value, and refreshes the track. createView builds a FrameLayout that holds a
 * SegmentedProgressView2 pointing back to this component. The static helpers take the component as
 * p and read its shared fields, such as nodeOffsets, the percents and the marker settings.
 */
package app.core.v100800;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.brivirel.runtime.HapEngine;

public final class SegmentedProgressView extends ViewComponent {
    /**
     * Kept in 1..5 by the "node" attribute; nodeNames and the marker placement are sized from it.
     */
    public int nodeCount = 1;
    public final ArrayList<String> nodeNames = new ArrayList<>();
    /**
     * Per-node half widths in pixels, filled by computeNodeOffsets; nodeOffset falls back to a
     * radius when an entry is missing or not positive.
     */
    public float[] nodeOffsets;
    /**
     * Target value from the "percent" attribute, clamped to 0..100; currentPercent is the shown
     * value that moves toward it.
     */
    public int percent = 0;
    /**
     * Stays -1 until createView, which replaces any value that is not above zero with 6dp in
     * pixels.
     */
    public int gap = -1;
    public boolean useAnimation = true;
    public SegmentedProgressView2 trackView;
    public int currentPercent = 0;
    /**
     * -1 means no percent has been applied yet; updateStrokeDecorator then uses currentPercent
     * instead.
     */
    public int lastPercent = -1;
    /**
     * Only one animator is kept: animateToPercent ends a running one before creating the next, and
     * onViewDestroy cancels it.
     */
    public ValueAnimator animator;
    public FrameLayout container;
    public RemoteImageView strokeDecoView;
    public String strokeDecoUri;
    /**
     * Horizontal anchor inside the marker in pixels; reset to 0 when a new source is set, and 0
     * makes updateStrokeDecorator centre the marker on half its width.
     */
    public float strokeDecoOffset;
    /**
     * Only "top" or "middle" is ever stored here.
     */
    public String strokeDecoLocation = "top";
    private static final String TAG = "SegmentedProgress";

    public final ArrayList pendingNodes = new ArrayList<>();

    public SegmentedProgressView(HapEngine appContextHolder, Context context, BaseComponent parent, int id, ComponentCallback2 eventListener, Map<String, Object> styleNode) {
        super(appContextHolder, context, parent, id, eventListener, styleNode);
    }

    @Override
    public final void onBatchApplyAttrsStart() {
        super.onBatchApplyAttrsStart();
    }

    @Override
    public final void onBatchApplyAttrsEnd() {
        // Clearing batchApplying here lets later "percent" attributes take effect at once instead
        // of only being stored.
        batchApplying = false;

        try {
            // The marker is hidden with a single node or no source; updateStrokeDecorator also
            // refuses to place it in either case.
            if (strokeDecoView != null) {
                if (nodeCount == 1 || TextUtils.isEmpty(strokeDecoUri)) {
                    strokeDecoView.setVisibility(View.GONE);
                } else {
                    strokeDecoView.setVisibility(View.VISIBLE);
                }
            }
            // Applies the percent stored during the batch, either animated from currentPercent or
            // set directly.
            if (useAnimation) {
                animateToPercent(percent);
            } else {
                currentPercent = percent;
                lastPercent = percent;
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so that refreshView below still runs.
            Logger2.warn(TAG, "onBatchApplyAttrsEnd: " + e.getMessage());
        }
        
        refreshView();
    }

    /**
     * Asks the track for both a redraw and a new layout pass; before createView trackView is null
     * and nothing happens.
     */
    public final void refreshView() {
        View v = trackView;
        if (v != null) {
            v.invalidate();
            v.requestLayout();
        }
    }

    // 深色模式下返回半透明白色，否则返回半透明黑色
    public final int getThemeTrackColor() {
        // uiMode is read from the application context when there is one, otherwise from the
        // component context.
        Context applicationContext = context.getApplicationContext();
        // The two ints are ARGB colors with partial alpha, white for night and black otherwise.
        return ((applicationContext == null ? context : applicationContext).getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES ? -1962934273 : -1979711488;
    }

    @Override
    public final View createView() {
        trackView = new SegmentedProgressView2(this, context);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // container also hosts the marker view that the strokeDecorator attribute adds later,
        // which is why that attribute checks container for null.
        container = new FrameLayout(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat2.applyApi29Defaults(container);
        }
        container.addView(trackView, lp);

        trackView.component = this;
        
        // A gap set from an attribute keeps its value; only the -1 default or a non-positive value
        // becomes 6dp, e.g. 17 px at density 2.75 through dpToPx.
        if (gap <= 0) {
            gap = dpToPx(6);
        }
        return container;
    }

    @Override
    public final void onViewDestroy() {
        super.onViewDestroy();
        ValueAnimator a = animator;
        if (a != null) {
            // animator is cleared before the cancel. Off the main thread, the cancel is handed to
            // trackView.post so that it runs on the view's thread, which needs trackView to be
            // non-null here.
            animator = null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                a.cancel();
            } else {
                View v = trackView;
                v.post(new DispatchRunnable2(20, a));
            }
        }
    }

    @Override
    public final boolean applyAttribute(Object o, String key) {
        switch (key) {
            case "percent" -> {
                int p = ConfigUtils2.getInt(getAttrContext(), o, 0);
                // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0; an unchanged value
                // returns before any animation or refresh.
                if (p < 0) {
                    p = 0;
                }
                if (p > 100) {
                    p = 100;
                }
                if (percent == p) {
                    return true;
                }
                percent = p;
                // Inside a batch only the target is stored; onBatchApplyAttrsEnd applies it once
                // all attributes are in.
                if (batchApplying) {
                    return true;
                }

                if (useAnimation) {
                    animateToPercent(p);
                } else {
                    currentPercent = p;
                    lastPercent = p;
                    refreshView();
                }
                return true;
            }
            case "node" -> {
                int n = ConfigUtils2.getInt(getAttrContext(), o, 1);
                // Clamped to 1..5, so 0 gives one node and 9 gives five; nodeNames is then padded
                // or cut to match.
                if (n < 1) {
                    n = 1;
                }
                if (n > 5) {
                    n = 5;
                }
                nodeCount = n;
                syncNodeNames();
                return true;
            }
            case "useAnimation" -> {
                // Takes effect at the next percent change; an animation already running is left
                // alone.
                useAnimation = ConfigUtils2.getBoolean(o, Boolean.TRUE);
                return true;
            }

            case "nodeNames" -> {
                // 解析 nodesName 属性
                String[] parsedNames = parseNodeNamesFromAttribute(o);
                
                // 替换现有的 nodeNames
                nodeNames.clear();
                // Null entries become empty strings, so nodeNames never holds null. Parsing
                // already drops empty items, so positions can shift: ["a","","c"] with 3 nodes
                // yields a, c and a padded "".
                for (String name : parsedNames) {
                    String trimmed = (name != null) ? name.trim() : "";
                    nodeNames.add(trimmed);
                }
                
                // 按节点数补齐或截断名称列表
                syncNodeNames();
                
                refreshView();
                return true;
            }
            case "strokeDecoLocation" -> {
                String v = ConfigUtils2.getString(o, "top");
                // An empty value keeps the previous location; any other value that is not "middle"
                // (in any case) resets it to "top".
                if (!TextUtils.isEmpty(v)) {
                    if ("middle".equalsIgnoreCase(v)) {
                        strokeDecoLocation = "middle";
                    } else {
                        strokeDecoLocation = "top";
                    }
                }
                return true;
            }
            case "strokeDecorator" -> {
                String uri = ConfigUtils2.getString(o, null);
                // The uri is stored even when empty, which makes onBatchApplyAttrsEnd hide the
                // marker and updateStrokeDecorator skip it.
                strokeDecoUri = uri;
                if (TextUtils.isEmpty(uri)) {
                    if (strokeDecoView != null) {
                        strokeDecoView.setVisibility(View.GONE);
                        Logger2.debug(TAG, "setStrokeDecorator: uri empty, hide view");
                    }
                    return true;
                }
                // The marker view is built once, lazily, and only after createView has created
                // container.
                if (container != null && strokeDecoView == null) {
                    strokeDecoView = new RemoteImageView(context);
                    strokeDecoView.setComponent(this);
                    container.addView(strokeDecoView);
                }
                strokeDecoView.setVisibility(View.VISIBLE);
                // Resetting the offset makes updateStrokeDecorator centre the marker on half its
                // width until a positive offset is set.
                strokeDecoOffset = 0f;
                // 内部定死图标尺寸为 24dp x 24dp
                int sizePx = dpToPx(24);
                // Existing layout params keep their margins and gravity; only the size is forced
                // to 24dp, so the last position survives a change of source.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) strokeDecoView.getLayoutParams();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(sizePx, sizePx);
                    lp.gravity = Gravity.TOP | Gravity.LEFT;
                } else {
                    lp.width = sizePx;
                    lp.height = sizePx;
                }
                strokeDecoView.setLayoutParams(lp);
                strokeDecoView.setOnLoadStatusListener(new DispatchCallback(28, this));
                Uri u = resolveUri(uri);
                Objects.toString(u);
                strokeDecoView.setSource(u);
                return true;
            }
            case "color" -> {
                // color and themeColor fall back to the same default string, and the string is
                // handed on without being parsed here.
                String c = ConfigUtils2.getString(o, "0xFF33B4FF");
                applyColor(c);
                return true;
            }
            case "themeColor" -> {
                String tc = ConfigUtils2.getString(o, "0xFF33B4FF");
                applyThemeColor(tc);
                return true;
            }
            default -> {
                return super.applyAttribute(o, key);
            }
        }
    }

    /**
     * Returns the cached half width for index, or nodeRadius when the array is missing, the index
     * is out of range or the entry is 0 or less. For example, nodeRadius 21 with nodeOffsets {40,
     * 0} gives 40 for index 0 and 21 for index 1 or 5.
     */
    public final float nodeOffset(float nodeRadius, int index) {
        float offset = nodeRadius;
        if (nodeOffsets != null && index >= 0 && index < nodeOffsets.length) {
            float v = nodeOffsets[index];
            if (v > 0f) {
                offset = v;
            }
        }
        return offset;
    }

    /**
     * Fills p.nodeOffsets with half the width of each node's drawable when it is scaled to
     * rootHeightPx tall, and allocates a new array only when the count changes. A missing name
     * gives half the height. A missing or failing resource, or one with no intrinsic size, uses
     * rootHeightPx as its width. Example: rootHeightPx 40 and a 60x30 drawable give scale 1.333,
     * width 80 and offset 40.
     */
    public static void computeNodeOffsets(SegmentedProgressView p, int rootHeightPx, int nodeCount, int percent) {
        if (p.nodeOffsets == null || p.nodeOffsets.length != nodeCount) {
            p.nodeOffsets = new float[nodeCount];
        }
        float radiusFallback = rootHeightPx / 2f;
        for (int i = 0; i < nodeCount; i++) {
            String name = nodeDrawableName(i, nodeCount, percent);
            if (TextUtils.isEmpty(name)) {
                p.nodeOffsets[i] = radiusFallback;
                continue;
            }
            String resName = name;
            // Text after the last dot is cut because getIdentifier takes a bare resource name; a
            // leading dot (dot at 0) is kept.
            int dot = resName.lastIndexOf('.');
            if (dot > 0) {

                resName = resName.substring(0, dot);
            }
            int resId = p.context.getResources().getIdentifier(resName, "drawable", p.context.getPackageName());

            int drawW = rootHeightPx;
            if (resId != 0) {
                try {
                    Drawable d = AppCompatResources.getDrawable(p.context, resId);
                    if (d != null) {
                        int iw = d.getIntrinsicWidth();
                        int ih = d.getIntrinsicHeight();
                        if (iw > 0 && ih > 0) {
                            float scale = rootHeightPx / (float) ih;
                            drawW = Math.max(1, Math.round(iw * scale));
                        }
                    }
                } catch (Throwable ignored) {}
            }
            p.nodeOffsets[i] = drawW / 2f;
        }
    }

    public static String nodeDrawableName(int index, int nodeCount, int percent) {
        // A middle node's percent is its rounded share of the track: with 5 nodes, index 1 is at
        // 25 and index 2 at 50. For a single node lastIndex is 0, and the float division then
        // yields NaN without throwing; that result is unused, because index 0 returns first.
        int lastIndex = nodeCount - 1;
        int nodePercent = Math.round(index * 100f / lastIndex);
        // The first node depends only on whether percent is at least 1, and the last node always
        // gets the end name; only a middle node whose percent equals the current one gets the
        // highlight name.
        if (index == 0) {
            if (percent >= 1) return "start_node_default";
            return "start_node_highlight";
        }
        if (index == lastIndex) {
            return "end_node_default";
        }
        // middle
        if (percent < nodePercent) return "middle_node_default";
        if (percent == nodePercent) return "middle_node_from_start_highlight";
        return "middle_node_default";
    }

    public final void animateToPercent(int target) {
        // end() runs the old animator to its final value and fires its end listeners before
        // currentPercent is read as the new start.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        lastPercent = currentPercent;
        float distance = Math.abs(target - lastPercent);
        // Percents are ints, so a distance under 0.1 means no change; the value is then set
        // directly and the track refreshed.
        if (distance < 0.1f) {
            lastPercent = target;
            currentPercent = target;
            refreshView();
            return;
        }

        // 10 ms per percent point, held between 100 and 2000 ms: 5 points give 100 ms, 30 give 300
        // ms, 100 give 1000 ms.
        int duration = Math.max(100, Math.min((int)(distance * 10), 2000));

        animator = ValueAnimator.ofInt(currentPercent, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new AnimatorUpdateHandler(2, this));
        animator.addListener(new PercentAnimatorListener(this, target));
        animator.start();
    }

    public final int dpToPx(int dp) {
        // Rounds dp times the display density to the nearest pixel and never returns below 1: 24dp
        // at density 2.0 gives 48, and 0dp gives 1.
        return Math.max(1, (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * Draws the named drawable scaled to rootHeightPx tall, with its aspect ratio kept and its
     * centre at (cx, cy). A layered drawable gets baseIconColor on its base layer; a single-layer
     * drawable gets either highlightColor or baseIconColor depending on fromStart. A missing name
     * or resource draws nothing, and any error is logged instead of thrown.
     */
    public static void drawNodeDrawable(SegmentedProgressView p, Canvas canvas, float cx, float cy, int rootHeightPx, String drawableName, boolean fromStart, int highlightColor, int baseIconColor) {
        if (TextUtils.isEmpty(drawableName)) return;
        int resId = p.context.getResources().getIdentifier(drawableName, "drawable", p.context.getPackageName());
        if (resId == 0) {
            Log.w(TAG, "drawNodeDrawable: drawable not found name=" + drawableName);
            return;
        }
        try {
            Drawable d = AppCompatResources.getDrawable(p.context, resId);
            if (d == null) return;
            // mutate gives this drawable its own state, so the tints and bounds set below do not
            // leak into other uses of the same resource.
            d = d.mutate();

            int intrinsicW = d.getIntrinsicWidth();
            int intrinsicH = d.getIntrinsicHeight();

            int targetW = rootHeightPx;
            if (intrinsicW > 0 && intrinsicH > 0) {
                float scale = rootHeightPx / (float) intrinsicH;
                targetW = Math.max(1, Math.round(intrinsicW * scale));
            }
            // Bounds are centred on (cx, cy): cx 100, cy 30, targetW 80 and rootHeightPx 40 give
            // left 60 and top 10.
            int left = Math.round(cx - targetW / 2f);
            int top = Math.round(cy - rootHeightPx / 2f);

            if (d instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) d;

                // Layer ids are looked up by name; if no layer_default id exists, the base layer
                // stays untinted.
                int baseId = p.context.getResources().getIdentifier("layer_default", "id", p.context.getPackageName());
                if (baseId != 0) {
                    try {
                        Drawable base = ld.findDrawableByLayerId(baseId);
                        if (base != null) {
                            base = DrawableCompat.wrap(base.mutate());
                            DrawableCompat.setTint(base, baseIconColor);
                            DrawableCompat.setTintMode(base, PorterDuff.Mode.SRC_IN);
                        }
                    } catch (Throwable ignored) {}
                }
                // 高亮层：仅在 fromStart 为 true 时着色
                int hlId = p.context.getResources().getIdentifier("layer_highlight", "id", p.context.getPackageName());
                if (hlId == 0) {
                    // Falls back to an id named highlight when layer_highlight does not exist.
                    hlId = p.context.getResources().getIdentifier("highlight", "id", p.context.getPackageName());
                }
                if (hlId != 0 && fromStart) {
                    try {
                        Drawable hl = ld.findDrawableByLayerId(hlId);
                        if (hl != null) {
                            hl = DrawableCompat.wrap(hl.mutate());
                            DrawableCompat.setTint(hl, highlightColor);
                            DrawableCompat.setTintMode(hl, PorterDuff.Mode.SRC_IN);
                        }
                    } catch (Throwable ignored) {}
                }

                ld.setBounds(left, top, left + targetW, top + rootHeightPx);
                ld.draw(canvas);
            } else {
                // 普通单层可绘制
                Drawable dd = DrawableCompat.wrap(d);
                int tint = fromStart ? highlightColor : baseIconColor;
                try {
                    DrawableCompat.setTint(dd, tint);
                    DrawableCompat.setTintMode(dd, PorterDuff.Mode.SRC_IN);
                } catch (Throwable ignored) {}
                dd.setBounds(left, top, left + targetW, top + rootHeightPx);
                dd.draw(canvas);
            }
        } catch (Throwable t) {
            Log.w(TAG, "drawNodeDrawable error for " + drawableName, t);
        }
    }

    /**
     * Moves the marker view along the track by setting its layout margins from the percent. Track
     * bounds are padding plus 16dp on each side plus the end nodes' half widths, with half of 14dp
     * as the fallback radius. It returns early when there is no marker view, no source, only one
     * node, or no track width.
     */
    public static void updateStrokeDecorator(SegmentedProgressView p, float cy, float left, float right) {
        if (p.strokeDecoView == null) {
            Logger2.debug(TAG, "updateStrokeDecorator: view is null");
            return;
        }
        if (TextUtils.isEmpty(p.strokeDecoUri)) {
            Logger2.debug(TAG, "updateStrokeDecorator: uri empty");
            return;
        }

        // 直接使用之前设置的尺寸
        int stickerPx = p.dpToPx(24);

        // 获取节点数
        int nodeCount = Math.max(1, Math.min(5, p.nodeCount));
        if (nodeCount <= 1) {
            return; // 单节点时不更新贴纸位置
        }

        // 计算绘制区域
        float rootWidth = p.container.getWidth();
        float paddingLeft = p.container.getPaddingLeft();
        float paddingRight = p.container.getPaddingRight();
        float nodeRadius = p.dpToPx(14) / 2f;
        float padPx = p.dpToPx(16);

        // 重新计算轨道绘制区域
        float startLeft = paddingLeft + padPx + p.nodeOffset(nodeRadius, 0);
        float endRight = rootWidth - paddingRight - padPx - p.nodeOffset(nodeRadius, nodeCount - 1);
        float fullW = endRight - startLeft;
        if (fullW <= 0) {
            Logger2.debug(TAG, "updateStrokeDecorator: invalid track range, trackLeft=" + startLeft + 
                      ", trackRight=" + endRight + ", rootW=" + p.container.getWidth());
            return;
        }

        // The nodeCount - 1 segments share the track equally: fullW 600 with 3 nodes gives segW
        // 300.
        float denom = nodeCount - 1;
        float segW = fullW / denom;

        // 使用当前百分比或最后百分比进行定位
        int percentToUse = (p.lastPercent >= 0) ? p.lastPercent : p.currentPercent;

        // 在轨道上查找对应的节点
        float markerX = startLeft;

        // A segment whose end percent is reached puts the marker at its right edge and the loop
        // continues; a partly covered segment interpolates within it and stops; an untouched one
        // stops. Edges are pulled in by the adjacent half widths and rounded, and empty segments
        // are skipped. With 3 nodes and percent 75, segment 0 (0..50) is full and segment 1
        // (50..100) gets fraction 0.5.
        for (int i = 0; i < nodeCount - 1; i++) {
            float segLeft = startLeft + i * segW + p.nodeOffset(nodeRadius, i);
            float segRight = startLeft + (i + 1) * segW - p.nodeOffset(nodeRadius, i + 1);
            segLeft = Math.round(segLeft);
            segRight = Math.round(segRight);
            if (segRight <= segLeft) continue;

            int startPercentInSeg = Math.round((i * 100f) / denom);
            int endPercentInSeg = Math.round(((i + 1) * 100f) / denom);

            if (percentToUse > startPercentInSeg) {
                if (percentToUse >= endPercentInSeg) {
                    // 覆盖整段
                    markerX = segRight;
                    continue;
                } else {
                    // 部分覆盖
                    markerX = CallbackResponses.lerp(segRight, segLeft,
                            (float) (percentToUse - startPercentInSeg) / (endPercentInSeg - startPercentInSeg), segLeft);
                    break;
                }
            } else {
                break;
            }
        }

        // 精确匹配节点中心点
        float matchedNodeX = -1f;
        // An exact hit on a middle node's percent snaps the marker to that node's centre: with 3
        // nodes and percent 50 that is startLeft + segW.
        for (int i = 1; i <= nodeCount - 2; i++) {
            int nodePercent = Math.round(i * 100f / (nodeCount - 1));
            if (percentToUse == nodePercent) {
                float nodeCenterX = startLeft + (i * segW);
                matchedNodeX = nodeCenterX;
                break;
            }
        }

        // 更新贴纸的 LayoutParams
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) p.strokeDecoView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(stickerPx, stickerPx);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
        }
        // A width already set on the layout params takes precedence over the 24dp default.
        int usedWidth = lp.width > 0 ? lp.width : stickerPx;

        // 确定基准 X 位置
        float baseX = matchedNodeX >= 0f ? matchedNodeX : markerX;
        // The marker is centred on baseX unless strokeDecoOffset holds a positive anchor.
        float offsetX = p.strokeDecoOffset > 0f ? p.strokeDecoOffset : usedWidth / 2f;

        // 计算贴图的有效边界
        float stickerMinX = startLeft - p.nodeOffset(nodeRadius, 0);
        float stickerMaxRight = endRight + p.nodeOffset(nodeRadius, nodeCount - 1);

        // 贴图位置计算逻辑
        float desiredLeft;
        // At 100 the marker is pinned flush to the right limit. Below 100 its left edge is clamped
        // between the limits: baseX 300 and width 48 give 276 when that lies inside.
        if (percentToUse >= 100) {
            desiredLeft = stickerMaxRight - usedWidth;
        } else {
            float calculatedLeft = baseX - offsetX;
            float maxAllowedLeft = stickerMaxRight - usedWidth;
            desiredLeft = Math.max(stickerMinX, Math.min(maxAllowedLeft, calculatedLeft));
        }

        lp.leftMargin = Math.round(desiredLeft);

        // 垂直位置
        if ("top".equalsIgnoreCase(p.strokeDecoLocation)) {
            // "top" puts the marker's bottom edge at the top of the node circle (cy minus the
            // radius); otherwise the marker is centred on the midpoint of the left and right
            // arguments.
            lp.topMargin = Math.round(cy - nodeRadius - stickerPx);
        } else {
            lp.topMargin = Math.round((left + right) / 2f - stickerPx / 2f);
        }
        p.strokeDecoView.setLayoutParams(lp);
        // bringToFront keeps the marker above the track, which was added to container first.
        p.strokeDecoView.bringToFront();
    }

    /**
     * Makes nodeNames.size() equal nodeCount: 2 names with 4 nodes gain two "", and 5 names with 3
     * nodes lose the last two.
     */
    public final void syncNodeNames() {
        // 补齐名称集合
        while (nodeNames.size() < nodeCount) {
            nodeNames.add("");
        }
        // 删除多余名称
        while (nodeNames.size() > nodeCount) {
            nodeNames.remove(nodeNames.size() - 1);
        }
    }

    /**
     * Accepts a JSONArray, or a string starting with [ and ending with ], and returns its
     * non-empty items trimmed, in order. Null, any other type, a plain string such as a,b, or a
     * parse error gives an empty array, which leaves the names all empty after padding. An item of
     * only spaces passes the emptiness check and becomes "" after trim.
     */
    private String[] parseNodeNamesFromAttribute(Object nodesNameAttr) {
        try {
            if (nodesNameAttr == null) {
                Logger2.warn(TAG, "nodesName attribute is null");
                return new String[0];
            }

            // 处理可能的不同输入格式
            if (nodesNameAttr instanceof org.json.JSONArray) {
                // JSONArray 格式
                org.json.JSONArray jsonArray = (org.json.JSONArray) nodesNameAttr;
                java.util.ArrayList<String> names = new java.util.ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object item = jsonArray.get(i);
                    if (item != null && !TextUtils.isEmpty(String.valueOf(item))) {
                        names.add(String.valueOf(item).trim());
                    }
                }
                String[] result = new String[names.size()];
                names.toArray(result);
                return result;
                
            } else if (nodesNameAttr instanceof String) {
                // 字符串格式，需要解析带引号的数组
                String nameStr = ((String) nodesNameAttr).trim();
                
                // 如果是 JSON 数组格式 "[xxx, yyy]"
                if (nameStr.startsWith("[") && nameStr.endsWith("]")) {
                    // 直接使用 JSONArray 解析字符串
                    org.json.JSONArray jsonArray = new org.json.JSONArray(nameStr);
                    java.util.ArrayList<String> names = new java.util.ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object item = jsonArray.get(i);
                        if (item != null && !TextUtils.isEmpty(String.valueOf(item))) {
                            names.add(String.valueOf(item).trim());
                        }
                    }
                    String[] result = new String[names.size()];
                    names.toArray(result);
                    return result;
                }
            }
            
            Logger2.debug(TAG, "nodesName unsupported attribute type: " + nodesNameAttr.getClass());
            return new String[0];
            
        } catch (Throwable e) {
            Logger2.error(TAG, "parseNodeNamesFromAttribute error", e);
            return new String[0];
        }
    }

}
