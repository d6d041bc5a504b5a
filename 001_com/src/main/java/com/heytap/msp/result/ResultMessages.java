/*
 * Holds fixed English message texts as public static final String constants, with no methods and
 * no state. Other code reads them by field name, so renaming a field affects every reader, while
 * editing a text changes only what is reported. Java inlines compile-time constant values into the
 * classes that read them, so a changed text reaches a caller only once that caller is rebuilt.
 */
package com.heytap.msp.result;

/**
 * 错误描述
 */
public class ResultMessages {
    /**
     * Text for the success outcome; the other constants describe failure or status cases.
     */
    public static final String successMsg = "success";
    /**
     * The next two cover a missing Agent class, one at SDK level and one at module level.
     */
    public static final String noAgentForBizSdk = "APP has no Agent class for this biz SDK";
    public static final String noAgentForBizModule = "APP has no Agent class for this biz module";
    /**
     * The next three describe request parameters that are absent or have a version in the wrong
     * format.
     */
    public static final String missingAppMinVersion = "There is no appMinVersion for the request parameter";
    public static final String missingModuleMinVersion = "There is no moduleMinVersion for the request parameter";
    public static final String versionFormatError = "Version format error for the request parameter";
    /**
     * Texts for a failed remote call, a failed intent and a service that could not be bound.
     */
    public static final String aidlRemoteError = "AIDL remote exception";
    public static final String intentExecuteError = "Intent execute error";
    public static final String bindServiceFailed = "Unable to bind service";
    /**
     * Upgrade, loading and permission states that a caller may act on before retrying.
     */
    public static final String mspNeedUpgrade = "MSP need upgrade";
    public static final String mspModuleNeedUpgrade = "MSP module need upgrade";
    public static final String loadingRetryLater = "Loading, please try again later";
    public static final String mspNeedPermission = "MSP need permission";
    /**
     * Reports a mismatch between the package name the caller claims and its actual package name.
     */
    public static final String packageNameMismatch = "The APP call package name does not match the actual package name";
    public static final String paramsNotMatch = "params not match";
    public static final String methodNotMatch = "method not match";
    public static final String unknownError = "unknown error";
    public static final String serializableExtraError = "Serialabible extra error";
    public static final String mspUpgradeFail = "msp upgrade fail";
    public static final String noMspUpgradeVersion = "no msp upgrade new version";
    public static final String mspInstall = "msp install";
    public static final String accountModuleNotInited = "Account module has been not inited";
    public static final String applicationDisabled = "application disabled";
    /**
     * A request without a bizNo is reported with this text.
     */
    public static final String bizNoMissing = "request must have a bizNo";
    public static final String appInstallSuccess = "App install success";
    public static final String appInstallFail = "App install fail";
    public static final String parseDownloadInfoSuccess = "Parse download info success";
    public static final String notUseApp = "not use App";
    public static final String appModuleNeedUpgrade = "App module need upgrade";
    public static final String startActivityModuleRequestMismatch = "App StartActivityModule Request instance mismatch";
    public static final String compatibleStrategyFailure = "get server compatible strategy failure";
    public static final String noNetwork = "no network";
    public static final String sdkAgentNotInitialized = "SdkAgent not initialized";
    public static final String sdkAgentIntercepted = "SdkAgent has intercept";
    public static final String startAppCoreActivityFail = "start app core activity fail";
    public static final String appDownloading = "App downloading";
    /**
     * Separates a remote failure caused by the binder's death from the general aidlRemoteError
     * above.
     */
    public static final String binderDeathRemoteError = "Remote exception because of binder's death";
    public static final String noForegroundActivity = "has no foreground activity";
    public static final String appNotExist = "App Not Exist";
    /**
     * The next three tell apart empty params, empty extras and empty params in a response.
     */
    public static final String paramsEmpty = "params are empty";
    public static final String extrasEmpty = "extras are empty";
    public static final String responseParamsEmpty = "response's params are empty";
    public static final String builtinMspAppInstalled = "outgoing device installed builtin version msp-app";
    /**
     * Reports an abnormal signature on the MSP app.
     */
    public static final String mspAppSignatureAbnormal = "MSP app signature abnormality";
}
