package com.jaldaza.huiyou.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public Object convert(Object object) throws IOException {
        return closeResponse((ResponseBody) object);
    }


    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The body is read through the adapter, and closed whether or not the read succeeds.
     */
    public Object closeResponse(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
