/*
 * Draws a horizontal progress bar for a SegmentedProgressView model and places text labels under
 * its nodes. onDraw reads the percent and node count from the model and takes one of two paths: a
 * single track ending in a finish icon, or two to five nodes joined by segments that fill in turn
 * as the percent rises. The model is shared state: this view grows its pendingNodes label list,
 * writes nodeOffsets through it and adds labels to its container. Key events go to a lazily
 * created KeyEventHandler, and touch events go to the Gesture given by setGesture.
 */
package app.core.v100800;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.Iterator;

public final class SegmentedProgressView2 extends View implements ComponentHost2, GestureHost2 {
    public final SegmentedProgressView model;
    /**
     * Shared by all drawing in onDraw, which sets its colour before each track or fill shape.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scratch rectangle and path, reset and refilled for each rounded shape, so onDraw allocates
     * none of its own.
     */
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    /**
     * Corner radii for Path.addRoundRect, given as x,y pairs for the top-left, top-right,
     * bottom-right and bottom-left corners; the constructor fills this array so that only the two
     * left corners are rounded.
     */
    public final float[] topRadii = new float[8];
    /**
     * Filled so that only the two right corners are rounded; it is used for the moving end of a
     * partly filled segment.
     */
    public final float[] bottomRadii = new float[8];
    /**
     * Rounds all four corners; it is used for a partial fill in the single-track layout.
     */
    public final float[] innerRadii = new float[8];
    /**
     * The corner radius in pixels, 3dp converted by the model. It also sets the width below which
     * a fill is drawn as a dot or as a fixed stub.
     */
    public final int radius;
    public BaseWidget component;
    public Gesture gesture;
    /**
     * Created on the first key event, with the component that is set at that moment.
     */
    public KeyEventHandler keyHandler;
    public int uiMode = -1;

    public SegmentedProgressView2(SegmentedProgressView seg, Context ctx) {
        super(ctx);
        this.model = seg;
        this.paint.setStyle(Paint.Style.FILL);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat2.applyApi29Options(this);
        }

        // The radius arrays are filled once here; onDraw only reads them.
        this.radius = seg.dpToPx(3);
        float cornerRadius = (float) this.radius;
        this.topRadii[0] = cornerRadius;
        this.topRadii[1] = cornerRadius;
        this.topRadii[2] = 0.0F;
        this.topRadii[3] = 0.0F;
        this.topRadii[4] = 0.0F;
        this.topRadii[5] = 0.0F;
        this.topRadii[6] = cornerRadius;
        this.topRadii[7] = cornerRadius;
        this.bottomRadii[0] = 0.0F;
        this.bottomRadii[1] = 0.0F;
        this.bottomRadii[2] = cornerRadius;
        this.bottomRadii[3] = cornerRadius;
        this.bottomRadii[4] = cornerRadius;
        this.bottomRadii[5] = cornerRadius;
        this.bottomRadii[6] = 0.0F;
        this.bottomRadii[7] = 0.0F;

        for (int index = 0; index < 8; ++index) {
            this.innerRadii[index] = (float) this.radius;
        }

