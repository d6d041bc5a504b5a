/*
 * Converts fetched ad results into the byte form held in an AdEntity cache record, and back again.
 * On encode, the AdInfo list becomes a length-prefixed byte stream and the inner AdResponse is
 * encoded whole by its ADAPTER. On decode, both byte arrays are read back and joined with the
 * stored expire time into a FetchAdResponse. A null list or response gives null bytes, and null
 * bytes decode back to null.
 */
package com.ixtavio.mobad.model.cn;

import com.ixtavio.mobad.biz.proto.AdInfo;
import com.ixtavio.mobad.biz.proto.AdResponse;
import com.ixtavio.mobad.model.engine.ICacheParser;
import com.ixtavio.mobad.model.entity.FetchAdResponse;
import com.ixtavio.mobad.provider.ad.AdEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CacheParser implements ICacheParser<AdInfo> {

    @Override
    public AdEntity encodeAdEntity(List<AdInfo> list, FetchAdResponse adResponse, int addlen) throws IOException {
        byte[] data = encodeAdInfo(list);
        byte[] posData = decodeAdResponse(adResponse);
        // A null adResponse stores an expire time of 0, while addlen is passed through unchanged
        // into the entity.
        return new AdEntity(posData, data, adResponse == null ? 0 : adResponse.getExpireTime(), addlen);
    }

    @Override
    public FetchAdResponse decodeAdResponse(AdEntity adEntity) throws IOException {
        if (adEntity == null) {
            return null;
        }

        // mData and mPosData are decoded independently, so either one may come back null while the
        // other is present.
        List<AdInfo> list = decodeAdInfoList(adEntity.mData);
        AdResponse response = decodeAdResponse(adEntity.mPosData);

        return new FetchAdResponse(response, list, adEntity.mExpireTime);
    }

    /**
     * Encodes only the response part, returning null when either the wrapper or its inner
     * AdResponse is null; decodeAdResponse(byte[]) maps that null back to null.
     */
    public byte[] decodeAdResponse(FetchAdResponse adResponse) throws IOException {
        if ((adResponse == null) || (adResponse.getAdResponse() == null)) {
            return null;
        }
        return AdResponse.ADAPTER.encode(adResponse.getAdResponse());
    }

    private AdResponse decodeAdResponse(byte[] byteArray) throws IOException {
        if (byteArray == null) {
            return null;
        }

        return AdResponse.ADAPTER.decode(byteArray);
    }

    // Each entry is written as its length followed by the encoded AdInfo.
    public byte[] encodeAdInfo(List<AdInfo> list) throws IOException {
        if (list == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        for (AdInfo adInfo : list) {
            byte[] bytes = AdInfo.ADAPTER.encode(adInfo);
            // The four-byte big-endian length prefix lets the decoder split entries; two entries
            // of 10 and 7 bytes give 4+10+4+7 = 25 bytes, and an empty list gives an empty array,
            // not null.
            dos.writeInt(bytes.length);
            dos.write(bytes);
        }
        dos.flush();
        return bos.toByteArray();
    }

    private List<AdInfo> decodeAdInfoList(byte[] byteArray) throws IOException {
        if (byteArray == null) {
            return null;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
        DataInputStream dis = new DataInputStream(bais);
        List<AdInfo> list = new ArrayList<>();
        // Reads length/body pairs until the stream is exhausted, so an empty array yields an empty
        // list rather than null.
        while (dis.available() > 0) {
            int dataLen = dis.readInt();
            byte[] data = new byte[dataLen];
            dis.read(data, 0, data.length);
            AdInfo adInfo = AdInfo.ADAPTER.decode(data);
            list.add(adInfo);
        }
        return list;
    }
}
