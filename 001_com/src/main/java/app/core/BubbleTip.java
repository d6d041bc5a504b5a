/*
 * Builds a tooltip bubble as a TextView holding plain or HTML text. Its background is a
 * ShapeDrawable whose BubbleShape traces a rounded rectangle with a downward arrow at the bottom
 * centre. The public fields must be filled in before createView is called. The shape rebuilds its
 * path on every resize, fitting the corners and arrow to the view's size.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.brivirel.webviewapp.utils.WebColorUtil;

public class BubbleTip {
    public static final String DEFAULT_TEXT_SIZE = "30px";
    public static final String DEFAULT_PADDING = "0px";
    public static final String DEFAULT_BACKGROUND_COLOR = "#ffffff";
    public static final String DEFAULT_TEXT_COLOR = "#000000";
    public static final String TRIGGER_ALWAYS = "ALWAYS";
    public static final String TRIGGER_BY_CLICK = "BYCLICK";

    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    public String text;
    public boolean isHtml;
    public String textColor;
    public int textSize;
    public String align;
    public int cornerRadius;
    public Rect padding;
    public String backgroundColor;
    public String borderColor;

    public BubbleTip() {
    }

    /**
     * Returns null when text is empty. Otherwise padding and align must be non-null, because their
     * fields are read directly and a switch on a null String throws.
     */
    public View createView(Context context) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isHtml) {
            // The flags overload of Html.fromHtml exists only from Android N, so older releases
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(text));
            }
        } else {
            textView.setText(text);
        }
        textView.setTextColor(WebColorUtil.d(textColor));
        // textSize is taken as raw pixels, not scaled sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        ShapeDrawable background = new ShapeDrawable(new BubbleShape(cornerRadius));
        // The bottom padding is extended by ARROW_HEIGHT so the text sits above the arrow, not
        // over it.
        background.setPadding(new Rect(padding.left, padding.top, padding.right, (int) (padding.bottom + BubbleShape.ARROW_HEIGHT)));
        background.getPaint().setColor(WebColorUtil.d(backgroundColor));
        background.getPaint().setAntiAlias(true);
        background.getPaint().setStyle(Paint.Style.FILL);
        textView.setBackground(background);

        // Any align value other than the three constants falls back to centred text.
        switch (align) {
            case ALIGN_LEFT:
                textView.setGravity(Gravity.START);
                break;
            case ALIGN_CENTER:
                textView.setGravity(Gravity.CENTER);
                break;
            case ALIGN_RIGHT:
                textView.setGravity(Gravity.END);
                break;
            default:
                textView.setGravity(Gravity.CENTER);
        }

        return textView;
    }

    public static class BubbleShape extends Shape {
        /**
         * This is 10 density-independent pixels converted to pixels plus 0.5, so density 3 gives
         * 30.5. It is computed once when the class loads, so the runtime context must already be
         * available then.
         */
        public static final float ARROW_WIDTH = (org.brivirel.runtime.Runtime.getInstance().getContext().getResources().getDisplayMetrics().density * 10) + 0.5f;
        public static final float ARROW_HEIGHT = ARROW_WIDTH;
        public float radius;
        public Path path;

        public BubbleShape(float radius) {
            this.radius = radius;
            path = new Path();
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            canvas.drawPath(path, paint);
        }

        @Override
        public BubbleShape clone() throws CloneNotSupportedException {
            BubbleShape shape = (BubbleShape) super.clone();
            shape.radius = radius;
            // The clone gets its own Path copy, so resizing one shape does not change the other's
            // outline.
            shape.path = new Path(path);
            return shape;
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            path.reset();

            // The arc rectangles take this value as their side, so doubling turns the stored
            // radius into a diameter. It is then clamped to fit beside the arrow. For example,
            // height 50, arrow 30.5 and radius 20 give 40, and since 70.5 > 50 it becomes 19.5.
            float radius = this.radius * 2;
            if (ARROW_HEIGHT + radius > height) {
                radius = height - ARROW_HEIGHT;
            }
            if (ARROW_WIDTH + radius > width) {
                radius = width - ARROW_WIDTH;
            }

            // The outline starts at the arrow tip and runs to the arrow's left base. It then
            // passes through the bottom-left, top-left, top-right and bottom-right corners, back
            // to the right base, and closes at the tip.
            path.moveTo(width / 2, height);
            path.lineTo(width / 2 - ARROW_WIDTH / 2, height - ARROW_HEIGHT);
            path.arcTo(new RectF(0, height - ARROW_HEIGHT - radius, radius, height - ARROW_HEIGHT), 90, 90);
            path.arcTo(new RectF(0, 0, radius, radius), 180, 90);
            path.arcTo(new RectF(width - radius, 0, width, radius), -90, 90);
            path.arcTo(new RectF(width - radius, height - ARROW_HEIGHT - radius, width, height - ARROW_HEIGHT), 0, 90);
            path.lineTo(width / 2 + ARROW_WIDTH / 2, height - ARROW_HEIGHT);
            path.close();
        }
    }
}
