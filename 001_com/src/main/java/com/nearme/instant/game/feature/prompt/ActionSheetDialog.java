/*
 * Shows a list of text actions in a dialog and reports which row was tapped. Callers push labels
 * with pushItem, may set a text color, then call addAdapter once the dialog's layout with its list
 * view and cancel button is in place. A tapped row's index is wrapped as JSON and handed with the
 * caller's callback to PromptDialogManager before the dialog closes. The cancel button's listener
 * is supplied separately through setCancelCallback.
 */
package com.nearme.instant.game.feature.prompt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nearme.instant.game.feature.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionSheetDialog extends Dialog {
    private static final String TAG = "ActionSheetDialog";
    //获取每一个item的数组
    private List<String> mItemIndexLists = new ArrayList<>();
    private BaseAdapter mAdapter = null;
    /**
     * Stays 0 until setActionSheetColor parses a color; as an ARGB int, 0 is fully transparent.
     */
    private int mActionSheetTextColor = 0;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public void addAdapter(final Context context, final PromoteCallback callback) {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the label list live, so the row count equals the labels pushed so far.
                return mItemIndexLists.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView textAction;
                if (view == null) {
                    textAction = new TextView(context);
                    // Rows span the full width and are 155 pixels tall, since LayoutParams sizes
                    // are in pixels.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 155);
                    textAction.setGravity(Gravity.CENTER);
                    textAction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textAction.setLayoutParams(lp);
                    // The color is applied only when a row view is first built; a recycled view
                    // keeps the color it was created with.
                    textAction.setTextColor(mActionSheetTextColor);
                } else {
                    textAction = (TextView) view;
                }
                textAction.setText(mItemIndexLists.get(position));
                return textAction;
            }
        };

        try {
            // findViewById finds the list only after the dialog's content view is set; any failure
            // here is printed and leaves the list without adapter or click handling.
            ListView actionsheetList = (ListView) findViewById(R.id.actionsheet_listview);
            actionsheetList.setAdapter(mAdapter);
            actionsheetList.setDividerHeight(0);
            actionsheetList.setDivider(null);
            actionsheetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position becomes the payload, e.g. tapping the third row sends
                    // {"tapIndex":2}.
                    JSONObject tapIndex = new JSONObject();
                    try {
                        tapIndex.put("tapIndex", position);
                    } catch (Exception ignore) {
                    }
                    PromptDialogManager.getInstance().showMsgCallback(context, 0, tapIndex.toString(), callback);
                    // The dialog closes right after the tap is forwarded.
                    dismiss();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void pushItem(JSONArray items) {
        String item;

        for (int i = 0; i < items.length(); i++) {
            // Each element's toString becomes a label in array order, so a JSON null shows as
            // "null" and nested objects as JSON text; labels accumulate across calls.
            item = items.opt(i).toString();
            mItemIndexLists.add(item);
        }
    }

    public void setActionSheetColor(String color) {
        try {
            // An unparsable or null color string sets the color to 0 instead of throwing.
            mActionSheetTextColor = Color.parseColor(color);
        } catch (Exception e) {
            mActionSheetTextColor = 0;
        }
    }

    public void setCancelCallback(View.OnClickListener listener) {
        // The button is looked up by id on each call, so the content view must already be set.
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
    }
}
