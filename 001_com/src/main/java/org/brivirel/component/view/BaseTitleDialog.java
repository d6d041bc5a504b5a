package org.brivirel.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.MenubarItem;

/**
 * A web app's menu dialog: the app's name as its title and one row for each menu item (a red
 * point marks an item still unseen); a tap on a row closes it and tells the click callback.
 */
public class BaseTitleDialog extends Dialog {
    private final List<MenubarItem> items;
    private final List<String> labels = new ArrayList<>();
    private final MenuBarClickCallback callback;
    private final LinearLayout list;

    public BaseTitleDialog(Context context, String title, List<MenubarItem> items, MenuBarClickCallback callback) {
        super(context);
        this.items = new ArrayList<>(items);
        this.callback = callback;
        setTitle(title);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (MenubarItem item : this.items) {
            labels.add(item.getName());
        }
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bindRows();
    }

    /** Puts the item in place of the one of the same content, or adds it. */
    public void updateItem(MenubarItem item) {
        for (int i = 0; i < items.size(); i++) {
            String content = items.get(i).getContent();
            if (content != null && content.equals(item.getContent())) {
                items.set(i, item);
                labels.set(i, item.getName());
                bindRows();
                return;
            }
        }
        items.add(item);
        labels.add(item.getName());
        bindRows();
    }

    /** Shows another label on the row at the position. */
    public void setLabel(int position, String label) {
        if (position >= 0 && position < labels.size()) {
            labels.set(position, label);
            bindRows();
        }
    }

    private void bindRows() {
        list.removeAllViews();
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final MenubarItem item = items.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.isShowPoint() ? labels.get(i) + " \u2022" : labels.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.onMenuBarItemClick(position, item.getName(), item.getContent(), item);
                    }
                }
            });
            list.addView(row);
        }
    }

    public interface MenuBarClickCallback {
        void onMenuBarItemClick(int position, String title, String content, MenubarItem menubarItem);
    }
}
