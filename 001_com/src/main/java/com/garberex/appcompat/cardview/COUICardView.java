package com.garberex.appcompat.cardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The design library's card container: a rounded card (androidx CardView) that layouts use by this name.
 */
public class COUICardView extends CardView {
    public COUICardView(Context context) {
        super(context);
    }

    public COUICardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
