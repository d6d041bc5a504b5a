package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks to add the game to the home screen: the game's icon and name under the message, the fragment's title (the
 * shortcut title instead when one is given) and its buttons. In quit mode a close mark stands for the neutral
 * button, which the fragment sets without text.
 */
public class ShortcutConfirmDialog extends AlertDialog {
    private final ImageView iconView;
    private final TextView nameView;
    private final ImageView closeView;

    public ShortcutConfirmDialog(Activity activity, boolean quitMode) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        closeView = new ImageView(activity);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(quitMode ? View.VISIBLE : View.GONE);
        iconView = new ImageView(activity);
        iconView.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        nameView = new TextView(activity);
        content.addView(closeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        content.addView(iconView);
        content.addView(nameView);
        setView(content);
    }

    public void setMessageText(CharSequence text) {
        setMessage(text);
    }

    public void setShortcutTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public void setButtonRes(int which, int textId, DialogInterface.OnClickListener listener) {
        setButton(which, getContext().getText(textId), listener);
    }

    public void setButtonText(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        if (text == null && which == BUTTON_NEUTRAL) {
            closeView.setOnClickListener(v -> listener.onClick(this, which));
        } else {
            setButton(which, text, listener);
        }
    }

    public void setIconBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    public void setAppName(String name) {
        nameView.setText(name);
    }
}
