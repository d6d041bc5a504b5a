/*
 * A Retrofit converter factory that sends every request body through AcGsonReqBodyConverter and
 * every response body through AcGsonRespBodyConverter, with one Gson shared by both. The
 * no-argument create builds that Gson with HTML escaping turned off, so characters such as < and =
 * are written literally rather than as unicode escapes.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class AcGsonConverterFactory extends Converter.Factory {
    private Gson gson;

    /**
     * Create GsonConverterFactory.
     *
     * @param gson the gson object.
     * @return the GsonConverterFactory object.
     */
    public static AcGsonConverterFactory create(Gson gson) {
        return new AcGsonConverterFactory(gson);
    }

    private AcGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Create GsonConverterFactory.
     *
     * @return the GsonConverterFactory object.
     */
    public static AcGsonConverterFactory create() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        return create(gsonBuilder.create());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // The adapter is looked up here, each time Retrofit asks for a converter, rather than on
        // every convert call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new AcGsonReqBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations, Retrofit retrofit) {
        // Only the Type is passed on, and the response converter parses with gson.fromJson instead
        // of a prefetched adapter.
        return new AcGsonRespBodyConverter<>(gson, type);
    }
}
