/*
 * Handles a game command by checking the JSON params and the method name in them, then hands both
 * to the prompt dialog manager, which shows the dialog for that method. For showToast, a non-empty
 * image path is first replaced in the params with the full path returned by JNI. The manager's
 * result code and message are passed straight back through the CloudCallback.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.instant.game.JNI;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.sdk.prompt.PromoteCallback;
import com.nearme.play.sdk.prompt.PromptDialogManager;

import org.json.JSONObject;

public class CallWidgetHandler implements GameCommandHandler {

	public static final String CALL_WIDGET = "call_wdiget";
	@Override
	public void onCall(GameActivity activity, String callback, JSONObject params, CloudCallback cb) {
		// Both null params and an empty method report -1001, only the message differs.
		if (params == null) {
			cb.onResult(-1001, "args invalid");
			return;
		}

		String method = params.optString("method", "");
		if (TextUtils.isEmpty(method)) {
			cb.onResult(-1001, "method invalid");
			return;
		}

		if (TextUtils.equals(method, "showToast")) {
			try {
				String image = params.optString("image", "");
				if (!TextUtils.isEmpty(image)) {
					// The params object is changed in place, so the dialog receives the resolved
					// path.
					params.put("image", JNI.getFileFullPathData(image));
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}

		PromptDialogManager.getInstance().showPromoteDialog(
			activity,
			method,
			params,
			new PromoteCallback() {
				@Override
				public void onCallback(int code, String msg) {
					cb.onResult(code, msg);
				}
			});
	}
}
