/*
 * Shares content through the system chooser and reports how the chooser ended to a caller-supplied
 * callback. share builds an ACTION_SEND intent, stores the callback and starts the chooser for a
 * result under a fixed request code. The hosting activity must pass its onActivityResult here so
 * that the stored callback hears success, cancel or error. A second share call replaces the stored
 * callback.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.common.utils.MediaUtils;
import org.brivirel.webappdynamic.R;
import org.brivirel.features.service.share.Platform;

public class ShareAction2 extends ShareBase {
    /**
     * onActivityResult matches this code so that results from the activity's other launches are
     * ignored.
     */
    public static final int shareRequestCode = 30001;

    public ShareCallback callback;

    public ShareAction2(Activity activity, ShareParams2 param, Platform platform) {
        super(activity, param, platform);
    }

    @Override
    public void release() {
    }

    @Override
    public void share(ShareParams2 param, ShareCallback callback) {
        Activity activity = getActivity();
        // Kept for onActivityResult. If it is null, the result is never reported.
        this.callback = callback;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // share type 2 is an image share
        if (param.getShareType() == 2) {
            shareIntent.setType("image/jpeg");

            // The image is passed as a content Uri in EXTRA_STREAM, not as a file path.
            Uri uri = MediaUtils.getMediaContentUri(activity, param.getImagePath(), "image/jpeg", param.getImageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            shareIntent.setType("text/plain");
            StringBuilder builder = new StringBuilder();
            // The title is appended even when empty. Each later part is added on a new line only
            // if it is non-empty, so title "A", empty summary and target URL "u" give "A\nu".
            builder.append(param.getTitle());
            if (!TextUtils.isEmpty(param.getSummary())) {
                builder.append("\n");
                builder.append(param.getSummary());
            }
            if (!TextUtils.isEmpty(param.getTargetUrl())) {
                builder.append("\n");
                builder.append(param.getTargetUrl());
            }
            if (!TextUtils.isEmpty(param.getImageUrl())) {
                builder.append("\n");
                builder.append(param.getImageUrl());
            }
            if (!TextUtils.isEmpty(param.getMediaUrl())) {
                builder.append("\n");
                builder.append(param.getMediaUrl());
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        }

        activity.startActivityForResult(Intent.createChooser(shareIntent,
                activity.getString(R.string.share_dialog_title)),
                shareRequestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_OK or RESULT_CANCELED is reported as an error with an
        // empty message.
        if (shareRequestCode == requestCode && callback != null) {
            if (Activity.RESULT_OK == resultCode) {
                callback.onSuccess(getPlatform());
            } else if (Activity.RESULT_CANCELED == resultCode) {
                callback.onCancel(getPlatform());
            } else {
                callback.onError(getPlatform(), "");
            }
        }
    }

}
