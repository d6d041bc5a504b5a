/*
 * Fetches the remote status for one package, turns it into an AdPosInfo, stores it and reports the
 * outcome to an optional callback. onTask reads a preview version id for the package and then
 * removes the entry keyed by the package name. It sends a preview request when that id is present
 * and an icon request otherwise. The response is saved through AppStateManager and the offline
 * flag is written to MMKVUtil. setCallback has to be called before the task runs, or no callback
 * is made.
 */
package app.core;

import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.request.GetRequest;
import com.nearme.transaction.BaseTransaction;

import org.brivirel.bridge.storage.MMKVUtil;

public class AppInfoTask extends BaseTransaction<AdPosInfo> {
    public final String TAG = "AppInfo";
    public String packageName;
    public AppInfoUpdateTask.Callback callback;
    /**
     * Used only by the icon request; the preview request does not take it.
     */
    public long requestTimeout;

    public AppInfoTask (String packageName, long timeout) {
        this.packageName = packageName;
        this.requestTimeout = timeout;
    }

    public AppInfoTask setCallback (AppInfoUpdateTask.Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public AdPosInfo onTask () {
        // This default carries only the package name and is what the caller gets when the response
        // is null or the request throws.
        AdPosInfo result = new AdPosInfo ();
        result.setPkgName (this.packageName);
        String previewRpkVerId = MMKVUtil.getInstance ().getScanPreviewRpkVerId (packageName);
        MMKVUtil.getInstance ().removeKey (packageName);
        GetRequest request;
        new StringBuilder ().append ("previewRpkVersionId:").append (previewRpkVerId);
        // info passed to the callback; null reports a failure
        AdPosInfo callbackInfo = null;
        if (!TextUtils.isEmpty (previewRpkVerId)) {
            request = new PreviewRpkRequest (previewRpkVerId, "");
        } else {
            request = new IconRequest (packageName, requestTimeout);
        }
        try {
            InstantStatusDto statusDto = (InstantStatusDto) RequestManager.getNetRequestEngine ().request (null, request, null);
            new StringBuilder ().append ("InstantStatusDto:").append (statusDto);
            if (statusDto == null) {
                LogUtility.e (TAG, "error:InstantStatusDto:" + statusDto);
            } else {
                AdPosInfo appInfoIn = AdPosInfo.fromStatusDto (statusDto);
                // Fallback case: the response is invalid, no preview id was used, and the status
                // is 0. The previously saved info is reused with the new status, saved again and
                // marked offline. If that saved info is also invalid, nothing is stored and the
                // callback fails.
                if (!appInfoIn.isInfoValid () && TextUtils.isEmpty (previewRpkVerId) && appInfoIn.getStatus () == 0) {
                    AdPosInfo appInfoById = AppStateManager.getInstance ().getAppInfo (packageName);
                    LogUtility.w (TAG, "快应用不可用2:" + statusDto.toString ());
                    if (appInfoById.isInfoValid ()) {
                        appInfoById.setState (appInfoIn.getStatus ());
                        AppStateManager.getInstance ().saveAppInfo (appInfoById);
                        callbackInfo = appInfoById;
                        MMKVUtil.getInstance ().setRemoteAppOffLine (packageName, true);
                    }
                } else {
                    new StringBuilder ().append ("newRemoteInfo:").append (appInfoIn.toString ());
                    // A valid response, a preview response or a nonzero status replaces the stored
                    // info, and its own offline flag is recorded.
                    AppStateManager.getInstance ().saveAppInfo (appInfoIn);
                    MMKVUtil.getInstance ().setRemoteAppOffLine (packageName, appInfoIn.isOffline ());
                    callbackInfo = appInfoIn;
                }
                // The return value is always the converted response, even when the callback was
                // given the previously saved info instead.
                result = appInfoIn;
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so onTask still returns the default result.
            e.printStackTrace ();
        } finally {
            // The finally block reports even on exceptions; callbackInfo stays null on a null
            // response, a request error, or invalid cache, giving onFail.
            if (this.callback != null) {
                if (callbackInfo != null) {
                    this.callback.onSuccess (callbackInfo);
                } else {
                    this.callback.onFail ();
                }
            }
        }
        new StringBuilder ().append ("result:").append (result);
        return result;
    }
}
