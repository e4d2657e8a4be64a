/*
 * Decodes a Retrofit response body into an ApiResult by hand. The JSON root must be an object. Its
 * optional status, code and msg fields are copied when present. The first entry value of its data
 * object is decoded with Gson as the result's type argument. The factory hands each converter the
 * declared return type, its Gson and a shared JsonParser, and the body is closed whether decoding
 * succeeds or throws.
 */
package com.lansavik.blockchain.api.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lansavik.blockchain.api.ApiResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.UtilsDelegate;

/**
 * Turn the response of api response to the interface@{@link ApiResult} type.
 *
 */

public class ResponseConverter<T> implements Converter<ResponseBody, ApiResult<T>> {

    /**
     * The declared ApiResult type, which must be a ParameterizedType because convert casts it to
     * find the type that data decodes to.
     */
    private Type type;
    private Gson gson;
    private JsonParser parser;

    public ResponseConverter(Type type, Gson gson, JsonParser parser) {
        this.type = type;
        this.gson = gson;
        this.parser = parser;
    }

    @Override
    public ApiResult<T> convert(ResponseBody responseBody) throws IOException {

        // Kept raw so the fields can be assigned without generic casts; any key missing from the
        // JSON leaves that field at the ApiResult default.
        ApiResult result = null;
        try {
            // Throws when the body is not a JSON object, so a bare array or primitive response
            // fails instead of producing a result.
            JsonObject root = parser.parse(responseBody.charStream()).getAsJsonObject();

            result = new ApiResult<>();

            JsonElement statusElement = root.get("status");
            if (statusElement != null) {
                result.status = statusElement.getAsInt();
            }

            JsonElement codeElement = root.get("code");
            if (codeElement != null) {
                result.code = codeElement.getAsInt();
            }
            JsonElement msgElement = root.get("msg");
            if (msgElement != null) {
                result.msg = msgElement.getAsString();
            }

            JsonElement dataElement = root.get("data");
            if (dataElement != null) {
                // "data" parts
                // Upper bound of the first argument, so ApiResult<? extends Points> decodes data
                // as Points.
                Type dataType = UtilsDelegate.getParameterUpperBound(0, (ParameterizedType) type);

                // take only the first non-null value of data, or null
                JsonObject dataObject = dataElement.getAsJsonObject();

                // Entries are visited in the object's order and only the value is kept, not the
                // key: {"data":{"points":{"point":5}}} with ApiResult<Points> yields Points(5),
                // while an empty data object leaves data null.
                JsonElement dataItem = null;
                if (dataObject.size() > 0) {
                    Iterator<Map.Entry<String, JsonElement>> itr = dataObject.entrySet()
                            .iterator();
                    while (itr.hasNext()) {
                        dataItem = itr.next().getValue();
                        if (dataItem != null) {
                            break;
                        }
                    }
                }

                // The unchecked cast to T holds because the adapter was picked from the declared
                // type argument.
                result.data = (dataItem == null ? null : (T) gson.getAdapter(
                        TypeToken.get(dataType)).fromJsonTree(dataItem));
            }
        } finally {
            // Closing in finally releases the body even when parsing or decoding throws.
            responseBody.close();
        }
        return result;
    }

}