        // Keeps only the night-mode bits, so the change check in onConfigurationChanged
        // ignores other uiMode bits.
        this.uiMode = seg.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Makes sure the model's pendingNodes list holds at least count labels, then sizes and places
     * the first count of them under the nodes at start + index * step. Labels are created once,
     * added to model.container and kept. Extra labels are hidden rather than removed, so the list
     * only grows. Each label gets the matching entry of model.nodeNames, and a missing or empty
     * name hides its label.
     */
    public final void layoutLabels(int count, float start, float end, float step, float centerY, int nodeSize, float trackBottom, int textColor) {
        SegmentedProgressView model = this.model;
        model.nodeNames.size();

        ArrayList labels;
        while (true) {
            labels = model.pendingNodes;
            if (labels.size() >= count) {
                break;
            }
            // Each new label is single-line marquee text at 12dp in the given colour, scrolling at
            // most once and focusable in touch mode.
            SegmentLabel label = new SegmentLabel(model.context);
            label.payload = null;
            label.isLast = false;
            label.setSingleLine(true);
            label.setMarqueeRepeatLimit(1);
            label.setHorizontalFadingEdgeEnabled(true);
            label.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            label.setFocusable(true);
            label.setFocusableInTouchMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ViewCompat2.applyApi29TextOptions(label);
            }

            label.setTextColor(textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            label.setSingleLine(true);
            labels.add(label);
            // Each label joins the container once, when it is created; later calls change only its
            // text, layout params and visibility.
            model.container.addView(label);
            labels.size();
        }

        // Labels past count stay in the container but are hidden, for example when the node count
        // drops from 5 to 3.
        for (int index = count; index < labels.size(); ++index) {
            ((SegmentLabel) labels.get(index)).setVisibility(View.GONE);
        }

        int spacing = model.dpToPx(8);
        int lastIndex = count - 1;
        // Splits the width between the outer nodes into count slots with 8dp gaps, each at least
        // 20dp. For example, start 40, end 640, count 3 and density 1 give (600 - 16) / 3, about
        // 194.7, which is rounded to 195 when applied.
        float labelWidth = (end - start - spacing * lastIndex) / count;
        if (labelWidth < model.dpToPx(20)) {
            labelWidth = (float) model.dpToPx(20);
        }

        float halfNode = nodeSize / 2.0F;
        // Labels start 6dp below whichever is lower on screen, the bottom edge of the node or the
        // bottom edge of the track.
        float labelTop = Math.max(centerY + halfNode, trackBottom) + model.dpToPx(6);

        for (int index = 0; index < count; ++index) {
            SegmentLabel label = (SegmentLabel) labels.get(index);
            float nodeX = index * step + start;
            ArrayList nodeNames = model.nodeNames;
            String name;
            if (index < nodeNames.size()) {
                name = (String) nodeNames.get(index);
            } else {
                name = "";
            }

            label.setText(name);
            label.setTextColor(textColor);
            label.setMaxWidth(Math.round(labelWidth));
            label.isLast = index == lastIndex;
            if (TextUtils.isEmpty(name)) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(labelWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            float inset = model.nodeOffset(halfNode, index);
            // The first label is left-aligned to its node's left edge, the last label is
            // right-aligned to its node's right edge, and the others are centred on their node, so
            // the outer labels stay within the span from start - inset to end + inset.
            if (index == 0) {
                label.setGravity(Gravity.START);
                params.leftMargin = Math.round(nodeX - inset);
            } else if (index == lastIndex) {
                params.leftMargin = Math.round(nodeX + inset - labelWidth);
            } else {
                label.setGravity(Gravity.CENTER_HORIZONTAL);
                params.leftMargin = Math.round(nodeX - labelWidth / 2.0F);
            }

            params.topMargin = Math.round(labelTop);
            label.setLayoutParams(params);
        }
    }

    @Override
    public final BaseWidget getComponent() {
        return this.component;
    }

    @Override
    public final Gesture getGesture() {
        return this.gesture;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int mode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Acts only when the night-mode bits change: labels get the model's theme colour at once,
        // and postInvalidate schedules onDraw, which picks the track colour again from the current
        // configuration.
        if (this.uiMode != mode) {
            this.uiMode = mode;
            SegmentedProgressView model = this.model;
            ArrayList labels = model.pendingNodes;
            if (labels != null && !labels.isEmpty()) {
                int color = model.getThemeTrackColor();
                Iterator iterator = labels.iterator();

                while (iterator.hasNext()) {
                    TextView label = (SegmentLabel) iterator.next();
                    if (label != null) {
                        label.setTextColor(color);
                    }
                }
            }

            this.postInvalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final float[] topRadii = this.topRadii;
        final SegmentedProgressView model = this.model;
        // The whole draw runs in a try block whose catch logs and swallows any Exception, so a
        // failure leaves whatever was already drawn in place instead of leaving onDraw with an
        // exception.
        try {
            super.onDraw(canvas);
            final int width = this.getWidth();
            final int height = this.getHeight();
            // A view that has not been laid out yet has zero size, and nothing is drawn for it.
            if (width <= 0 || height <= 0) {
                Logger2.log("SegmentedProgress", "onDraw: width or height <= 0");
                return;
            }
            final int lastPercent = model.lastPercent;
            // A non-negative lastPercent takes precedence; any negative value falls back to
            // currentPercent.
            final int progress = (lastPercent < 0) ? model.currentPercent : lastPercent;
            final int activeColor = model.getResolver().resolveColor(-13388545);
            final Context applicationContext = model.context.getApplicationContext();
            final int trackColor;
            // Night mode picks the dark track colour; the application context is preferred
            // when reading the configuration.
            if (((applicationContext == null ? model.context : applicationContext).getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                trackColor = -15066598;
            }
            else {
                trackColor = -1710619;
            }
            // The label colour comes from the model, separately from the track colour chosen
            // above.
            final int labelColor = model.getThemeTrackColor();
            final Paint paint = this.paint;
            paint.setColor(trackColor);
            // The track is a band of height gap centred vertically; for a 40px view and gap 4,
            // trackTop is 18 and trackBottom is 22.
            final float centerY = height / 2.0f;
            final float gap = model.gap;
            final float left = this.getPaddingLeft();
            final float right = width - this.getPaddingRight();
            final float halfGap = gap / 2.0f;
            final float trackTop = centerY - halfGap;
            final float trackBottom = centerY + halfGap;
            // Clamps the node count into 1..5, so 0 or a negative count draws the single-track
            // layout, and 7 draws five nodes.
            final int nodeCount = Math.max(1, Math.min(5, model.nodeCount));
            final RectF bounds = this.bounds;
            final Path path = this.path;
            // Single-track layout: one track from the left margin to a finish icon at the right,
            // with no labels.
            if (nodeCount == 1) {
                final int nodeSize = model.dpToPx(16);
                final int margin = model.dpToPx(16);
                final float[] nodeOffsets = model.nodeOffsets;
                // nodeOffsets is reallocated only when it is absent or has another length; slot 0
                // later receives the icon's half-width.
                if (nodeOffsets == null || nodeOffsets.length != 1) {
                    model.nodeOffsets = new float[1];
                }
                // Looks up the finish drawable by name at run time. A result of 0 means there is
                // no such resource, and the default half-width of nodeSize / 2 is kept.
                final int identifier = model.context.getResources()
                        .getIdentifier("progress_finish", "drawable", model.context.getPackageName());
                final float size = nodeSize;
                float halfWidth = size / 2.0f;
                if (identifier != 0) {
                    try {
                        final Drawable drawable = AppCompatResources.getDrawable(model.context, identifier);
                        if (drawable != null) {
                            final int intrinsicWidth = drawable.getIntrinsicWidth();
                            final int intrinsicHeight = drawable.getIntrinsicHeight();
                            // Scales the icon to nodeSize tall and keeps its aspect ratio, so a
                            // 48x32 icon at 16px gives width 24 and halfWidth 12. Any failure
                            // while loading is ignored, and the default stays.
                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                halfWidth = Math.max(1, Math.round(intrinsicWidth * (size / intrinsicHeight))) / 2.0f;
                            }
                        }
                    }
                    catch (Throwable t) {}
                }
                model.nodeOffsets[0] = halfWidth;
                final float margin2 = margin;
                final float trackStart = left + margin2 + 0.0f;
                final float nodeX = right - margin2 - halfWidth;
                // The track ends 1dp past the icon's left edge, rounded to a whole pixel, so it
                // runs under the icon.
                final float trackEnd = Math.round(nodeX - halfWidth + model.dpToPx(1));
                // When the margins and the icon leave no room, nothing of the bar is drawn.
                if (trackEnd <= trackStart) {
                    return;
                }
                // progressEnd is computed by CallbackResponses.lerp from the track ends and
                // progress / 100; fill is drawn only when progressEnd lies right of trackStart.
                final float progressEnd = CallbackResponses.lerp(trackEnd, trackStart, progress / 100.0f, trackStart);
                final float cornerRadius = this.radius;
                paint.setColor(trackColor);
                bounds.set(trackStart, trackTop, trackEnd, trackBottom);
                path.reset();
                final Path.Direction cw = Path.Direction.CW;
                // Draws the background track with only its left corners rounded; its right end
                // lies under the icon.
                path.addRoundRect(bounds, topRadii, cw);
                canvas.drawPath(path, paint);
                paint.setColor(activeColor);
                if (progressEnd > trackStart) {
                    // model.percent, not progress, picks the shape. Below 100, a fill narrower
                    // than two radii becomes a dot of that radius at the start of the track. At
                    // 100 or more, the fill is stretched to trackEnd with the background's corner
                    // shape, so it covers the track exactly. Otherwise, the fill is drawn with all
                    // four corners rounded.
                    if (model.percent < 100 && progressEnd - trackStart < 2.0f * cornerRadius) {
                        canvas.drawCircle(trackStart + cornerRadius, centerY, cornerRadius, paint);
                    }
                    else {
                        bounds.set(trackStart, trackTop, progressEnd, trackBottom);
                        path.reset();
                        if (model.percent >= 100) {
                            bounds.right = trackEnd;
                            path.addRoundRect(bounds, topRadii, cw);
                        }
                        else {
                            path.addRoundRect(bounds, this.innerRadii, cw);
                        }
                        canvas.drawPath(path, paint);
                    }
                }
                // The icon counts as reached only at progress 100 or more.
                SegmentedProgressView.drawNodeDrawable(this.model, canvas, nodeX, centerY, nodeSize, "progress_finish", progress >= 100, activeColor, trackColor);
                // Hides labels left from an earlier multi-node draw, because this layout has none.
                for (SegmentLabel label : (ArrayList<SegmentLabel>) model.pendingNodes) {
                    label.setVisibility(View.GONE);
                }
                return;
            }
            // Multi-node layout: nodeCount is between 2 and 5 from here on.
            final int nodeSize = model.dpToPx(14);
            final int margin = model.dpToPx(16);
            // This call must run before nodeOffset, since the insets appear to depend on the
            // offsets it computes.
            SegmentedProgressView.computeNodeOffsets(model, nodeSize, nodeCount, progress);
            final float halfNode = nodeSize / 2.0f;
            final float firstInset = model.nodeOffset(halfNode, 0);
            final int lastIndex = nodeCount - 1;
            final float lastInset = model.nodeOffset(halfNode, lastIndex);
            final float margin2 = margin;
            // Nodes sit at start + k * step, and the outer nodes stay margin plus their inset
            // inside the padding. For example, width 400, no padding, density 1 and insets of 7
            // give start 23 and end 377; three nodes then give step 177 and nodes at 23, 200 and
            // 377.
            final float start = left + margin2 + firstInset;
            final float end = right - margin2 - lastInset;
            // Returns before any segment, node or label is drawn when the margins and insets leave
            // no room.
            if (end <= start) {
                return;
            }
            final float segments = lastIndex;
            final float step = (end - start) / segments;
            // background segments between the nodes
            for (int k = 0; k < lastIndex; ++k) {
                final int next = k + 1;
                final float leftInset = model.nodeOffset(halfNode, k);
                final float rightInset = model.nodeOffset(halfNode, next);
                // Each segment runs from its inset past the left node to its inset before the
                // right node, rounded to whole pixels; an empty or inverted segment is skipped.
                final float segmentLeft = Math.round(k * step + start + leftInset);
                final float segmentRight = Math.round(next * step + start - rightInset);
                if (segmentRight > segmentLeft) {
                    paint.setColor(trackColor);
                    canvas.drawRect(segmentLeft, trackTop, segmentRight, trackBottom, paint);
                }
            }
            // filled part of each segment
            for (int k = 0; k < lastIndex; ++k) {
                final float from = k;
                final int next = k + 1;
                final float to = next;
                final float leftInset = model.nodeOffset(halfNode, k);
                final float rightInset = model.nodeOffset(halfNode, next);
                final float segmentLeft = Math.round(from * step + start + leftInset);
                final float segmentRight = Math.round(to * step + start - rightInset);
                if (segmentRight <= segmentLeft) {
                    continue;
                }
                // Segment k covers the percent range round(k * 100 / segments) to round((k + 1) *
                // 100 / segments). With four nodes the ranges are 0-33, 33-67 and 67-100, so
                // progress 50 fills the first segment fully, the second to (50 - 33) / 34, about
                // 0.5, and the third not at all.
                final int startPercent = Math.round(from * 100.0f / segments);
                final int endPercent = Math.round(to * 100.0f / segments);
                final float fraction;
                if (progress <= startPercent) {
                    fraction = 0.0f;
                }
                else if (progress >= endPercent) {
                    fraction = 1.0f;
                }
                else {
                    // This line is reached only when startPercent < progress < endPercent, so the
                    // divisor is positive; with at most five nodes, each range is at least 25.
                    fraction = (float) (progress - startPercent) / (endPercent - startPercent);
                }
                if (fraction <= 0.0f) {
                    continue;
                }
                final float fillEnd = CallbackResponses.lerp(segmentRight, segmentLeft, fraction, segmentLeft);
                paint.setColor(activeColor);
                final float cornerRadius = this.radius;
                final float fillWidth = fillEnd - segmentLeft;
                // A fully covered segment is a plain rectangle over its whole width, meeting the
                // nodes with square ends.
                if (!(fraction < 1.0f)) {
                    canvas.drawRect(segmentLeft, trackTop, segmentRight, trackBottom, paint);
                    continue;
                }
                // A partial fill gets rounded right corners at its moving end; a fill narrower
                // than the radius is drawn radius wide from segmentLeft instead.
                if (fillWidth < cornerRadius) {
                    bounds.set(segmentLeft, trackTop, cornerRadius + segmentLeft, trackBottom);
                    path.reset();
                    path.addRoundRect(bounds, this.bottomRadii, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                }
                else {
                    bounds.set(segmentLeft, trackTop, fillEnd, trackBottom);
                    path.reset();
                    path.addRoundRect(bounds, this.bottomRadii, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                }
            }
            for (int k = 0; k < nodeCount; ++k) {
                final float position = k;
                // Nodes are drawn after all segments, so each node is painted over the ends of the
                // segments.
                final float nodeX = position * step + start;
                final String nodeDrawableName = SegmentedProgressView.nodeDrawableName(k, nodeCount, progress);
                final boolean reached;
                // The first node always counts as reached, and the last only at 100 percent. A
                // middle node counts once progress reaches its rounded position percent, for
                // example 33 for the second of four nodes.
                if (nodeCount <= 0) {
                    reached = false;
                }
                else if (nodeCount == 1) {
                    reached = progress >= 100;
                }
                else if (k == 0) {
                    reached = true;
                }
                else if (k == lastIndex) {
                    reached = progress >= 100;
                }
                else {
                    reached = progress >= Math.round(position * 100.0f / segments);
                }
                SegmentedProgressView.drawNodeDrawable(this.model, canvas, nodeX, centerY, nodeSize, nodeDrawableName, reached, activeColor, trackColor);
            }
            // Labels use the same start, end and step as the nodes, so each label stays under its
            // node.
            this.layoutLabels(nodeCount, start, end, step, centerY, nodeSize, trackBottom, labelColor);
            SegmentedProgressView.updateStrokeDecorator(model, centerY, trackTop, trackBottom);
        }
        catch (Exception ex) {
            Logger2.logError("SegmentedProgress", "onDraw error:" + ex.getMessage(), ex);

        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first; the non-short-circuit | then lets the handler see every key-down, even
        // one that super already handled, and the result is true if either of them handled it.
        boolean handled = super.onKeyDown(keyCode, event);
        // The handler is created on the first key event with the component set at that time; a
        // later setComponent does not reach it.
        if (this.keyHandler == null) {
            this.keyHandler = new KeyEventHandler(this.component);
        }

        return this.keyHandler.handle(0, event, keyCode) | handled;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Follows the same pattern as onKeyDown, but passes 1 for key-up instead of 0.
        boolean handled = super.onKeyUp(keyCode, event);
        if (this.keyHandler == null) {
            this.keyHandler = new KeyEventHandler(this.component);
        }

        return this.keyHandler.handle(1, event, keyCode) | handled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        Gesture gesture = this.gesture;
        if (gesture != null) {
            // The gesture must be a TouchDispatcher. It receives every touch event after super has
            // run, and the result is true if either of them handled it.
            handled |= ((TouchDispatcher) gesture).onTouch(event);
        }

        return handled;
    }

    @Override
    public final void setComponent(BaseWidget component) {
        this.component = component;
    }

    @Override
    public final void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }
}
