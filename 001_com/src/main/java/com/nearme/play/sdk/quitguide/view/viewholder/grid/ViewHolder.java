/*
 * Caches the two icon/title pairs of a grid cell for GridAdapter.getView, which fills one pair or
 * the other depending on the switch state.
 */
package com.nearme.play.sdk.quitguide.view.viewholder.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.play.sdk.R;

public class ViewHolder {
    final View itemView;
    final ImageView iconView;
    final TextView textView;
    final ImageView iconView2;
    final TextView textView2;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        iconView = itemView.findViewById(R.id.icon_view);
        textView = itemView.findViewById(R.id.icon_title);
        iconView2 = itemView.findViewById(R.id.icon_view2);
        textView2 = itemView.findViewById(R.id.icon_title2);
    }
}
