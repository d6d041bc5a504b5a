/*
 * Downloads a card image for the image fetch pipeline. fetch reads the request's source URI from
 * the state's context, opens a stream through a CardStatusTransaction, and hands the stream and
 * its available byte count to the callback, or reports a failure. createFetchState builds the
 * per-request state, and getExtraMap supplies size metadata.
 */
package com.nearme.instant.card;

import app.core.v100800.BaseFetchProducer;
import app.core.v100800.CardStatusTransaction;
import app.core.lib.v100800.FetchConsumer;
import app.core.lib.v100800.FetchState;
import app.core.lib.v100800.IoUtils;
import app.core.v100800.ParserMarker;
import app.core.lib.v100800.RequestContext;
import app.core.lib.v100800.ResultInfo;
import app.core.v100800.ResultSender;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡片网络图片下载
 */

public class CardImageNetworkFetcher extends BaseFetchProducer<FetchState> {

    @Override
    public FetchState createFetchState(ResultInfo resultInfo, ParserMarker parserMarker) {
        return new FetchState(resultInfo, parserMarker);
    }

    @Override
    @Nullable
    public Map<String, String> getExtraMap(FetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // The three timing entries are always zero; only image_size carries a measured value.
        extraMap.put("queue_time", Long.toString(0L));
        extraMap.put("fetch_time", Long.toString(0L));
        extraMap.put("total_time", Long.toString(0L));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    @Override
    public void fetch(FetchState fetchState, FetchConsumer callback) {
        // The cast requires the state's context to be a RequestContext; any other type throws
        // ClassCastException.
        String imageUrl = ((RequestContext) fetchState.context).imageRequest.sourceUri.toString();
        CardStatusTransaction transaction = new CardStatusTransaction(imageUrl);
        InputStream input = transaction.loadStream();
        if (input != null) {
            try {
                // available() counts only bytes readable without blocking, which can be fewer than
                // the full image.
                int length = input.available();
                ((ResultSender) callback).onResponse(input, length);
            } catch (IOException e) {
                // On IOException the failure is reported to the callback.
                e.printStackTrace();
                ((ResultSender) callback).onFailure(e);
            }
            // The stream is closed once onResponse returns, so the callback cannot read it
            // afterwards.
            IoUtils.close(input);
        } else {
            // A null stream from loadStream is reported as a failed download.
            Exception e = new Exception("download image fail");
            ((ResultSender) callback).onFailure(e);
        }
    }

}
