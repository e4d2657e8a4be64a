/*
 * Registers with Retrofit so that endpoints returning ApiResult get a ResponseConverter, while
 * every other response type and every request body go to the wrapped GsonConverterFactory. Each
 * factory makes one JsonParser and shares it, with the Gson passed to create, across all
 * converters it builds.
 */
package com.lansavik.blockchain.api.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lansavik.blockchain.api.ApiResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.UtilsDelegate;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Convert {@link ResponseBody} to the instance
 * of {@link ApiResult}. The implementation of the internal uses to
 * {@link GsonConverterFactory}.
 *
 */

public class ResponseConverterFactory extends Converter.Factory {

    private Gson gson;
    private JsonParser parser;
    /**
     * Handles every response that is not an ApiResult, and all request bodies.
     */
    private GsonConverterFactory delegate;

    private ResponseConverterFactory(Gson gson, GsonConverterFactory delegate) {
        this.gson = gson;
        this.delegate = delegate;
        this.parser = new JsonParser();
    }

    public static ResponseConverterFactory create(Gson gson,
            GsonConverterFactory delegate) {
        return new ResponseConverterFactory(gson, delegate);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
            Annotation[] annotations, Retrofit retrofit) {
        // Only the raw class is compared, so ApiResult<Points> and ApiResult<UserProfile> both
        // take the custom path; the full generic type is passed on so the converter can read its
        // argument.
        if (UtilsDelegate.getRawType(type) != ApiResult.class) {
            return delegate.responseBodyConverter(type, annotations, retrofit);
        }
        return new ResponseConverter<Object>(type, gson, parser);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // Request bodies are always serialized by the delegate.
        return delegate.requestBodyConverter(type, parameterAnnotations,
                methodAnnotations, retrofit);
    }

}
