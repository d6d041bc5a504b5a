/*
 * Shows and hides four kinds of prompt dialog (action sheet, loading, toast and modal), chosen by
 * name and set up from JSON parameters. Each outcome goes back through a PromoteCallback, with
 * code 0 for success and -1 for failure. A lazily created singleton keeps the current dialog of
 * each kind in its fields, and showing one replaces the earlier dialog of that kind; showing a
 * loading dialog or a toast also dismisses both of those. Each show method builds its dialog in
 * one try block, which reports creation failure and returns, and then shows it in a second try
 * block. Toasts close themselves through a delayed message on a main-looper handler.
 */
package com.nearme.instant.game.feature.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nearme.instant.game.feature.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromptDialogManager {
	private static final String TAG = "PromptDialogManager";

	/**
	 * Created on first getInstance call. The dialog fields below therefore persist across calls,
	 * so a later hide call can reach a dialog shown earlier.
	 */
	private static PromptDialogManager instance = null;
	private ModalDialog mModalDialog = null;
	private LoadingDialog mLoadingDialog = null;
	private ToastDialog mToastDialog = null;
	private ActionSheetDialog mActionSheetDialog = null;

	private static final int MSG_DISMISS_TOAST = 0X234;
	/**
	 * Bound to the main looper, so the delayed toast dismissal runs on the UI thread whichever
	 * thread scheduled it. It dismisses whatever mToastDialog holds when the message fires and
	 * clears the field; if the field is already null, nothing happens.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_DISMISS_TOAST: {
					try {
						if (null != mToastDialog) {
							mToastDialog.dismiss();
							mToastDialog = null;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
				default:
					break;
			}
		}
	};

	/**
	 * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. With density
	 * 2.0, 320 dp gives 640.5, which becomes 640.
	 */
	public static int dp2px(Context paramContext, int paramInt) {
		float f = paramContext.getResources().getDisplayMetrics().density;
		return (int) (0.5F + paramInt * f);
	}

	public static PromptDialogManager getInstance() {
		if (instance == null) {
			instance = new PromptDialogManager();
		}
		return instance;
	}

	private PromptDialogManager() {
	}

	/**
	 * Keeps loading and toast mutually exclusive: both show methods call this first, so a new
	 * loading dialog closes any toast and the reverse. Each dismissal has its own try so a failure
	 * in one still lets the other run.
	 */
	public void controllShowOfLoadingAndToast() {
		if (null != mLoadingDialog) {
			try {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (null != mToastDialog) {
			try {
				mToastDialog.dismiss();
				mToastDialog = null;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A non-empty image takes priority over icon. For example, image "a.png" with icon "none"
	 * still gets the with-icon layout. With an empty image, "none" gives the text-only layout,
	 * "loading" reuses the loading dialog layout, and any other icon, including empty, falls back
	 * to the with-icon layout.
	 */
	public int getToastLayoutFile(String image, String icon) {
		if (!TextUtils.isEmpty(image)) {
			return R.layout.prompt_toast_withicon;
		} else if (TextUtils.equals(icon, "none")) {
			return R.layout.prompt_toast_no_icon;
		} else if (TextUtils.equals(icon, "loading")) {
			return R.layout.prompt_loading_dialog;
		} else {
			return R.layout.prompt_toast_withicon;
		}
	}

	/**
	 * Reports 0 only when a loading dialog existed and was dismissed; reports -1 when none is held
	 * or when dismiss throws.
	 */
	public void hideLoadingDialog(Context context, JSONObject jsonObject, PromoteCallback callback) {
		Log.d(TAG, "hideLoadingDialog");
		try {
			if (null != mLoadingDialog) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
				showMsgCallback(context, 0, "hide loading dialog success", callback);
			} else {
				showMsgCallback(context, -1, "loading dialog does't exist", callback);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			showMsgCallback(context, -1, "hide loading dialog fail", callback);
		}
	}

	/**
	 * Same contract as hideLoadingDialog, applied to the toast. It does not remove a pending
	 * MSG_DISMISS_TOAST; if that message fires later, the handler finds a null field and does
	 * nothing.
	 */
	public void hideToastDialog(Context context, JSONObject jsonObject, PromoteCallback callback) {
		Log.d(TAG, "hideToastDialog");
		try {
			if (null != mToastDialog) {
				mToastDialog.dismiss();
				mToastDialog = null;
				showMsgCallback(context, 0, "hide toast dialog success", callback);
			} else {
				showMsgCallback(context, -1, "toast dialog does't exist", callback);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			showMsgCallback(context, -1, "hide toast dialog fail", callback);
		}
	}

	/**
	 * Width and y are in dp; a value of 0 or less leaves that attribute as the window already has
	 * it. Gravity is always applied. The transparent background lets the inflated layout's own
	 * shape show instead of the default dialog frame.
	 */
	public void setDialogWidthAndY(Dialog dialog, int width, int y, int gravity) {
		if (null != dialog) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				if (width > 0) {
					layoutParams.width = dp2px(dialog.getContext(), width);
				}

				if (y > 0) {
					layoutParams.y = dp2px(dialog.getContext(), y);
				}

				window.setGravity(gravity);
				window.setAttributes(layoutParams);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}

		}
	}

	/**
	 * 显示actionsheet
	 */
	public void showActionSheet(final Context context, JSONObject jsonObject, final PromoteCallback callback) {
		Log.d(TAG, "showActionSheet");
		try {
			if (null != mActionSheetDialog) {
				mActionSheetDialog.dismiss();
				mActionSheetDialog = null;
			}
			// Any earlier action sheet was dismissed just above, so only one is held at a time.
			mActionSheetDialog = new ActionSheetDialog(context);
			//去掉标题下面的分割线
			int actionsheetTitleDivID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View actionsheetTitleDiv = mActionSheetDialog.findViewById(actionsheetTitleDivID);
			if (null != actionsheetTitleDiv) {
				actionsheetTitleDiv.setBackgroundColor(Color.TRANSPARENT);
			}

			View actionSheetView = LayoutInflater.from(context).inflate(R.layout.prompt_actiosheet_dialog, null);
			mActionSheetDialog.setContentView(actionSheetView);
			// Cancelling reports -1 through the callback, unlike the modal dialog, which reports a
			// cancel with code 0.
			mActionSheetDialog.setCancelCallback(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMsgCallback(context, -1, "click cancel btn", callback);
					mActionSheetDialog.dismiss();
					mActionSheetDialog = null;
				}
			});
			JSONArray actionSheetArray = jsonObject.optJSONArray("itemList");
			String itemColor = jsonObject.optString("itemColor", "#000000");
			mActionSheetDialog.pushItem(actionSheetArray);
			mActionSheetDialog.setActionSheetColor(itemColor);
			// The caller's callback is passed to the dialog's adapter. This method itself reports
			// only failures; it sends no success callback when the sheet is shown.
			mActionSheetDialog.addAdapter(context, callback);
			DisplayMetrics display = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
			Window window = mActionSheetDialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				// Spans the full screen width and sits 24 dp above the bottom edge.
				layoutParams.width = display.widthPixels;
				layoutParams.y = dp2px(mActionSheetDialog.getContext(), 24);
				window.setGravity(Gravity.BOTTOM);
				window.setAttributes(layoutParams);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			mActionSheetDialog.setCancelable(false);
			mActionSheetDialog.setCanceledOnTouchOutside(false);
		} catch (Throwable e) {
			showMsgCallback(context, -1, "create actionSheet dialog fail", callback);
			e.printStackTrace();
			return;
		}

		try {
			mActionSheetDialog.show();
		} catch (Throwable e) {
			showMsgCallback(context, -1, "show actionSheet dialog fail", callback);
			e.printStackTrace();
		}
	}

	public void showLoadingDialog(Context context, JSONObject jsonObject, PromoteCallback callback) {
		Log.d(TAG, "showLoadingDialog");
		controllShowOfLoadingAndToast();
		try {
			mLoadingDialog = new LoadingDialog(context);
			//去掉标题下面的分割线
			int actionsheetTitleDivID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View actionsheetTitleDiv = mLoadingDialog.findViewById(actionsheetTitleDivID);
			if (null != actionsheetTitleDiv) {
				actionsheetTitleDiv.setBackgroundColor(Color.TRANSPARENT);
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			View loadingView = inflater.inflate(R.layout.prompt_loading_dialog, null);
			mLoadingDialog.setContentView(loadingView);

			// mask is read but not used by the steps that follow.
			boolean mask = jsonObject.optBoolean("mask", false);
			String content = jsonObject.optString("title", context.getString(R.string.load_content));
			mLoadingDialog.setLoadingTitle(content);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			// Fixed 320 dp wide and centred; y is 0, so the vertical offset is not changed.
			setDialogWidthAndY(mLoadingDialog, 320, 0, Gravity.CENTER);
		} catch (Throwable e) {
			showMsgCallback(context, -1, "create loading dialog fail", callback);
			e.printStackTrace();
			return;
		}
		try {
			// Success is reported only after show returns without throwing.
			mLoadingDialog.show();
			showMsgCallback(context, 0, "show loading dialog success", callback);
		} catch (Exception e) {
			showMsgCallback(context, -1, "show loading dialog fail", callback);
			e.printStackTrace();
		}
	}

	/**
	 * 显示模态对话框
	 * @param context
	 * @param jsonObject
	 * @param callback
	 */
	public void showModalDialog(final Context context, JSONObject jsonObject, final PromoteCallback callback) {
		Log.d(TAG, "showModalDialog");
		// The earlier modal is dismissed outside the try block, so an exception here propagates to
		// the caller instead of becoming a callback.
		if (null != mModalDialog) {
			mModalDialog.dismiss();
			mModalDialog = null;
		}
		try {
			mModalDialog = new ModalDialog(context);
			//去掉标题下面的分割线
			int actionsheetTitleDivID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View actionsheetTitleDiv = mModalDialog.findViewById(actionsheetTitleDivID);
			if (null != actionsheetTitleDiv) {
				actionsheetTitleDiv.setBackgroundColor(Color.TRANSPARENT);
			}
			mModalDialog.setCancelable(false);
			mModalDialog.setCanceledOnTouchOutside(false);

			String title = jsonObject.optString("title", context.getString(R.string.modal_title));
			String content = jsonObject.optString("content", context.getString(R.string.modal_content));
			boolean showCancel = jsonObject.optBoolean("showCancel", true);
			String cancelText = jsonObject.optString("cancelText", context.getString(R.string.modal_canceltext));
			String cancelColor = jsonObject.optString("cancelColor", "#FFFFCB1B");
			String confirmText = jsonObject.optString("confirmText", context.getString(R.string.modal_confirmtext));
			String confirmColor = jsonObject.optString("confirmColor", "#FFFFCB1B");
			boolean mask = jsonObject.optBoolean("mask", false);
			// showCancel picks the layout: the two-button layout gets left/right buttons through
			// initTwoBtns, the single-button layout gets a centre button through initOneBtn.
			int modalResId = showCancel ? R.layout.prompt_modal_dialog_doublebtn : R.layout.prompt_modal_dialog_singlebtn;
			LayoutInflater inflater = LayoutInflater.from(context);
			View modalView = inflater.inflate(modalResId, null);
			mModalDialog.setContentView(modalView);
			mModalDialog.setTitle(title);
			mModalDialog.setContent(content);
			// Shared by every button listener. Each click overwrites both keys, so the callback
			// always receives a full {"confirm":…,"cancel":…} JSON string with code 0.
			final JSONObject msgObj = new JSONObject();
			if (showCancel) {
				mModalDialog.initTwoBtns();
				mModalDialog.setBtnProperty(mModalDialog.mLeftBtn, cancelText, cancelColor, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							msgObj.put("confirm", false);
							msgObj.put("cancel", true);
						} catch (Exception e) {

						}
						showMsgCallback(context, 0, msgObj.toString(), callback);
						mModalDialog.dismiss();
						mModalDialog = null;
					}
				});
				mModalDialog.setBtnProperty(mModalDialog.mRightBtn, confirmText, confirmColor, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							msgObj.put("confirm", true);
							msgObj.put("cancel", false);
						} catch (Exception e) {

						}
						showMsgCallback(context, 0, msgObj.toString(), callback);
						mModalDialog.dismiss();
						mModalDialog = null;
					}
				});
			} else {
				mModalDialog.initOneBtn();
				mModalDialog.setBtnProperty(mModalDialog.mCenterBtn, confirmText, confirmColor,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									msgObj.put("confirm", true);
									msgObj.put("cancel", false);
								} catch (Exception e) {

								}
								showMsgCallback(context, 0, msgObj.toString(), callback);
								mModalDialog.dismiss();
								mModalDialog = null;
							}
						});
			}
		} catch (Throwable e) {
			showMsgCallback(context, -1, "create modal dialog fail", callback);
			e.printStackTrace();
			return;
		}

		// No success callback is sent on show; the caller hears back only when a button is pressed
		// or creation or show fails.
		try {
			mModalDialog.show();
		} catch (Exception e) {
			showMsgCallback(context, -1, "show modal dialog fail", callback);
			e.printStackTrace();
		}
		// Size and position are applied after show here, whereas the loading and toast dialogs
		// apply them before show.
		setDialogWidthAndY(mModalDialog, 320, 0, Gravity.CENTER);
	}

	/**
	 * Logs the result and forwards it unchanged. The callback must be non-null, since it is called
	 * directly.
	 */
	public void showMsgCallback(Context context, int code, String msg, PromoteCallback callback) {
		Log.d(TAG, "showMsgCallback" + code + msg);
		callback.onCallback(code, msg);
	}

	/**
	 * 显示Dialog
	 * @param context
	 * @param buttonName    前端Button的名字
	 * @param jsonObject    前端传过来的参数
	 */
	public void showPromoteDialog(Context context, String buttonName, JSONObject jsonObject, PromoteCallback callback) {
		Log.d(TAG, "showPromoteDialog" + buttonName);
		// Maps a front-end name to a show or hide method. Any other name, including a mis-cased
		// one, reports -1 with "unknow name:" followed by the name.
		switch (buttonName) {
			case "showActionSheet": {//底部弹窗
				showActionSheet(context, jsonObject, callback);
			}
			break;
			case "hideLoading": {
				hideLoadingDialog(context, jsonObject, callback);
			}
			break;
			case "showLoading": {
				showLoadingDialog(context, jsonObject, callback);
			}
			break;
			case "hideToast": {
				hideToastDialog(context, jsonObject, callback);
			}
			break;
			case "showToast": {
				showToastDialog(context, jsonObject, callback);
			}
			break;
			case "showModal": {
				showModalDialog(context, jsonObject, callback);
			}
			break;
			default: {
				callback.onCallback(-1, "unknow name:" + buttonName);
			}
			break;
		}
	}

	/**
	 * @param context
	 * @param jsonObject
	 * @param callback
	 */
	public void showToastDialog(Context context, JSONObject jsonObject, PromoteCallback callback) {
		Log.d(TAG, "showToastDialog");
		controllShowOfLoadingAndToast();
		int duration;
		try {
			mToastDialog = new ToastDialog(context);
			//去掉标题下面的分割线
			int actionsheetTitleDivID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
			View actionsheetTitleDiv = mToastDialog.findViewById(actionsheetTitleDivID);
			if (null != actionsheetTitleDiv) {
				actionsheetTitleDiv.setBackgroundColor(Color.TRANSPARENT);
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			String icon = jsonObject.optString("icon", "");
			String image = jsonObject.optString("image", "");
			String title = jsonObject.optString("title", "");
			// mask is read but not used by the steps that follow.
			boolean mask = jsonObject.optBoolean("mask", true);
			// Delay in milliseconds before the toast is dismissed automatically; it defaults to
			// 1500 when the key is absent.
			duration = jsonObject.optInt("duration", 1500);
			int layoutId = getToastLayoutFile(image, icon);
			View toastView = inflater.inflate(layoutId, null);
			mToastDialog.setContentView(toastView);
			// The image path is loaded on a background thread, so the icon may appear after the
			// toast is already visible.
			mToastDialog.setIconView(context, image, callback);
			mToastDialog.setTextView(icon, title);
			mToastDialog.setCancelable(false);
			mToastDialog.setCanceledOnTouchOutside(false);
			// With icon "none": width unchanged, 80 dp above the bottom, bottom gravity. Any other
			// icon: 320 dp wide and centred.
			setDialogWidthAndY(mToastDialog,
					TextUtils.equals(icon, "none") ? 0 : 320,
					TextUtils.equals(icon, "none") ? 80 : 0,
					TextUtils.equals(icon, "none") ? Gravity.BOTTOM : Gravity.CENTER);
		} catch (Throwable e) {
			e.printStackTrace();
			showMsgCallback(context, -1, "create toast dialog fail", callback);
			return;
		}

		try {
			mToastDialog.show();
			// Clears any pending dismissal left by an earlier toast so that its timer cannot close
			// this toast early, then schedules this toast's own dismissal.
			mUIHandler.removeMessages(MSG_DISMISS_TOAST);
			mUIHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOAST, duration);
			showMsgCallback(context, 0, "show toast dialog success", callback);
		} catch (Exception e) {
			showMsgCallback(context, -1, "show toast dialog fail", callback);
			e.printStackTrace();
		}
	}
}
