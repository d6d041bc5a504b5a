package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.brivirel.webappdynamic.R;
import org.brivirel.webviewfeature.prompt.CustomBaseDialog;

/**
 * The web prompt's toast and loading indicator: a title under a success tick, a loading mark, the
 * page's own image, or no picture at all (icon "none").
 */
public class ToastDialog extends CustomBaseDialog {
    public ToastDialog() {
        width = -1;
        height = -1;
        layoutId = R.layout.toast_layout;
        gravity = Gravity.CENTER;
        offsetY = 0;
    }

    @Override
    public void onBindView(View v) {
        TextView titleTv = v.findViewById(R.id.tv_webapp_toast_title);
        View imageArea = v.findViewById(R.id.ll_webapp_toast_img);
        ImageView successIv = v.findViewById(R.id.img_webapp_toast_icon_success);
        ImageView loadingIv = v.findViewById(R.id.img_webapp_toast_icon_loading);

        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }

        // The page's image takes the place of the icon.
        Bitmap bitmap = TextUtils.isEmpty(image) ? null : BitmapFactory.decodeFile(image);
        if (bitmap != null) {
            successIv.setImageBitmap(bitmap);
            loadingIv.setVisibility(View.GONE);
        } else if ("loading".equals(icon)) {
            successIv.setVisibility(View.GONE);
        } else if ("success".equals(icon)) {
            loadingIv.setVisibility(View.GONE);
        } else {
            imageArea.setVisibility(View.GONE);
        }
    }
}
