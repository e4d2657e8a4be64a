/*
 * Wraps Retrofit's converter factory in ResponseConverterFactory built on the shared JsonCodec
 * Gson, and leaves the call adapter factory unchanged.
 */
package com.lansavik.blockchain.api;

import com.lansavik.blockchain.api.retrofit.converter.ResponseConverterFactory;
import com.lansavik.network.model.RetrofitClient;

import z.hol.json.JsonCodec;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConverterConfig implements RetrofitClient.FactoryModifier {

    @Override
    public Converter.Factory modifyConverter(Converter.Factory factory) {
        if (factory instanceof GsonConverterFactory) {
            return ResponseConverterFactory.create(JsonCodec.getGson(), (GsonConverterFactory) factory);
        } else {
            return ResponseConverterFactory.create(JsonCodec.getGson(), GsonConverterFactory.create(JsonCodec.getGson()));
        }
    }

    @Override
    public CallAdapter.Factory modifyCallAdapter(CallAdapter.Factory factory) {
        return factory;
    }
}
