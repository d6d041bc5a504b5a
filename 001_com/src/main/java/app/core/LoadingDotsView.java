/*
 * Draws a row of three small dots centred in the view and animates them by redrawing on a timer.
 * startAnimation and stopAnimation post messages to the view's handler, which invalidates the view
 * every 500 ms until it is stopped. Each onDraw paints the dots and then advances currentDot. Only
 * while pulling is true does the dot at currentDot get the highlight color and high alpha;
 * otherwise every dot is drawn faint in the default color.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.ColorInt;

public class LoadingDotsView extends View {
    /**
     * These public codes have the same values, 0x1000 and 0x1001, that the handler switches on and
     * that the start and stop methods send.
     */
    public static final int MSG_START = 4096;
    public static final int MSG_STOP = 4097;
    public static final float DOT_RADIUS_DP = 2.5F;
    public static final float DOT_SPACING_DP = 5.0F;
    /**
     * Alpha values on the 0 to 255 scale: 26 is about 10% opacity for idle dots, and 204 is 80%
     * for the highlighted one.
     */
    public static final int ALPHA_INACTIVE = 26;
    public static final int ALPHA_ACTIVE = 204;

    public final String colorPrimary = "#0086FF";
    public final String colorSecondary = "#456FFF";
    public final String colorDefault = "#000000";
    public float fraction;
    public int dotSpacing;
    public float dotRadius;
    public int dotCount = 3;
    public Paint paint;
    public int currentDot = 0;
    public boolean pulling = false;
    /**
     * A start message triggers a redraw and schedules another start message 500 ms later, so
     * redraws repeat until a stop message arrives.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1000:
                    postInvalidate();
                    Message hide = Message.obtain();
                    hide.what = 0x1000;
                    sendMessageDelayed(hide, 500);
                    break;
                case 0x1001:
                    // Clearing the pending 0x1000 message breaks the chain, and the dots stay as
                    // they were last drawn.
                    removeMessages(0x1000);
                    break;

                default:
                    break;
            }
        }
    };

    public int offset = 0;
    public int styleActive = 1;
    public int style = 0;

    public LoadingDotsView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(colorDefault));
        paint.setStyle(Paint.Style.FILL);
        // Sizes are fixed in pixels here: a 2.5 dp radius and a 5 dp gap between the edges of
        // neighbouring dots.
        dotRadius = DisplayUtils.dpToPx(DOT_RADIUS_DP);
        dotSpacing = DisplayUtils.dpToPx(DOT_SPACING_DP);
    }

    public void startAnimation() {
        Message start = new Message();
        start.what = 0x1000;
        handler.sendMessage(start);
    }

    public void stopAnimation() {
        Message stop = new Message();
        stop.what = 0x1001;
        handler.sendMessage(stop);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are centred horizontally on width/2 and vertically on height/2.
        int x = this.getWidth() / 2;
        int y = this.getHeight();
        for (int i = 0; i < dotCount; i++) {
            if (pulling) {
                if (currentDot == i) {
                    // A style equal to styleActive (1) selects the secondary color; any other
                    // style value selects the primary one.
                    if (style == styleActive) {
                        paint.setColor(Color.parseColor(colorSecondary));
                    } else {
                        paint.setColor(Color.parseColor(colorPrimary));
                    }
                    paint.setAlpha(ALPHA_ACTIVE);
                } else {
                    paint.setColor(Color.parseColor(colorDefault));
                    paint.setAlpha(ALPHA_INACTIVE);
                }
            } else {
                paint.setColor(Color.parseColor(colorDefault));
                paint.setAlpha(ALPHA_INACTIVE);
            }
            // With dotCount 3 the middle index is 1. Dot 0 sits at x − 2r − s and dot 2 at x + 2r
            // + s, so neighbouring centres are 2r + s apart and their edges are s apart. For
            // example, with r = 5 px, s = 10 px and width 100, the centres are at 30, 50 and 70.
            if (i < dotCount / 2) {
                canvas.drawCircle(x - ((Math.abs(i - dotCount / 2) + 1) * dotRadius) - (Math.abs(i - dotCount / 2) * dotSpacing), y / 2F, dotRadius, paint);
            } else if (i == dotCount / 2) {
                canvas.drawCircle(x, y / 2F, dotRadius, paint);
            } else {
                canvas.drawCircle(x + ((Math.abs(i - dotCount / 2) + 1) * dotRadius) + (Math.abs(i - dotCount / 2) * dotSpacing), y / 2F, dotRadius, paint);
            }

        }
        // currentDot is advanced after drawing and runs 0, 1, 2, 3, then wraps to 0. On the frame
        // where it is 3 no dot matches, so all dots are drawn faint. Any redraw advances it, not
        // only timer-driven ones.
        if (currentDot < 3) {
            currentDot++;
        } else {
            currentDot = currentDot % 3;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize honours the parent's spec. With no minimum width or height set, a
        // wrap-content size resolves to 0, so the view needs an exact or minimum size to be
        // visible.
        int viewWidthSize = View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int viewHeightSize = View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(viewWidthSize, viewHeightSize);
    }

    public void setDotColor(@ColorInt int color) {
        paint.setColor(color);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setPulling(boolean pulling) {
        this.pulling = pulling;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
