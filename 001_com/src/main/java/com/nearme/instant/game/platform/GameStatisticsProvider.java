/*
 * Lists the statistics calls the game runtime makes to the host: exceptions, load results, network
 * and request errors, ANRs, Wasm load timing, FFmpeg errors and frame rates, plus two queries. An
 * implementation is registered under NAME and fetched through
 * GameProviderManager.getStatisticsProvider, which gives null if none is registered.
 */
package com.nearme.instant.game.platform;

import java.net.URL;
import java.util.Map;

public interface GameStatisticsProvider {
    String NAME = "game_stat";

    void recordV8Exception(String error, String type, String param);
    void recordXGameLoadResult(String error, String url, String type, boolean isRetry, boolean stopped);

    void recordXGameNetworkException(URL url, long time, Throwable t);

    void recordXGameAbnormalStatusCode(URL url, long time, int code);

    void recordCpGameRequestError(String error, String type);

    void recordXGameNotSmooth(String error, String type, String param);

    void recordGameANR();

    void recordFirstWasmLoadStart();

    void recordFirstWasmLoadEnd(String gameId);

    boolean shouldReportFatalFFmpegCoreError();

    void recordFFmpegDecodeError(String errorKey, String errorMessage, String engine);

    int getGamePerformanceCollectorRate();

    void recordGameFrameRate(String type, Map<String, String> result);

    void recordNativeLogHookCall(int period, String param1, String param2);
}
