/*
 * Dialog whose only addition is setting a loading title. setLoadingTitle looks up the load_title
 * view on every call, so the dialog's content view must already contain it.
 */
package com.nearme.instant.game.feature.prompt;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.nearme.instant.game.feature.R;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";

    private TextView mTitle;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setLoadingTitle(String content) {
        Log.d(TAG, "setLoadingTitle" + content);
        mTitle = (TextView) findViewById(R.id.load_title);
        mTitle.setText(content);
    }
}
