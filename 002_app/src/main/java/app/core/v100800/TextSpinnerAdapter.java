/*
 * Adapts the items of a LaunchDispatcher for a spinner. The closed spinner shows a single-line
 * AppCompatTextView, restyled on each bind from the dispatcher's decoration type, text color, size
 * and font. Drop-down rows reuse each item widget's own view, which is created on first use and
 * styled by LaunchDispatcher.applyStyle. Positions double as item ids.
 */
package app.core.v100800;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

public final class TextSpinnerAdapter
        extends BaseAdapter
        implements SpinnerAdapter {
    public final LaunchDispatcher dispatcher;

    public TextSpinnerAdapter(final LaunchDispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
        LayoutInflater.from(dispatcher.context);
    }

    @Override
    public final OptionComponent getItem(final int position) {
        // Positions outside 0 to size minus 1 give null instead of throwing.
        if (position >= 0) {
            final LaunchDispatcher dispatcher = this.dispatcher;
            if (position < dispatcher.items.size()) {
                return (OptionComponent) dispatcher.items.get(position);
            }
        }
        return null;
    }

    @Override
    public final int getCount() {
        return this.dispatcher.items.size();
    }

    @Override
    public final View getDropDownView(final int position, final View view, ViewGroup parent) {
        final BaseWidget baseWidget = this.getItem(position);
        // A null item yields a null row view.
        if (baseWidget == null) {
            return null;
        }
        // The widget's view is created once and then reused for each later drop-down request.
        if (baseWidget.view == null) {
            baseWidget.createView();
        }
        // Null check on the dispatcher; applyStyle itself is static.
        this.dispatcher.getClass();
        LaunchDispatcher.applyStyle(baseWidget);
        return baseWidget.view;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final LaunchDispatcher dispatcher = this.dispatcher;
        final AppCompatTextView textView;
        // A new view gets single-line mode and match-parent layout params; a passed-in view is
        // cast to AppCompatTextView.
        if (view == null) {
            textView = new AppCompatTextView(dispatcher.context);
            textView.setSingleLine();
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            textView = (AppCompatTextView) view;
        }
        final CardComponent cardComponent = this.getItem(position);
        String text;
        // A missing item shows empty text.
        if (cardComponent == null) {
            text = "";
        } else {
            text = cardComponent.text;
        }
        // Empty text is set as is, so a recycled view does not keep its previous text.
        if (!TextUtils.isEmpty(text)) {
            final SpannableString spannable = new SpannableString(text);
            // position is reused to hold decorationType: 1 underlines and 2 strikes through the
            // whole text, and any other value leaves it plain; for text Go with type 1, the
            // underline spans 0 to 2.
            position = dispatcher.decorationType;
            if (position == 1) {
                spannable.setSpan(new UnderlineSpan(), 0, text.length(), 17);
            } else if (position == 2) {
                spannable.setSpan(new StrikethroughSpan(), 0, text.length(), 17);
            }
            textView.setText(spannable);
        } else {
            textView.setText(text);
        }
        textView.setTextColor(dispatcher.textColor);
        // The dispatcher's own view is tinted with the text color on every bind.
        ViewCompat.setBackgroundTintList(dispatcher.view, ColorStateList.valueOf(dispatcher.textColor));
        // The text size is taken as pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dispatcher.textSize);
        final Typeface typeface = textView.getTypeface();
        final String fontFamily = dispatcher.fontFamily;
        final int fontStyle = dispatcher.fontStyle;
        boolean italic = true;
        // Italic only when fontStyle is 2; the font family is resolved by FontResolver and
        // combined with the view's current typeface.
        if (fontStyle != 2) {
            italic = false;
        }
        textView.setTypeface(TypefaceHelper.create(typeface, FontResolver.resolve(fontFamily), italic));
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Layout params are reset to match parent on every bind, including recycled views; for
        // views created here the params were set above, so they are non-null.
        final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return textView;
    }
}
