/*
 * Base for handlers that reach their owner only through reference, whose get() returns null once
 * the owner is collected.
 */
package com.jaldaza.huiyou;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner only weakly, so a pending message does not keep the owner alive.
 * It is built on the calling thread's looper.
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    protected WeakReference<T> reference;

    public WeakReferenceHandler(T owner) {
        reference = new WeakReference<T>(owner);
    }
}
