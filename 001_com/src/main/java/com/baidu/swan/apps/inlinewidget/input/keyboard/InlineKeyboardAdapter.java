/*
 * BaseAdapter that turns an array of key labels into keypad cells for a GridView. The cell at
 * index 11 is inflated from an image layout and gets no text. Every other cell is a text layout
 * whose label is refreshed from the array on each getView call. Cell 9 gets its background once,
 * when its view is first inflated: a flat colour if its label is empty, otherwise a pressable
 * selector. Holders are kept in the view tag, so recycled views skip findViewById.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.R;

/**
 * GridView适配器
 */
public class InlineKeyboardAdapter extends BaseAdapter {

    /**
     * These indices must stay equal to INDEX_X_KEY and INDEX_DELETE_KEY in
     * InlineKeyboardPopupWindow, which fills the array this adapter reads.
     */
    private static final int INDEX_X_KEY = 9;
    private static final int INDEX_DELETE_KEY = 11;

    private Context mContext;
    /**
     * The adapter keeps the caller's array reference, so any later change to the array shows up on
     * the next getView.
     */
    private String[] mKeyList;

    public InlineKeyboardAdapter(Context context, @NonNull String[] list) {
        mContext = context;
        mKeyList = list;
    }

    @Override
    public int getCount() {
        return mKeyList.length;
    }

    @Override
    public Object getItem(int position) {
        return mKeyList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder = null;
        if (convertView == null) {
            if (position == INDEX_DELETE_KEY) {
                convertView = View.inflate(mContext, R.layout.aiapps_keyboard_img_item, null);
                ImgViewHolder imgViewHolder = new ImgViewHolder();
                imgViewHolder.deleteKeyImageView = convertView.findViewById(R.id.delete_key_img_view);
                holder = imgViewHolder;
            } else {
                convertView = View.inflate(mContext, R.layout.aiapps_keyboard_text_item, null);
                TextViewHolder textViewHolder = new TextViewHolder();
                textViewHolder.keyboardTextView = convertView.findViewById(R.id.key_text_view);
                if (position == INDEX_X_KEY) {
                    // TextUtils.isEmpty also treats a null label as empty, so a missing entry at
                    // index 9 gets the flat colour.
                    if (TextUtils.isEmpty(mKeyList[INDEX_X_KEY])) {
                        // 空白键使用固定背景色
                        convertView.setBackgroundColor(
                                mContext.getResources().getColor(
                                        R.color.aiapps_keyboard_non_number_item_background_normal));
                    } else {
                        // 有字符时使用可按压的背景
                        convertView.setBackgroundResource(R.drawable.aiapps_keyboard_non_number_item_selector);
                    }
                }
                holder = textViewHolder;
            }
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // This runs for fresh and recycled views alike, so a reused cell shows the label for its
        // new position. The delete cell is skipped because it has no TextView.
        if (position != INDEX_DELETE_KEY && holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).keyboardTextView.setText(mKeyList[position]);
        }
        return convertView;
    }

    public static final class ImgViewHolder {
        private ImageView deleteKeyImageView;

        private ImgViewHolder() {
        }
    }

    public static final class TextViewHolder {
        private TextView keyboardTextView;

        private TextViewHolder() {
        }
    }
}
