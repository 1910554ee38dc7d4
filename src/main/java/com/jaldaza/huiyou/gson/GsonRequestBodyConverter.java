package com.jaldaza.huiyou.gson;

import com.b.a.f_2;

import e.ad;
import e.x;

import g.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements e_2 {

    /**
     * The charset in this header must match the UTF_8 the writer encodes with below.
     */
    private static final x MEDIA_TYPE = x.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final f_2 gson;
    private final com.b.a.x<T> adapter;

    @Override
    public Object b(Object object) throws IOException {
        // The cast is unchecked, so a value of another type reaches the adapter unchanged.
        return toRequestBody((T) object);
    }

    GsonRequestBodyConverter(f_2 gson, com.b.a.x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ad toRequestBody(T value) throws IOException {
        f.c_2 buffer = new f.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.d(), UTF_8);
        com.b.a.d.d_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Closed before the buffer is read, so characters still held in the OutputStreamWriter
        // reach the buffer.
        jsonWriter.close();
        return ad.a(MEDIA_TYPE, buffer.s());
    }
}
