package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window of the design library that lists PopupListItem rows under an anchor view; a tap on
 * an enabled row goes to the item click listener.
 */
public class COUIPopupListWindow extends PopupWindow {

    private final List<PopupListItem> mItems = new ArrayList<>();
    private final BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public COUIPopupListWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new ItemAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mItems.get(position).isEnabled() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemList(List<PopupListItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Shows the list below the anchor, or above it when above is true.
     */
    public void show(View anchor, boolean above) {
        if (above) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
        } else {
            showAsDropDown(anchor);
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public PopupListItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return mItems.get(position).isEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView view = (CheckedTextView) View.inflate(parent.getContext(),
                    android.R.layout.simple_list_item_single_choice, null);
            PopupListItem item = mItems.get(position);
            view.setText(item.getTitle());
            // Only a checkable row shows the check mark.
            if (!item.isCheckable()) {
                view.setCheckMarkDrawable(null);
            }
            view.setChecked(item.isChecked());
            view.setEnabled(item.isEnabled());
            return view;
        }
    }
}
