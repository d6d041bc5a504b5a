package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The design library's list view, with the divider between rows that the rows themselves place
 * (ICOUIDividerDecorationInterface).
 */
public class COUIRecyclerView extends RecyclerView {

    public COUIRecyclerView(Context context) {
        super(context);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets the list be pulled past its edges, or not. */
    public void setOverScrollEnable(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * A row's view holder that wants a divider below it: the line runs from the start of one of
     * its views to the end of another.
     */
    public interface ICOUIDividerDecorationInterface {
        View getDividerStartAlignView();

        View getDividerEndAlignView();

        boolean drawDivider();

        default int getDividerStartInset() {
            return 0;
        }

        default int getDividerEndInset() {
            return 0;
        }
    }

    /**
     * Draws a thin line at the bottom of every row whose holder asks for one.
     */
    public static class COUIRecyclerViewItemDecoration extends ItemDecoration {
        private static final int DIVIDER_COLOR = 0x1F000000;

        private final Paint mPaint = new Paint();

        public COUIRecyclerViewItemDecoration(Context context) {
            mPaint.setColor(DIVIDER_COLOR);
            mPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density * 0.33f));
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewHolder holder = parent.getChildViewHolder(child);
                if (!(holder instanceof ICOUIDividerDecorationInterface)) {
                    continue;
                }
                ICOUIDividerDecorationInterface row = (ICOUIDividerDecorationInterface) holder;
                if (!row.drawDivider()) {
                    continue;
                }
                View startView = row.getDividerStartAlignView();
                View endView = row.getDividerEndAlignView();
                float start = child.getLeft() + (startView != null ? startView.getLeft() : 0) + row.getDividerStartInset();
                float end = endView != null ? child.getLeft() + endView.getRight() : child.getRight();
                end -= row.getDividerEndInset();
                float y = child.getBottom() - mPaint.getStrokeWidth() / 2;
                canvas.drawLine(start, y, end, y, mPaint);
            }
        }
    }
}
