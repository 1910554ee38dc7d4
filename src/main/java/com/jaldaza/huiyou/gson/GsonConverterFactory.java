package com.jaldaza.huiyou.gson;

import com.b.a.f_2;
import com.b.a.x;

import e.ad;
import e.af;

import g.e_2;
import g.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends e_2.a_2 {

    /**
     * Uses a default-constructed instance when no configured one is passed in.
     */
    public static GsonConverterFactory create() {
        return create(new f_2());
    }

    @SuppressWarnings("all")
    public static GsonConverterFactory create(f_2 gson) {
        return new GsonConverterFactory(gson);
    }

    private final f_2 gson;

    private GsonConverterFactory(f_2 gson) {
        // Rejects null at construction, so a missing instance fails here rather than on the first
        // conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * The declared response type is wrapped before lookup. A method declared as Foo is read as
     * ApiResponse<Foo>, and List<Item> as ApiResponse<List<Item>>.
     */
    @Override
    public e_2<af, ?> a(Type type, Annotation[] annotations,
                                                             n retrofit) {
        //把得到的服务器返回的type转换成ApiResponse<T>这样的类型
        Type parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{type};
            }

            @Override
            public Type getOwnerType() {
                // ApiResponse is a top-level class, so there is no owner type.
                return null;
            }

            @Override
            public Type getRawType() {
                return ApiResponse.class;
            }
        };
        x adapter = gson.a(com.b.a.c.a_2.b(parameterizedType));
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public e_2<?, ad> a(Type type, Annotation[] a, Annotation[] b, n retrofit) {
        // Request bodies use the declared type as is, without the ApiResponse wrapper.
        x adapter = gson.a(com.b.a.c.a_2.b(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
