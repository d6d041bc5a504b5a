/*
 * Custom view that measures, draws and hit-tests a text Layout built by the component's
 * TextLayoutBuilder. The setters for text, color, gradient and shadows update fields and request a
 * measure or a redraw. onMeasure decides whether to rebuild the layout through buildLayout, which
 * also records whether the text is truncated. onDraw then places that layout by padding,
 * alignment, gravity and maxLines. The layout field is shared state: setText resets it, setColor
 * and onMeasure replace it, and drawing, touch handling and the truncation checks read it. A
 * font-related configuration change sets configChanged, which forces the next measure to rebuild
 * and is cleared inside buildLayout.
 */
package app.core.v100800;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.nearme.instant.colorist.UxColorist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextLayoutView extends View implements ComponentHost2, GestureHost2, TextHost {

    /**
     * Shared transfer mode for the final text pass over a layer of shadows, so the glyph pixels
     * replace what the shadow passes left beneath them instead of blending with it.
     */
    public static final PorterDuffXfermode SRC_MODE = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    /**
     * Created from the component on the first key event and reused for later ones.
     */
    public KeyEventHandler keyHandler;
    public CardComponent component;
    public Gesture gesture;

    public CharSequence text;
    public int gravity = Gravity.TOP | Gravity.LEFT;

    /**
     * When true, onDraw first draws hiddenLayout at fadeAlpha, then draws the main layout at
     * shadowAlpha, or at shadowAlphaDefault when there is no hiddenLayout; setting shadows or
     * applying a gradient turns it off.
     */
    public boolean fadeEnabled = false;
    public int fadeAlpha = 255;
    public int shadowAlpha = 0;
    public int shadowAlphaDefault = 255;
    public int alphaDefault = 255;
    /**
     * A non-null gradient becomes a LinearGradient shader on the layout paint through
     * updateShader; null removes the shader.
     */
    public ColorGradient colorGradient = null;
    /**
     * Ended when the view detaches from the window.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);

    /**
     * Current text layout; null before the first measure, after setText, or when the text is
     * empty.
     */
    public Layout layout;
    public CharSequence displayText;
    /**
     * Secondary layout drawn beneath the main one while fading, placed with the same padding,
     * alignment, gravity and maxLines rules.
     */
    public Layout hiddenLayout;
    /**
     * Content-width measure spec (padding already removed) that the current layout was built with;
     * null until the first build, which is how setColor tells that the view was never measured.
     */
    public Integer lastMeasureSpec;
    /**
     * Copy of the last seen configuration, diffed against each new one in onConfigurationChanged
     * and then overwritten with it.
     */
    public volatile Configuration lastConfig =
            new Configuration(getResources().getConfiguration());
    /**
     * Forces onMeasure to rebuild even when the spec is unchanged; buildLayout clears it once it
     * has reapplied the text size.
     */
    public volatile boolean configChanged = false;

    /** 标识文本是否被截断 */
    public boolean truncated = false;

    /**
     * Active text shadows after filtering by setTextShadows; onDraw and computeShadowPadding read
     * this list.
     */
    public final ArrayList<ShadowSpec> shadows = new ArrayList<>();
    /**
     * Reused for the layer bounds in onDraw so drawing allocates no RectF.
     */
    public final RectF tempRect = new RectF();

    public TextLayoutView(Context context) {
        super(context);
        // Labels the view "Text" under a fixed tag key; getTag answers a different fixed key
        // itself.
        setTag(2130837505, "Text");
    }

    @Override
    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public void setComponent(BaseWidget component) {
        // The cast means only a CardComponent can be set here; any other BaseWidget throws
        // ClassCastException.
        this.component = (CardComponent) component;
    }

    @Override
    public void setText(CharSequence text) {
        this.text = text;
        // A new text needs a new layout: onMeasure builds one when there is none.
        layout = null;
        requestLayout();
        invalidate();
    }

    /**
     * Only the vertical part is read, by onDraw, because horizontal placement comes from the
     * layout alignment; nothing is redrawn here.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Returns the room {left, top, right, bottom} the shadows need around the text: for each side,
     * the largest radius plus the offset toward that side. A radius of 0 counts as 0.01f, matching
     * how onDraw draws it. Example: shadows (radius 4, dx 3, dy -2) and (radius 2, dx -5, dy 0)
     * give left max(4, 2+5)=7, top 4+2=6, right 4+3=7, bottom 4. Null or empty input gives all
     * zeros.
     */
    public static float[] computeShadowPadding(ArrayList<ShadowSpec> shadows) {
        float left = 0, right = 0, top = 0, bottom = 0;
        if (shadows != null) {
            for (ShadowSpec shadow : shadows) {
                float radius = shadow.radius == 0 ? 0.01f : shadow.radius;
                left = Math.max(left, radius + Math.max(0, -shadow.dx));
                right = Math.max(right, radius + Math.max(0, shadow.dx));
                top = Math.max(top, radius + Math.max(0, -shadow.dy));
                bottom = Math.max(bottom, radius + Math.max(0, shadow.dy));
            }
        }
        return new float[] {left, top, right, bottom};
    }

    /**
     * Replaces the shadow list. Before Android 9 (API 28) a single shadow is kept only when there
     * is no gradient and no shader on the current layout paint. In every other case there the list
     * stays empty and a warning is logged. From Android 9 on, every shadow is kept.
     */
    public void setTextShadows(List<ShadowSpec> shadows) {
        this.shadows.clear();
        if (shadows != null && !shadows.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (shadows.size() > 1) {
                    Log.w(
                            "TextLayoutView",
                            "Disable multi text-shadow on Android < 9 in TextLayoutView (unsupported). shadows="
                                    + shadows.size());
                } else {
                    // textShadow 数目只有一个,并且不存在渐变色时
                    if (colorGradient == null
                            && (layout == null
                                    || layout.getPaint() == null
                                    || layout.getPaint().getShader() == null)) {
                        this.shadows.addAll(shadows);
                    } else {
                        Log.w(
                                "TextLayoutView",
                                "Disable gradient+shadow on Android < 9 (unsupported). Ignore text-shadow.");
                    }
                }
            } else {
                this.shadows.addAll(shadows);
            }
        }

        // Turning the fade off makes onDraw skip hiddenLayout and leave the main paint alpha as it
        // is.
        this.fadeEnabled = false;
        invalidate();
    }

    /**
     * The view's text field is not changed here, so accessibility still reports the old text, and
     * no new measure is requested when the view has already been measured.
     */
    public void setColor(CharSequence charSequence) {
        // Both null means the view has never been measured, so there is no builder state to reuse.
        // A null layout with a recorded spec, as after empty text, still takes the rebuild branch.
        if (layout == null && lastMeasureSpec == null) {
            // view isn't measured, requestLayout to do that
            requestLayout();
            invalidate();
        } else {
            TextLayoutBuilder textLayoutBuilder = component.layoutBuilder;
            textLayoutBuilder.setText(charSequence);
            // color-only update
            textLayoutBuilder.measureOnly = false;
            // The layout is rebuilt with the current builder constraints, then the gradient shader
            // is reapplied to its paint before the redraw.
            layout = textLayoutBuilder.build();
            updateShader();
            invalidate();
        }
    }

    /**
     * Keeps the layout paint's shader in step with colorGradient: a gradient sized to the layout's
     * width and height is set, and a null gradient clears the shader. If the factory returns null,
     * the previous shader stays. With no layout nothing happens, so onMeasure and setColor call
     * this again after each rebuild.
     */
    public final void updateShader() {
        if (colorGradient != null && layout != null) {
            PageInfo info = component.getPageInfo();
            LinearGradient shader =
                    ((LinearGradientFactory) colorGradient)
                            .create(info, layout.getWidth(), layout.getHeight());
            if (shader != null) {
                layout.getPaint().setShader(shader);
            }
            // A gradient cancels the fade and, below Android 9, drops every shadow, matching the
            // rule setTextShadows applies on that platform.
            fadeEnabled = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && !shadows.isEmpty()) {
                shadows.clear();
                Log.w(
                        "TextLayoutView",
                        "Disable gradient+shadow on Android < 9 (unsupported). Clear text-shadow.");
            }
        } else if (colorGradient == null && layout != null) {
            layout.getPaint().setShader(null);
        }
    }

    public void setColorGradient(ColorGradient colorGradient) {
        // Identity check: passing the same instance again does nothing, while an equal but new
        // instance reapplies the shader.
        if (this.colorGradient != colorGradient) {
            this.colorGradient = colorGradient;
            updateShader();
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        ViewStyler.applyDrawableState(this, component);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hiddenLayout != null && fadeEnabled && fadeAlpha > 0) {
            canvas.save();
            int l = getPaddingLeft();
            int r = getPaddingRight();
            float left = l;
            if (hiddenLayout.getLineCount() == 1) {
                if (hiddenLayout.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                    // Example: view width 200, padding 10 on each side and layout width 100 give
                    // left 10 + (200-10-10-100)/2 = 50.
                    left += (getWidth() - l - r - hiddenLayout.getWidth()) / 2.0f;
                } else if (hiddenLayout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                    // Opposite alignment puts the line's right edge on the right padding, e.g. 200
                    // - 10 - 100 = 90.
                    left = getWidth() - r - hiddenLayout.getWidth();
                }
            }
            float t = getPaddingTop();
            // Half of the layout's extra line spacing goes above the text and half below it.
            float top = t + hiddenLayout.getSpacingAdd() / 2.0f;
            float b = getPaddingBottom();
            float bottom = b + hiddenLayout.getSpacingAdd() / 2.0f;
            float height = hiddenLayout.getHeight();
            // If the maxLines number is less than the number of lines, trim to the maxLines height.
            boolean isOverflow =
                    component.getMaxLines() < hiddenLayout.getLineCount();
            if (isOverflow) {
                // Height up to the bottom of the last allowed line; for example, maxLines 2 uses
                // getLineBottom(1).
                height =
                        hiddenLayout.getLineBottom(
                                component.getMaxLines() - 1);
            }
            int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (v == Gravity.CENTER_VERTICAL) {
                // top and bottom already include padding and half spacing. Example: view height
                // 100, text height 40, top 5 and bottom 5 give top 5 + (100-50)/2 = 30.
                top += (getHeight() - (height + top + bottom)) / 2.0f;
            } else if (v == Gravity.BOTTOM) {
                // Bottom gravity ignores the top offset: the text ends at the bottom padding plus
                // half the spacing.
                top = getHeight() - bottom - height;
            }

            // This clip is not widened; the main pass below widens its clip by the shadow padding.
            if (isOverflow) {
                // clip children to remove garbage, if the text exceeds the maxLines
                canvas.clipRect(left, top, left + hiddenLayout.getWidth(), top + height);
            }
            canvas.translate(left, top);
            hiddenLayout.getPaint().setAlpha(fadeAlpha);
            hiddenLayout.draw(canvas);
            canvas.restore();
        }

        if (layout != null) {
            canvas.save();
            // 行数=1时重新针对文字位置进行布局
            int l = getPaddingLeft();
            int r = getPaddingRight();
            float left = l;
            if (layout.getLineCount() == 1) {
                if (layout.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                    left += (getWidth() - l - r - layout.getWidth()) / 2.0f;
                } else if (layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                    left = getWidth() - r - layout.getWidth();
                }
            }

            float t = getPaddingTop();
            float top = t + layout.getSpacingAdd() / 2.0f;
            float b = getPaddingBottom();
            float bottom = b + layout.getSpacingAdd() / 2.0f;
            float height = layout.getHeight();
            // If the maxLines number is less than the number of lines, trim to the maxLines height.
            boolean isOverflow =
                    component.getMaxLines() < layout.getLineCount();
            if (isOverflow) {
                height =
                        layout.getLineBottom(
                                component.getMaxLines() - 1);
            }
            int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (v == Gravity.CENTER_VERTICAL) {
                top += (getHeight() - (height + top + bottom)) / 2.0f;
            } else if (v == Gravity.BOTTOM) {
                top = getHeight() - bottom - height;
            }

            ArrayList<ShadowSpec> shadows = this.shadows;
            // Unlike the fade pass, the clip grows by the shadow padding so the shadows of visible
            // lines are not cut off.
            if (isOverflow) {
                // clip to the visible lines, widened by the shadow padding
                float[] sp = computeShadowPadding(shadows);
                canvas.clipRect(
                        left - sp[0],
                        top - sp[1],
                        left + layout.getWidth() + sp[2],
                        top + height + sp[3]);
            }
            canvas.translate(left, top);

            // During a fade the main text takes shadowAlpha, or shadowAlphaDefault when there is
            // no hiddenLayout to fade against.
            if (fadeEnabled) {
                if (hiddenLayout == null) {
                    layout.getPaint().setAlpha(shadowAlphaDefault);
                } else {
                    layout.getPaint().setAlpha(shadowAlpha);
                }
            }

            // apply textShadow: a single shadow without shader is drawn directly,
            // otherwise the shadows are drawn into a layer
            Layout layout = this.layout;
            final int alpha = layout.getPaint().getAlpha();
            final Paint paint = layout.getPaint();
            final int paintOldAlpha = paint.getAlpha();
            final Xfermode xfermode = paint.getXfermode();
            final Shader shader = paint.getShader();
            try {
                // No shadows: a shadow layer left from an earlier draw is cleared before the text
                // is drawn.
                if (shadows == null || shadows.isEmpty()) {
                    paint.clearShadowLayer();
                    if (paintOldAlpha != alpha) {
                        paint.setAlpha(alpha);
                    }
                    layout.draw(canvas);
                } else if (shadows.size() == 1 && shader == null) {
                    ShadowSpec shadow = shadows.get(0);
                    if (paintOldAlpha != alpha) {
                        paint.setAlpha(alpha);
                    }
                    // A negative radius means no shadow at all.
                    if (shadow.radius >= 0) {
                        // radius 0 would remove the shadow layer, so use 0.01f
                        paint.setShadowLayer(
                                shadow.radius == 0 ? 0.01f : shadow.radius,
                                shadow.dx,
                                shadow.dy,
                                shadow.color);
                    } else {
                        paint.clearShadowLayer();
                    }
                    layout.draw(canvas);
                } else {
                    // Several shadows, or a shadow together with a gradient: everything is drawn
                    // into an offscreen layer. The layer is the layout rectangle grown by
                    // computeShadowPadding, so no shadow is cut off by the layer bounds.
                    float[] npp = computeShadowPadding(shadows);
                    RectF rectF = tempRect;
                    rectF.set(
                            -npp[0], -npp[1], layout.getWidth() + npp[2], layout.getHeight() + npp[3]);
                    int saveCount = canvas.saveLayer(rectF, null);
                    try {
                        // The shadow passes draw with no transfer mode and no shader; both are set
                        // again for the final text pass.
                        paint.setXfermode(null);
                        if (paintOldAlpha != alpha) {
                            paint.setAlpha(alpha);
                        }
                        if (shader != null) {
                            paint.setShader(null);
                        }
                        // Shadows are drawn from last to first, so the first in the list ends up
                        // on top. Each pass draws the whole text with that one shadow layer, with
                        // the DrawFlags shadow-pass flag set.
                        for (int i = shadows.size() - 1; i >= 0; i--) {
                            ShadowSpec shadow = shadows.get(i);
                            if (shadow.radius >= 0) {
                                // radius 0 would remove the shadow layer, so use 0.01f
                                paint.setShadowLayer(
                                        shadow.radius == 0 ? 0.01f : shadow.radius,
                                        shadow.dx,
                                        shadow.dy,
                                        shadow.color);
                            } else {
                                paint.clearShadowLayer();
                            }
                            DrawFlags.setShadowPass(true);
                            layout.draw(canvas);
                        }
                        paint.clearShadowLayer();
                        // Final pass: the shadow is cleared, SRC mode makes the text overwrite
                        // what the shadow passes left under the glyphs, and the gradient shader
                        // returns.
                        paint.setXfermode(SRC_MODE);
                        if (paint.getAlpha() != alpha) {
                            paint.setAlpha(alpha);
                        }
                        if (shader != null) {
                            paint.setShader(shader);
                        }
                        DrawFlags.setShadowPass(false);
                        layout.draw(canvas);
                    } finally {
                        // The flag is cleared and the layer merged back even if a draw throws.
                        DrawFlags.setShadowPass(false);
                        canvas.restoreToCount(saveCount);
                    }
                }
            } finally {
                if (paint.getShader() != shader) {
                    paint.setShader(shader);
                }
                paint.setXfermode(xfermode);
                paint.setAlpha(paintOldAlpha);
            }
            canvas.restore();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Base View handling runs first. The non-short-circuit | then lets the handler see the
        // event even when super has already consumed it.
        boolean consumed = super.onKeyDown(keyCode, event);
        if (keyHandler == null) {
            keyHandler = new KeyEventHandler(component);
        }
        return consumed | keyHandler.handle(0, event, keyCode);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = super.onKeyUp(keyCode, event);
        if (keyHandler == null) {
            keyHandler = new KeyEventHandler(component);
        }
        return consumed | keyHandler.handle(1, event, keyCode);
    }

    @Override
    public BaseWidget getComponent() {
        return component;
    }

    @Override
    public Gesture getGesture() {
        return gesture;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reports the view's text field, which setColor leaves unchanged.
        info.setText(text);
    }

    /**
     * Handles ClickableSpan links: it hit-tests the layout text, highlights the link on down,
     * fires it on up, and clears the selection when plain text is touched. The event always goes
     * on to super and to the gesture dispatcher as well.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        if (layout != null && layout.getText() instanceof Spanned) {
            Spanned buffer = (Spanned) layout.getText();

            Layout layout = this.layout;
            int action = ev.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                // Turns view coordinates into layout coordinates by removing the left and top
                // padding and adding the scroll offset.
                x -= getPaddingLeft();
                y -= getPaddingTop();

                x += getScrollX();
                y += getScrollY();

                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range returns the spans that cover that offset; only the first
                // match is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(this);
                    } else if (buffer instanceof Spannable) {
                        Selection.setSelection(
                                (Spannable) buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }
                    consumed = true;
                } else if (buffer instanceof Spannable) {
                    Selection.removeSelection((Spannable) buffer);
                }
            }
        }

        consumed |= super.onTouchEvent(ev);
        Gesture touchDispatcher = gesture;
        if (touchDispatcher != null) {
            // The cast means a gesture that is not a TouchDispatcher throws ClassCastException
            // here.
            consumed |= ((TouchDispatcher) touchDispatcher).onTouch(ev);
        }
        return consumed;
    }

    /**
     * Strips the horizontal padding from the width spec to get the content spec, rebuilds the
     * layout only when needed, then sizes the view from the layout plus padding.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size =
                MeasureSpec.getSize(widthMeasureSpec)
                        - getPaddingLeft()
                        - getPaddingRight();
        // Padding wider than the offered width gives a zero-width content spec instead of a
        // negative one.
        if (size < 0) {
            size = 0;
        }
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size, mode);
        // Only when the text changes or full measurement is performed and the measureSpec is
        // different, rebuild the layout, otherwise use the existing layout.
        if (layout != null) {
            // Rebuilds on the first measure, a changed content spec or a pending configuration
            // change. lastMeasureSpec is an Integer, so != here unboxes it and compares values.
            if (lastMeasureSpec == null
                    || lastMeasureSpec != childWidthMeasureSpec
                    || configChanged) {
                // A spec of 0 (UNSPECIFIED, size 0) falls back to the last spec, so a zero-width
                // probe does not rebuild the text at width 0.
                if (lastMeasureSpec != null && childWidthMeasureSpec == 0) {
                    childWidthMeasureSpec = lastMeasureSpec;
                }
                int lastMeasureSpecMode = MeasureSpec.getMode(childWidthMeasureSpec);
                int lastMeasureSpecSize = MeasureSpec.getSize(childWidthMeasureSpec);
                // An EXACTLY spec that matches the current layout width needs no rebuild, unless
                // the font configuration changed.
                if (configChanged
                        || lastMeasureSpecMode != MeasureSpec.EXACTLY
                        || lastMeasureSpecSize != layout.getWidth()) {
                    // buildLayout also stores the layout itself; it returns null for empty text.
                    layout = buildLayout(childWidthMeasureSpec);
                    updateShader();
                    lastMeasureSpec = childWidthMeasureSpec;
                }
            }
        } else {
            // No layout yet, because of a first measure, new text or empty text, so it always
            // builds.
            layout = buildLayout(childWidthMeasureSpec);
            updateShader();
            lastMeasureSpec = childWidthMeasureSpec;
        }
        // Without EXACTLY, the view wants the layout width plus padding, and at least the
        // suggested minimum. AT_MOST caps that at the offered size, and UNSPECIFIED takes the
        // larger of the two. Example: AT_MOST 300, padding 16 and layout width 120 give min(300,
        // 136) = 136.
        if (widthMode != MeasureSpec.EXACTLY) {
            int layoutWidth = 0;
            if (layout != null) {
                layoutWidth = layout.getWidth();
            }
            int paddingsW = getPaddingLeft() + getPaddingRight();
            final int min = Math.max(paddingsW + layoutWidth, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(w, min);
            } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                w = Math.max(w, min);
            } else {
                w = min;
            }
        }
        // Height runs to the bottom of the last allowed line, plus the full extra spacing that
        // onDraw splits above and below. AT_MOST caps it at the offered size; otherwise it is used
        // as is. Example: maxLines 2 of 4 lines, with line bottom 40 and spacing 4, gives 44 plus
        // padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            int layoutHeight = 0;
            if (layout != null) {
                int height = layout.getHeight();
                int maxLines = component.getMaxLines();
                int linescount = layout.getLineCount();
                float bottom;
                if (maxLines < linescount) {
                    bottom = layout.getLineBottom(maxLines - 1);
                } else {
                    bottom = height;
                }
                layoutHeight = Math.round(bottom + layout.getSpacingAdd());
            }
            int paddingsH = getPaddingTop() + getPaddingBottom();
            final int min = Math.max(paddingsH + layoutHeight, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, min);
            } else {
                h = min;
            }
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Builds a layout for the given content-width spec through the component's shared builder,
     * stores it in the layout field and returns it. Empty or null text returns null without
     * touching the field, though onMeasure assigns that null anyway.
     */
    public final Layout buildLayout(int widthMeasureSpec) {
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            TextLayoutBuilder textLayoutBuilder = component.layoutBuilder;
            // After a font configuration change, the text size is set to 0 and back and the build
            // runs with measureOnly off. Otherwise measureOnly is on. configChanged is cleared
            // here, so only one rebuild sees it.
            if (configChanged) {
                Logger2.d("TextLayoutView", "buildLayout , textStyleChanged!");
                float fontSize = textLayoutBuilder.getTextSize(); // 获取当前字号
                // reset the text size, then apply the current one again
                textLayoutBuilder.setTextSize(0);
                textLayoutBuilder.setTextSize((int) fontSize);
                textLayoutBuilder.measureOnly = false;
                configChanged = false;
            } else {
                textLayoutBuilder.measureOnly = true;
            }

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int measureMode;
            // Maps the platform modes to the builder's codes 0, 1 and 2; any other mode throws
            // IllegalStateException.
            switch (widthMode) {
                case MeasureSpec.UNSPECIFIED:
                    measureMode = 0;
                    break;
                case MeasureSpec.EXACTLY:
                    measureMode = 1;
                    break;
                case MeasureSpec.AT_MOST:
                    measureMode = 2;
                    break;
                default:
                    throw new IllegalStateException();
            }

            MeasureParams measureParams = textLayoutBuilder.measureParams;
            // The builder's cached layout is dropped only when the width or the mode differs from
            // its stored measure parameters.
            if (measureParams.width != width || measureParams.widthMode != measureMode) {
                measureParams.width = width;
                measureParams.widthMode = measureMode;
                // invalidate the cached layout
                textLayoutBuilder.cachedLayout = null;
            }
            textLayoutBuilder.setText(text);
            // Stored in the field before the truncation check, because checkTruncated reads
            // this.layout rather than taking an argument.
            layout = textLayoutBuilder.build();
            if (layout != null && text != null && component != null) {
                // A failed check is only logged, and truncated keeps its previous value.
                try {
                    truncated = checkTruncated();
                    Log.d("TextLayoutView", "onLayout mText: "+text+", mIsTruncated:"+truncated);
                } catch (Exception e) {
                    Log.d("TextLayoutView", "checkTextTruncated: ", e);
                }
            }
        }
        return layout;
    }

    @Override
    public final void requestLayout() {
        // Resets the node that ViewHelper finds for this view before every layout request,
        // including those made by this class's own setters and configuration handling.
        AnimatorWriter node = ViewHelper.findNode(this);
        if (node != null) {
            node.reset();
        }
        super.requestLayout();
    }

    /**
     * Marks the component attached and runs its text update if one is pending. Each
     * ChildTextComponent child is marked attached too and updates when its text parent has an
     * update pending.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        CardComponent textComponent = component;
        textComponent.attached = true;
        if (textComponent.textState.pendingUpdate) {
            textComponent.updateText();
        }
        for (BaseWidget c : textComponent.children) {
            if (c instanceof ChildTextComponent) {
                ChildTextComponent textChild = ((ChildTextComponent) c);
                textChild.attached = true;
                CardComponent parent = textChild.getTextParent();
                if (parent != null && parent.textState.pendingUpdate) {
                    textChild.updateText();
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change in the LS_FONT_DIFF bit of the diff, or on API 30 and above a text change
        // reported by ConfigUtils2, marks the layout for rebuild and requests a measure and a
        // redraw.
        int diff = newConfig.diff(lastConfig);
        int LS_FONT_DIFF = 4;
        if ((diff & LS_FONT_DIFF) != 0) {
            configChanged = true;
            requestLayout();
            invalidate();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && ConfigUtils2.isTextConfigChanged(newConfig, lastConfig)) {
            configChanged = true;
            requestLayout();
            invalidate();
        }
        // Updated on every call, so the next diff is taken against this configuration.
        lastConfig.setTo(newConfig);
    }

    /**
     * Reverses attach: it marks the component and its ChildTextComponent children detached,
     * removes and clears the component's pre-draw listener on its host view, and ends the
     * animator.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CardComponent textComponent = component;
        textComponent.attached = false;
        for (BaseWidget component : textComponent.children) {
            if (component instanceof ChildTextComponent) {
                ((ChildTextComponent) component).attached = false;
            }
        }
        View v = textComponent.hostView;
        if (v != null && textComponent.preDrawListener != null) {
            v.getViewTreeObserver().removeOnPreDrawListener(textComponent.preDrawListener);
            textComponent.preDrawListener = null;
        }
        animator.end();
    }

    public CharSequence getCharSpannable() {
        return text;
    }

    @Override
    public final Object getTag(int key) {
        // For one fixed key, and only once a layout and a component exist, it answers with a JSON
        // string. The string holds the text, the truncated flag, whether maxLines differs from
        // Integer.MAX_VALUE and the page size type. Other keys, and a JSON error, fall through to
        // the normal tag lookup.
        if (2130837506 == key && layout != null) {
            if (component!=null){
                int lines = component.getMaxLines();
                Log.d("TextLayoutView", "getTag mText: "+text+" lines:"+lines+", mIsTruncated:"+truncated);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("text",text);
                    jsonObject.put("isTruncated",truncated);
                    jsonObject.put("isMaxLinesSet",lines != Integer.MAX_VALUE);// 判断用户是否设置了 maxLines
                    jsonObject.put("cardType", component.getPageInfo().getSizeType());
                    Log.d("TextLayoutView", "getTag result "+jsonObject.toString());
                    return jsonObject.toString();
                }catch (JSONException e){
                    Log.e("TextLayoutView","getTag error ",e);
                }

            }
        }
        return super.getTag(key);
    }

    /**
     * 判断文本是否被截断
     * @return
     */
    public final boolean checkTruncated(){
        // Layout types other than BoringLayout and StaticLayout report no truncation.
        Layout layout = this.layout;
        if (layout instanceof BoringLayout){
            return isBoringLayoutTruncated();
        }else if (layout instanceof StaticLayout){
            return isStaticLayoutTruncated();
        }
        return false;
    }

    /**
     * Counts as truncated when the first line carries an ellipsis; otherwise the result comes from
     * comparing getLineMax with the layout width.
     */
    private boolean isBoringLayoutTruncated(){
        Layout layout = this.layout;
        if (layout == null || text == null){
            return false;
        }
        BoringLayout boringLayout;
        if (layout instanceof BoringLayout){
            boringLayout = (BoringLayout) layout;
            int ellipsisCount = boringLayout.getEllipsisCount(0);
            // 首先判断ellipsisCount是否为正数
            if (ellipsisCount > 0) {
                Log.d("TextLayoutView","isBoringLayoutTruncated: ellipsisCount > 0");
                return true;
            }
            // 其次判断最大行宽和border进行比较
            float lineMax = boringLayout.getLineMax(boringLayout.getLineCount());
            Log.d("TextLayoutView"," lineMax:"+lineMax+" lineCount:"+boringLayout.getLineCount()+" borderWidth: "+boringLayout.getWidth());
            return  lineMax> boringLayout.getWidth();
        }else {
            Log.d("TextLayoutView","not a boring layout");
        }
        return false;
    }


    /**
     * Truncated when any line is ellipsized, or when there are more lines than an explicitly set
     * maxLines, where Integer.MAX_VALUE means unset. Example: 5 lines with maxLines 3 and no
     * ellipsis gives true; the same 5 lines with maxLines unset give false.
     */
    private boolean isStaticLayoutTruncated(){
        Layout catchLayout = this.layout;
        if (catchLayout == null || text == null){
            return false;
        }
        boolean truncated = false;
         if (catchLayout instanceof StaticLayout) {
            StaticLayout catchStaticLayout = (StaticLayout) catchLayout;
            int totalLineCount = catchStaticLayout.getLineCount();
            int maxVisibleLines = component.getMaxLines();
            // getEllipsisCount(index) 大于0代表该行有省略号
            for (int i = 0; i < totalLineCount; i++) {
                if (catchStaticLayout.getEllipsisCount(i) > 0) {
                    Log.d("TextLayoutView","isBoringLayoutTruncated: getEllipsisCount > 0");
                    return true;
                }
            }
            // 判断行数是否超过设置的最大行数
            if (maxVisibleLines != Integer.MAX_VALUE && totalLineCount > maxVisibleLines) {
                Log.d("TextLayoutView","isStaticLayoutTruncated: totalLineCount("+totalLineCount+") > maxVisibleLines("+maxVisibleLines+")");
                truncated =  true;
            }
        }
        return truncated;
    }


    /**
     * Debug string: the View's own string, followed by the component's ref, text, color mode name,
     * and any text attributes and span info, whenever a component is set.
     */
    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder(super.toString());
        if (component != null) {
            int cMode = component.getColorMode();
            b.append(",ref:").append(component.ref);
            b.append(",,text:").append(component.text);
            b.append(",cMode:").append(UxColorist.getColorMode(cMode)).append(",mColor:").append(org.brivirel.common.utils.ColorUtils.toHexString(0));
            b.append(",");
            TextAttributes ta = component.textAttributes;
            if (ta != null) {
                b.append(ta).append(",");
            }
            SpanInfo si = component.spanInfo;
            if (si != null) {
                b.append(si);
            }
        }
        return b.toString();
    }
}
