package com.garberex.appcompat.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The design library's list of dialog choices: one line of text each, the i-th in the text style
 * styles[i] (items past the end of styles keep the plain look).
 */
public class COUIListDialogAdapter extends ArrayAdapter<String> {
    private final int[] mStyles;

    public COUIListDialogAdapter(Context context, String[] items, int[] styles) {
        super(context, android.R.layout.simple_list_item_1, items);
        mStyles = styles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        if (mStyles != null && position < mStyles.length) {
            view.setTextAppearance(mStyles[position]);
        }
        return view;
    }
}
