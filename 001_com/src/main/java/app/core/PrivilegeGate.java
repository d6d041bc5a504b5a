/*
 * Checks navigation privilege and launches another package. canOpen authenticates the source and
 * target packages, plus an optional page, against the shared AuthenticationCache. It allows
 * navigation when the returned privilege is "*" or a comma-separated list containing toPage.
 * openForResult builds a launch intent carrying the target package, page, params and launch source
 * and starts it through RuntimeLauncher. Failures are reported to StatisticsHelper as 803, and a
 * successful open is reported as 802.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.base.authentication.Authentication;
import com.nearme.instant.base.authentication.DebugStrings;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

import org.brivirel.common.utils.IntentUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeGate implements RouterProvider {
	@Override
	public boolean canOpen(int type, String fromPkg,String toPkg, String toPage, Map<String, String> params) {
		Authentication.Request2 v = new Authentication.Request2();
		v.setFromPkg(fromPkg);
		v.setToPkg(toPkg);
		if(!TextUtils.isEmpty(toPage)) {
			v.addExt2("toPage", toPage);
		}
		Authentication.Response response= Authentication.authenticate(v, AuthenticationCache.INSTANCE, new AuthResponseHandler());
		if(LogUtility.loggable()) {
			new StringBuilder("get response:").append(DebugStrings.responseToString(response));
		}
		boolean canNavigate = false;
		if(response != null) {
			// For example, privilege "home,detail" with toPage "detail" allows navigation, but
			// "home, detail" does not, because entries are compared without trimming. A null
			// response or an empty privilege denies.
			if("*".equals(response.getPrivilege())) {
				canNavigate = true;
			}
			else if(!TextUtils.isEmpty(response.getPrivilege())) {
				String[] privileges = response.getPrivilege().split(",");
				for(String privilege : privileges) {
					// A null toPage equals no entry, so only "*" can allow it.
					if(privilege.equals(toPage)) {
						canNavigate = true;
						break;
					}
				}
			}
		}

		if(!canNavigate) {
			StatisticsHelper.getInstance().reportNavigationError803(fromPkg,toPkg,toPage, "fail to get privilege");
		}
		return canNavigate;
	}

	@Override
	public boolean openForResult(Context context, int reqCode, int target, String fromPkg, String pkg, String page, Map<String, String> params) {
		boolean success = false;
		String failReason = null;
		try {
			// A null context or empty pkg fails with the reason "unknown" without throwing.
			if (context == null || TextUtils.isEmpty(pkg)) {
				failReason = "unknown";
			} else {
				Intent intent= new Intent(IntentUtils.getLaunchAction(context));
				intent.putExtra("EXTRA_APP", pkg);
				if(!TextUtils.isEmpty(page)) {
					intent.putExtra("EXTRA_PATH", page);
				}

				// Each params entry becomes a String in one Bundle; a null or empty map adds no
				// bundle.
				if(params != null && !params.isEmpty()) {
					Bundle bundle = new Bundle();
					for(String name : params.keySet()) {
						bundle.putString(name, params.get(name));
					}
					intent.putExtra("EXTRA_RECEIVE_FROM_OPEN", bundle);
				}
				intent.putExtra("EXTRA_RECEIVE_FROM_PKG", fromPkg);
				String source = "";
				JSONObject jo = new JSONObject();
				try {
					jo.put("m", "10002");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The JSON text built above is passed to buildLaunchFrom; an empty result leaves
				// EXTRA_LAUNCH_FROM unset.
				source = LaunchStatistics.buildLaunchFrom(fromPkg,intent,jo.toString(), null, fromPkg, null);
				if (!TextUtils.isEmpty(source)) {
					intent.putExtra("EXTRA_LAUNCH_FROM",source);
				}
				org.brivirel.launch.RuntimeLauncher.launch(context, intent);
				StatisticsHelper.getInstance().reportNavigation802(fromPkg, pkg, page);
				success = true;
			}
		}catch (Exception e) {
			success = false;
			failReason = e.getMessage();
			e.printStackTrace();
		}

		if (!success) {
			StatisticsHelper.getInstance().reportNavigationError803(fromPkg,pkg,page, failReason);
		}
		return success;
	}

}
