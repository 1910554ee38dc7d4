package com.jaldaza.huiyou.gson;

import com.b.a.x;

import e.af;

import g.e_2;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements e_2 {

    private final x<T> adapter;

    @Override
    public Object b(Object object) throws IOException {
        return closeResponse((af) object);
    }


    GsonResponseBodyConverter(x<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Every value passed in is closed, and the result is always null whatever it held.
     */
    public Object closeResponse(af value) {
        value.close();
        return null;
    }
}
