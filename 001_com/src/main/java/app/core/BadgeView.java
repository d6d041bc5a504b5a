package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red badge a tab shows with its text: white text on a rounded red background.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        int padding = DensityUtils.dpToPx(context, 4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(DensityUtils.dpToPx(context, 16));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setSingleLine(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(DensityUtils.dpToPx(context, 8));
        setBackground(background);
    }
}
