package com.nearme.play.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nearme.play.utils.SLogger;

/**
 * Full-screen preview of one picture of the game (a file path or an url); a tap closes it.
 */
public class PreviewImageActivity extends Activity {
    private static final String TAG = "PreviewImageActivity";
    public static final String EXTRA_IMAGE_PATH = "image_path";

    public static boolean startPreviewImageActivity(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            SLogger.e(TAG, "start preview error: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        Glide.with(this).load(path).into(imageView);
    }
}
