/*
 * Shares content to QQ through the Tencent SDK on behalf of a host activity. The SDK instance is
 * created only when the request carries an app id. On Android R and later it is given the host's
 * ".file" provider authority, which doShare also checks image URIs against. doShare maps the media
 * type to SDK bundle keys, shares through an activity proxy, and keeps the callback so a returning
 * QQ activity result can retry it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.brivirel.common.utils.FileHelper;
import org.brivirel.common.utils.MediaUtils;
import org.brivirel.features.service.share.Platform;
import org.brivirel.features.service.wbaccount.adapter.ActivityProxy;

public class QQShareHandler extends BaseShareHandler {

	public static final String TAG = "QQShareApi";

	public Tencent tencent;
	public IUiListener listener;
	public ShareCallback pendingCallback;

	public QQShareHandler(Activity hostActivity, ShareRequest mRequest, Platform platform) {
		super(hostActivity, mRequest, platform);
		if (isAppIdConfigured()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				tencent = Tencent.createInstance(mRequest.getAppId(), getActivity(),
						getActivity().getPackageName() + ".file");
			} else {
				tencent = Tencent.createInstance(mRequest.getAppId(), getActivity());
			}
		}
	}

	@Override
	public boolean isAppIdConfigured() {
		return !TextUtils.isEmpty(getRequest().getAppId());
	}

	@Override
	public boolean isSupported() {
		return Tencent.isSupportShareToQQ(getActivity());
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder().append("onActivityResult， requestCode：").append(requestCode).append(", resultCode:")
				.append(resultCode).append(", data:").append(data);
		// request code of the QQ share activity
		if (requestCode == 10103) {
			if (pendingCallback != null) {
				retry(pendingCallback);
			}
		}
	}

	@Override
	public void doShare(ShareRequest request, ShareCallback callback) {
		Bundle params = new Bundle();
		Uri imageUri = request.getImageUri();
		String imagePath = FileHelper.getFileFromContentUri(getActivity(), imageUri);
		// On Android R and later, a content image URI from another authority is copied to a file
		// and that file's path replaces the resolved one; if the copy yields no file, the path
		// from getFileFromContentUri stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && imageUri != null &&
				imageUri.getScheme().equals("content")) {
			if (!imageUri.getAuthority().equals(getActivity().getPackageName() + ".file")) {
				File imageFile = MediaUtils.createFileForFileProvider(getActivity(), request.getPackageName(), imageUri);
				if (imageFile != null) {
					imagePath = imageFile.getAbsolutePath();
				}
			}
		}
		// The media type picks the bundle layout: 2 sends only a local image, 3 and 4 send an
		// audio URL with summary and link, and anything else sends a titled link. Every layout
		// includes the app name.
		switch (request.getMediaType()) {
			// image
			case 2:
				params.putInt("req_type", 5);
				params.putString("imageLocalUrl", imagePath);
				params.putString("appName", request.getAppName());
				break;
			case 3:
			case 4:
				params.putInt("req_type", 2);
				params.putString("audio_url", request.getAudioUrl());
				params.putString("summary", request.getSummary());
				params.putString("targetUrl", request.getTargetUrl());
				params.putString("imageUrl", imagePath);
				params.putString("appName", request.getAppName());
				break;
			default:
				params.putString("title", request.getTitle());
				params.putString("summary", request.getSummary());
				params.putString("targetUrl", request.getTargetUrl());
				params.putString("imageUrl", imagePath);
				params.putString("appName", request.getAppName());
				break;
		}
		listener = new QQShareListener(getPlatform(), callback);
		if (tencent != null) {
			Tencent.setIsPermissionGranted(true);
			tencent.shareToQQ(new ActivityProxy(getActivity(), request.getPackageName(), request.getAppName()),
					params, listener);
			// The callback is stored only after the share was started, so onActivityResult retries
			// only shares that reached the SDK.
			pendingCallback = callback;
		} else {
			// Without an SDK instance, which is the case when no app id is configured, the share
			// fails at once.
			onShareFailed(callback, "QQ sdk init error");
		}
	}

	@Override
	public void release() {
		tencent = null;
		listener = null;
	}

	/**
	 * Forwards each SDK outcome to the share callback with the platform attached; warnings are
	 * ignored.
	 */
	public static class QQShareListener implements IUiListener {

		public final ShareCallback callback;
		public final Platform platform;

		public QQShareListener(Platform platform, ShareCallback callback) {
			this.callback = callback;
			this.platform = platform;
		}

		@Override
		public void onCancel() {
			callback.onCancel(platform);
		}

		@Override
		public void onComplete(Object o) {
			callback.onSuccess(platform);
		}

		@Override
		public void onError(UiError uiError) {
			callback.onError(platform, uiError.errorMessage);
		}

		@Override
		public void onWarning(int arg0) {
		}
	}
}
