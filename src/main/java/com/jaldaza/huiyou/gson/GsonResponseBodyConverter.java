/*
 * Response converter that GsonConverterFactory creates with the adapter for ApiResponse of the
 * declared type; convert closes the ResponseBody it receives and returns null.
 */
package com.jaldaza.huiyou.gson;

import com.google.gson.TypeAdapter;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter {

    private final TypeAdapter<T> adapter;

    @Override
    public Object convert(Object object) throws IOException {
        return closeResponse((ResponseBody) object);
    }


    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public Object closeResponse(ResponseBody value) {
        value.close();
        return null;
    }
}
