package com.nearme.play.sdk.quitguide;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The quit dialog of the recommend flow: a title, the recommend view QuitDialogManager inflates
 * (the recommend list is added to it by RecommendDialogHelper), and a quit and a switch button.
 */
public class QuitDialog extends Dialog {

    private final TextView mTitle;
    private final Button mNegativeButton;
    private final Button mPositiveButton;

    public QuitDialog(Activity activity, ViewGroup content) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(activity);
        root.addView(mTitle);
        // The view is reused while the day/night mode stays the same; a new dialog takes it over.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        root.addView(content);
        LinearLayout buttons = new LinearLayout(activity);
        mNegativeButton = new Button(activity);
        mPositiveButton = new Button(activity);
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        mNegativeButton.setText(textId);
        mNegativeButton.setOnClickListener(listener);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        mPositiveButton.setText(textId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setPositiveButtonText(int textId) {
        mPositiveButton.setText(textId);
    }
}
