// Stand-in for the bottom-sheet library relocated under com.syvonix.lib.applet.externallib.bottomsheet (a menu sheet
// dialog, outside code that can't be had): called members only. The sheet is a dialog at the bottom (or right) edge
// of the window that lists the menu items, or shows the caller's own view, and tells the listener when it is shown,
// when an item is tapped (then it closes) and when it is dismissed.
package com.syvonix.lib.applet.externallib.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog {

    /** dismissEvent given to onSheetDismissed: closed by a tap on an item, or closed otherwise. */
    private static final int DISMISS_EVENT_ITEM_SELECTED = 1;
    private static final int DISMISS_EVENT_MANUAL = 0;

    private final Builder builder;
    private int dismissEvent = DISMISS_EVENT_MANUAL;

    BottomSheet(Builder builder) {
        super(builder.context, builder.style);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(builder.view != null ? builder.view : createMenuView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(builder.right ? Gravity.END : Gravity.BOTTOM);
            window.setLayout(builder.right ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    builder.right ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnShowListener(dialog -> {
            if (builder.listener != null) {
                builder.listener.onSheetShown(this, null);
            }
        });
        super.setOnDismissListener(dialog -> notifyDismissed());
    }

    private OnDismissListener dismissListener;

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    private void notifyDismissed() {
        if (builder.listener != null) {
            builder.listener.onSheetDismissed(this, null, dismissEvent);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    private View createMenuView() {
        Context context = builder.context;
        boolean dark = builder.autoDark && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int textColor = dark ? Color.WHITE : Color.BLACK;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(new ColorDrawable(dark ? Color.BLACK : Color.WHITE));
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            title.setTextColor(Color.GRAY);
            list.addView(title);
        }
        for (MenuItem item : builder.items) {
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(textColor);
            row.setOnClickListener(v -> onItemClicked(item));
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    void onItemClicked(MenuItem item) {
        if (builder.listener != null) {
            builder.listener.onSheetItemSelected(this, item, null);
        }
        dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
        dismiss();
    }

    public static class Builder {

        private final Context context;
        private final int style;
        private final List<MenuItem> items = new ArrayList<>();
        private BottomSheetListener listener;
        private CharSequence title;
        private View view;
        private boolean right;
        private boolean autoDark;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public Builder setMenuItems(List<? extends MenuItem> menuItems) {
            items.clear();
            items.addAll(menuItems);
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** The sheet opens at the right edge instead of the bottom. */
        public Builder isRight(boolean right) {
            this.right = right;
            return this;
        }

        /** This sheet has no drag handle, so it cannot be dragged either way. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        /** Menu colours follow the system's night mode. */
        public Builder autoAdaptDarkMode() {
            this.autoDark = true;
            return this;
        }

        public BottomSheet create() {
            return new BottomSheet(this);
        }

        public BottomSheet show() {
            BottomSheet sheet = create();
            sheet.show();
            return sheet;
        }
    }
}
