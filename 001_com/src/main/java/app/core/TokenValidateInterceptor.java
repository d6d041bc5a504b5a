package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.LaunchRpkPreValidateRetDto;
import com.heytap.cdo.jits.domain.dto.base.Response;

import org.brivirel.common.executors.Executors;

/**
 * Launch check of games opened with a server launch token: the token is checked with the server
 * before the game starts. A launch the server allows without asking the user goes ahead; any other
 * answer, and a failed check, keeps the game from starting.
 */
public class TokenValidateInterceptor implements LaunchInterceptorChain.Interceptor {
    public static final String TAG = "TokenValidateInterceptor";
    public static final String TOKEN = "___TOKEN___";
    public static final String CODE_ALLOW = "200";

    @Override
    public int onInterceptor(Context context, Intent intent, String pkg) {
        String token = intent.getStringExtra("EXTRA_SERVER_TOKEN");
        if (TextUtils.isEmpty(token)) {
            token = LaunchStatistics.getIntentParam(intent, TOKEN);
        }
        if (TextUtils.isEmpty(token)) {
            return 0;
        }
        final String launchToken = token;
        Executors.io().execute(() -> {
            try {
                Response response = (Response) RequestManager.getNetRequestEngine().request(null,
                    new PreValidateRequest(pkg, launchToken), null);
                if (response != null && TextUtils.equals(response.getCode(), CODE_ALLOW)
                        && response.getData() instanceof LaunchRpkPreValidateRetDto
                        && !Boolean.TRUE.equals(((LaunchRpkPreValidateRetDto) response.getData()).getShowPopup())) {
                    LauncherDispatcher.dispatch(context, intent, false);
                } else {
                    Log.w(TAG, "launch of " + pkg + " refused: "
                        + (response == null ? "no response" : response.getCode() + " " + response.getMsg()));
                }
            } catch (Exception e) {
                Log.w(TAG, "token check of " + pkg + " failed: " + e.getMessage());
            }
        });
        return 3;
    }
}
