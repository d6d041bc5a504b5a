/*
 * Fetches runtime info for a package and sub-package pair over the network and turns the answer
 * into a CardRuntimeInfo. onTask first builds a default info, then replaces it based on the
 * response code: a 200 body is converted and stored when valid, while a 404 falls back to the
 * stored info and marks it unavailable. Any other code, a null response or a request that throws
 * BaseDALException returns the default.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.exception.BaseDALException;
import com.nearme.transaction.BaseTransaction;

import org.brivirel.statistics.RuntimeStatisticsHelper;

public class SubPackageInfoTransaction extends BaseTransaction<CardRuntimeInfo> {

    /**
     * Codes arrive as strings, so the switch compares them with String.equals.
     */
    public static final String CODE_OK = "200";

    public static final String CODE_NOT_FOUND = "404";
    public final String tag = "SubPkgInfo";

    public String pkgName;
    public String subPkgName;

    /**
     * Instantiates a new Sub package info transaction.
     *
     * @param pkgName    the pkg name
     * @param subPkgName the sub pkg name
     */
    public SubPackageInfoTransaction(String pkgName, String subPkgName) {
        super();
        this.pkgName = pkgName;
        this.subPkgName = subPkgName;
    }

    @Override
    public CardRuntimeInfo onTask() {

        SubPackageInfoRequest request = new SubPackageInfoRequest(pkgName, subPkgName);
        // Starts as the default so every path that does not replace it still returns an info for
        // this pair.
        CardRuntimeInfo result = CardRuntimeInfo.createDefault(pkgName, subPkgName);

        try {
            long start = System.currentTimeMillis();
            // Its duration is measured around the call and logged with both names.
            Response response = RequestManager.getNetRequestEngine().request(null, request, null);
            long cost = System.currentTimeMillis() - start;
            Log.w(tag, "SubPackageInfoRequest request finish "
                            + ", pkg : " + " " + pkgName + " "
                            + ", subPKg : " + subPkgName + " "
                            + ", cost : " + cost
            );
            if (response != null) {
                switch (response.getCode()) {
                    case CODE_OK:
                        //实例化
                        WidgetViewDto widgetViewDto = (WidgetViewDto) response.getData();
                        if (null != widgetViewDto) {
                            result = CardRuntimeInfo.fromWidgetViewDto(widgetViewDto);
                            // Only valid infos are saved; an invalid converted one is still
                            // returned.
                            if (result.isInfoValid()) {
                                try {
                                    AppStateManager.getInstance().saveCardRuntimeInfo(result);
                                    // An info without a privilege is still saved and returned, and
                                    // is also recorded in the runtime statistics.
                                    if (TextUtils.isEmpty(result.getPrivilege())) {
                                        RuntimeStatisticsHelper.getDefault().recordNoPrivilegeBinary(
                                                result.getPackageName(), "request",
                                                result.toString(), "subRequest");
                                    }
                                } catch (Exception e) {
                                    // Save or statistics failures are only logged and leave the
                                    // returned result as it is.
                                    LogUtility.w(tag, "exception on insert info", e);
                                }
                            }
                        }
                        break;
                    case CODE_NOT_FOUND:
                        //404
                        CardRuntimeInfo oldInfo = AppStateManager.getInstance().getCardRuntimeInfo(pkgName, subPkgName);
                        // A valid stored copy gets state -1, is written back so later reads see it
                        // as unavailable, and is returned instead of the default; otherwise the
                        // default itself gets state -1.
                        if (oldInfo.isInfoValid()) {
                            oldInfo.setState(-1);
                            //更新一下缓存
                            AppStateManager.getInstance().saveCardRuntimeInfo(oldInfo);
                            //返回老数据
                            result = oldInfo;
                        } else {
                            //使用初始化默认,但是要告诉不可用
                            result.setState(-1);
                        }
                        break;
                    // Other codes keep the default info unchanged.
                    default:
                }
            }
        } catch (BaseDALException exception) {
            // Network-layer failures are printed, and the default is returned.
            exception.printStackTrace();
        }
        new StringBuilder().append("result:" + ((Object) (result + "")));
        return result;
    }
}
