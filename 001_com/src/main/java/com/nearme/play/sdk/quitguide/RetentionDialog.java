package com.nearme.play.sdk.quitguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;

/**
 * The retention picture shown on quit: the picture and its button open the picture's action
 * (as the recommend banners do); the quit button leaves the game.
 */
public class RetentionDialog extends Dialog {

    private static final String TAG = "RetentionDialog";

    public RetentionDialog(Activity activity, PictureDto picture, String btnText) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        ImageView image = new ImageView(activity);
        Button open = new Button(activity);
        Button quit = new Button(activity);
        if (picture != null) {
            title.setText(picture.getTitle());
            Glide.with(activity).load(picture.getPicUrl()).into(image);
            image.setOnClickListener(v -> open(activity, picture.getActionParam()));
            open.setOnClickListener(v -> open(activity, picture.getActionParam()));
        }
        open.setText(btnText);
        quit.setText(R.string.dialog_quit);
        quit.setOnClickListener(v -> {
            dismiss();
            InstantGameSDK.quitAfterHallGuide(InstantGameSDK.getGameInfo(), activity, false, true);
        });
        root.addView(title);
        root.addView(image);
        root.addView(open);
        root.addView(quit);
        setContentView(root);
    }

    private void open(Activity activity, String actionParam) {
        dismiss();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionParam));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(new Bundle()));
        } catch (Exception e) {
            QGLog.e(TAG, "open retention action failed: " + e + ", action = " + actionParam);
        }
    }
}
