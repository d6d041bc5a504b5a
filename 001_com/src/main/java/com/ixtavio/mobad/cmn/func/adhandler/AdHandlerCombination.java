package com.ixtavio.mobad.cmn.func.adhandler;

/**
 * The results of handling an ad click: each action tried (the click's own action, then its
 * fallbacks) answers a Result of its type; the click's ResultObject holds the target (first) and
 * the last result with the click's params.
 */
public class AdHandlerCombination {

    /**
     * Result code of an action that did what it was asked.
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    /**
     * Told of the download an action starts.
     */
    public interface DownloaderListener {
    }

    /**
     * Answer of one action.
     */
    public interface InterResultCallback {
        void onResult(Result result);
    }

    /**
     * Answer of the whole click.
     */
    public interface ResultCallback {
        void onResult(ResultObject resultObject);
    }

    public static class Result {
        public final int resultType;
        public final int resultCode;
        public int secondErrorCode;

        public Result(int resultType, int resultCode) {
            this.resultType = resultType;
            this.resultCode = resultCode;
        }

        public Result(int resultType, int resultCode, int secondErrorCode) {
            this(resultType, resultCode);
            this.secondErrorCode = secondErrorCode;
        }

        public boolean isSuccess() {
            return resultCode == RESULT_CODE_SUCCESS;
        }

        @Override
        public String toString() {
            return "Result{type=" + resultType + ", code=" + resultCode + ", secondErrorCode=" + secondErrorCode + "}";
        }
    }

    public static class ResultObject {
        public final Result targetResult;
        public final Result lastResult;
        public final HandlerParams handlerParams;

        public ResultObject(Result targetResult, Result lastResult, HandlerParams handlerParams) {
            this.targetResult = targetResult;
            this.lastResult = lastResult;
            this.handlerParams = handlerParams;
        }

        public boolean isTargetSuccess() {
            return targetResult != null && targetResult.isSuccess();
        }

        public boolean isLastSuccess() {
            return lastResult != null && lastResult.isSuccess();
        }
    }

    /**
     * Whether an action of this type is a click of the ad (a jump to the market, downloader, app,
     * web page, deep link, instant app, mini program or WeChat page), as AdHandlerUtils counts the
     * action data; landing-page (15), prepare-instant (14) and activating (16) actions are not.
     */
    public static boolean isAdClickAction(int resultType) {
        return (resultType >= 1 && resultType <= 13) || resultType == 19;
    }
}
