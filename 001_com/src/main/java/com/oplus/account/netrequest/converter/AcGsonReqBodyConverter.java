/*
 * Serializes a request object into a UTF-8 JSON body labelled application/json; charset=UTF-8,
 * writing it through the TypeAdapter chosen by the factory.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class AcGsonReqBodyConverter<T> implements Converter<T, RequestBody> {
    private static final Charset sUTF_8 = Charset.forName("UTF-8");

    private static final MediaType sMEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private Gson gson;
    private TypeAdapter<T> adapter;

    public AcGsonReqBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), sUTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the bytes
        // before this could miss characters still held in the writer.
        jsonWriter.close();
        // The bytes are copied out of the buffer, so the body holds the whole JSON in memory.
        return RequestBody.create(sMEDIA_TYPE, buffer.readByteArray());
    }
}
