/*
 * Retrofit converter factory that reads each response as an ApiResponse wrapping the declared
 * return type, and writes request bodies with the declared type's own Gson adapter. Both paths
 * look up a TypeAdapter from the one Gson instance held here and hand it to the matching converter
 * class.
 */
package com.jaldaza.huiyou.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    @SuppressWarnings("all")
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * A null Gson fails here, at construction, rather than on the first conversion.
     */
    private GsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                             Retrofit retrofit) {
        //把得到的服务器返回的type转换成ApiResponse<T>这样的类型
        Type parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{type};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return ApiResponse.class;
            }
        };
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(parameterizedType));
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Requests are not wrapped: the declared body type is serialized as it is.
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
